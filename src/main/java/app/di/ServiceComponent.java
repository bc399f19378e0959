/*
 * Activity-retained component built by SessionComponent's builder. It keeps one Hilt
 * activity-retained lifecycle, created on first request and then reused. It builds
 * ApplicationComponent children that share its session component and take it as their service
 * component.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ServiceComponent extends ServiceComponentBase {

    public final ServiceComponent self = this;
    public final SessionComponent sessionComponent;
    public final Provider configProvider;

    public ServiceComponent(SessionComponent sessionComponent) {
        this.sessionComponent = sessionComponent;
        // Each ServiceComponent gets its own caching wrapper, so one lifecycle serves all calls on
        // this component but is not shared with other components.
        this.configProvider = DoubleCheck.provider(new ConfigProvider());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) configProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public ActivityComponent build() {
                // Each build makes a new ApplicationComponent; self is used because this inside
                // the builder refers to the builder.
                return new ApplicationComponent(sessionComponent, self);
            }
        };
    }
}
