package browse

interface PageInjector
