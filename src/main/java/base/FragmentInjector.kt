package base

interface FragmentInjector
