package app.di;

import inject.Provider;

import retained.RetainedLifecycleFactory;

/**
 * Each get creates a new retained-lifecycle object. ServiceComponent wraps this provider in
 * DoubleCheck so that only one object is used.
 */
public final class ConfigProvider implements Provider {

    @Override
    public final Object get() {
        return RetainedLifecycleFactory.create();
    }
}
