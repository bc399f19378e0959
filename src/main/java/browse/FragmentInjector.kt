package browse

interface FragmentInjector
