/*
 * Abstract member-less base that makes ServiceComponent a Hilt activity-retained component and the
 * entry point for the activity component builder and the retained lifecycle.
 */
package app.di;

public abstract class ServiceComponentBase implements
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.internal.GeneratedComponent
{}
