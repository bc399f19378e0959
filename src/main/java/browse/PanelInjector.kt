package browse

interface PanelInjector
