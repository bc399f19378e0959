/*
 * Abstract base with no members of its own. It collects the interfaces ApplicationComponent must
 * implement: Hilt's activity component type and generated-component marker, the view-model and
 * fragment-builder entry points, and the activity injectors from several packages.
 */
package app.di;

public abstract class AppComponentBase implements
        c7.ActivityInjector,
        d7.ActivityInjector,
        e7.ActivityInjector,
        f7.ActivityInjector,
        startup.ActivityInjector,
        h7.ActivityInjector,
        i7.ActivityInjector,
        app.filescan.ActivityInjector,
        host.ActivityInjector,
        y7.ActivityInjector,
        y7.HostActivityInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.internal.GeneratedComponent
{}
