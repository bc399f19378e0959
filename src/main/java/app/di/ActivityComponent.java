/*
 * Child component that keeps references to the session and parent application components. Its
 * view-model factory request goes to the parent, so both levels build the factory from the same
 * key set and the same session and service components.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ActivityComponent extends ActivityComponentBase {

    public final SessionComponent sessionComponent;
    public final ApplicationComponent applicationComponent;
    public ActivityComponent(
            SessionComponent sessionComponent,
            ApplicationComponent applicationComponent
    ) {
        this.sessionComponent = sessionComponent;
        this.applicationComponent = applicationComponent;
    }

    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return applicationComponent.getHiltInternalFactoryFactory();
    }

}
