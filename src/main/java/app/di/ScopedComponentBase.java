/*
 * Abstract member-less base that makes ViewModelComponent a Hilt view-model component and a
 * view-model factories entry point.
 */
package app.di;

public abstract class ScopedComponentBase implements
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.internal.GeneratedComponent
{}
