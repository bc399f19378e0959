package app.di;

import androidx.lifecycle.Q_2;

import builders.ViewModelComponentBuilder;

import dagger.BindsInstance;

import vmlifecycle.ViewModelLifecycle;

/**
 * Two create overloads bind either a ViewModelLifecycle or a Q_2 owner into the component being
 * built.
 */
public interface ComponentFactory extends ViewModelComponentBuilder {

    @Override
    ViewModelComponentBuilder create(@BindsInstance ViewModelLifecycle appProvider);

    @Override
    ViewModelComponentBuilder create(@BindsInstance Q_2 owner);
}
