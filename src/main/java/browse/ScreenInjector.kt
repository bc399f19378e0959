package browse

interface ScreenInjector
