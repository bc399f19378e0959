package browse

interface DialogInjector
