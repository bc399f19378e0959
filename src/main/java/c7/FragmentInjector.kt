package c7

interface FragmentInjector
