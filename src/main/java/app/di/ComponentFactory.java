package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.BindsInstance;

import dagger.hilt.android.ViewModelLifecycle;

/**
 * Two setters bind either a ViewModelLifecycle or a SavedStateHandle owner into the component being
 * built.
 */
public interface ComponentFactory extends ViewModelComponentBuilder {

    @Override
    ViewModelComponentBuilder viewModelLifecycle(@BindsInstance ViewModelLifecycle viewModelLifecycle);

    @Override
    ViewModelComponentBuilder savedStateHandle(@BindsInstance SavedStateHandle owner);
}
