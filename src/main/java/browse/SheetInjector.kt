package browse

interface SheetInjector
