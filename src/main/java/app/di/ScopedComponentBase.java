package app.di;

/**
 * Exposes the view-model factory entry point. ViewModelComponent is the concrete subclass.
 */
public abstract class ScopedComponentBase implements
        factories.ViewModelFactoryEntry,
        generated.GeneratedComponent
{}
