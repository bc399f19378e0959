/*
 * Abstract member-less base that gives SessionComponent the application injector, the singleton
 * entry, the retained-component builder entry point and the fragment get-context flag entry point.
 */
package app.di;

public abstract class ViewModelComponentBase implements
        ApplicationInjector,
        entries.ApplicationEntries.SingletonEntry,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{}
