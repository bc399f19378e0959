package c7

interface ActivityInjector
