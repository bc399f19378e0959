/*
 * Activity-level component built by ServiceComponent, holding the session and service components
 * it came from. It builds the Hilt view-model factory from a class-keyed map plus a supplier over
 * those two components. It also builds child ActivityComponent instances that point back to it.
 * Nothing is cached here: each factory call rebuilds the map, and each builder call returns a new
 * builder.
 */
package app.di;

import androidx.fragment.app.Fragment;

import app.filescan.EnabledFlagModule;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

import support.ComponentSupplier;

public final class ApplicationComponent extends AppComponentBase {

    /**
     * Stored so the anonymous builder below can name this component, since a bare this inside it
     * means the builder.
     */
    public final ApplicationComponent self = this;
    public final SessionComponent sessionComponent;
    public final ServiceComponent serviceComponent;

    public ApplicationComponent(
            SessionComponent sessionComponent,
            ServiceComponent serviceComponent
    ) {
        this.sessionComponent = sessionComponent;
        this.serviceComponent = serviceComponent;
    }

    /**
     * The string keys here must match, entry for entry, the keys in
     * ViewModelComponent.getHiltViewModelMap, because that map supplies the provider behind each
     * key.
     */
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Sized for the 21 puts that follow. A new key goes here, in ViewModelComponent and as a
        // new ScopedProvider case.
        MapBuilder builder = MapBuilder.newMapBuilder(21);
        builder.put("s7.s", EnabledFlagModule.isEnabled());
        builder.put("t7.o", EnabledFlagModule.isEnabled());
        builder.put("w7.o", EnabledFlagModule.isEnabled());
        builder.put("app.dedup.DuplicateViewModel", EnabledFlagModule.isEnabled());
        builder.put("y7.H", EnabledFlagModule.isEnabled());
        builder.put("d7.q", EnabledFlagModule.isEnabled());
        builder.put("e7.q", EnabledFlagModule.isEnabled());
        builder.put("c7.v", EnabledFlagModule.isEnabled());
        builder.put("f7.t", EnabledFlagModule.isEnabled());
        builder.put("com.elnetra.featuremain.ui.MainViewModel", EnabledFlagModule.isEnabled());
        builder.put("B7.y", EnabledFlagModule.isEnabled());
        builder.put("C7.e", EnabledFlagModule.isEnabled());
        builder.put("z7.p", EnabledFlagModule.isEnabled());
        builder.put("G7.r", EnabledFlagModule.isEnabled());
        builder.put("F7.k", EnabledFlagModule.isEnabled());
        builder.put("J7.o", EnabledFlagModule.isEnabled());
        builder.put("I7.p", EnabledFlagModule.isEnabled());
        builder.put("h7.E", EnabledFlagModule.isEnabled());
        builder.put("app.filescan.FileScanViewModel", EnabledFlagModule.isEnabled());
        builder.put("i7.l", EnabledFlagModule.isEnabled());
        builder.put("N7.g", EnabledFlagModule.isEnabled());
        Map map = builder.build();
        // Wraps the string-keyed map so that a lookup by Class finds the entry whose key is that
        // class's name.
        Map keyMap = LazyClassKeyMap.of(map);
        ServiceComponent serviceComponent = this.serviceComponent;
        SessionComponent sessionComponent = this.sessionComponent;
        ComponentSupplier supplier = new ComponentSupplier(5, sessionComponent, serviceComponent);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, supplier);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                return this;
            }

            @Override
            public FragmentComponent build() {
                // Each build makes a new ActivityComponent that shares this component's session
                // and uses self as its parent.
                return new ActivityComponent(sessionComponent, self);
            }
        };
    }
}
