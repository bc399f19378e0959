package c7

interface DialogInjector
