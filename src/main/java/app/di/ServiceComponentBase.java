package app.di;

/**
 * Retained-lifecycle entry points. ServiceComponent is the concrete subclass.
 */
public abstract class ServiceComponentBase implements
        retained.RetainedComponentEntry,
        retained.RetainedLifecycleEntry,
        generated.GeneratedComponent
{}
