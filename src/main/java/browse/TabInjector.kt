package browse

interface TabInjector
