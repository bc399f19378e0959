package app.fileactions

interface FragmentInjector
