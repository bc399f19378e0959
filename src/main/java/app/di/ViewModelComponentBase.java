package app.di;

/**
 * Application-wide entry points. SessionComponent extends this class and holds the singleton
 * providers.
 */
public abstract class ViewModelComponentBase implements
        ApplicationInjector,
        entries.ApplicationEntries.SingletonEntry,
        retained.RetainedManagerEntry,
        generated.GeneratedComponent
{}
