/*
 * Per-view-model component that pairs one SavedStateHandle with 21 ScopedProviders, ids 0 to 20,
 * each pointing back at this component and at the session component. Hilt reads
 * getHiltViewModelMap to find the provider for a view-model class. Calling get on that provider
 * builds a fresh instance from the session's shared dependencies and this component's handle. The
 * map's key order mirrors the ScopedProvider switch and the key list in ApplicationComponent.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class ViewModelComponent extends ScopedComponentBase {

    /**
     * Saved-state handle for the view model being built; ScopedProvider passes it to the
     * constructors that take one.
     */
    public final SavedStateHandle owner;
    public final ScopedProvider scopedProvider0;
    public final ScopedProvider scopedProvider1;
    public final ScopedProvider scopedProvider2;
    public final ScopedProvider scopedProvider3;
    public final ScopedProvider scopedProvider4;
    public final ScopedProvider scopedProvider5;
    public final ScopedProvider scopedProvider6;
    public final ScopedProvider scopedProvider7;
    public final ScopedProvider scopedProvider8;
    public final ScopedProvider scopedProvider9;
    public final ScopedProvider scopedProvider10;
    public final ScopedProvider scopedProvider11;
    public final ScopedProvider scopedProvider12;
    public final ScopedProvider scopedProvider13;
    public final ScopedProvider scopedProvider14;
    public final ScopedProvider scopedProvider15;
    public final ScopedProvider scopedProvider16;
    public final ScopedProvider scopedProvider17;
    public final ScopedProvider scopedProvider18;
    public final ScopedProvider scopedProvider19;
    public final ScopedProvider scopedProvider20;

    public ViewModelComponent(SessionComponent sessionComponent, ServiceComponent serviceComponent, SavedStateHandle owner) {
        this.owner = owner;
        // These providers are not wrapped in DoubleCheck, so every get returns a new view model
        // rather than a cached one.
        this.scopedProvider0 = new ScopedProvider(sessionComponent, this, 0);
        this.scopedProvider1 = new ScopedProvider(sessionComponent, this, 1);
        this.scopedProvider2 = new ScopedProvider(sessionComponent, this, 2);
        this.scopedProvider3 = new ScopedProvider(sessionComponent, this, 3);
        this.scopedProvider4 = new ScopedProvider(sessionComponent, this, 4);
        this.scopedProvider5 = new ScopedProvider(sessionComponent, this, 5);
        this.scopedProvider6 = new ScopedProvider(sessionComponent, this, 6);
        this.scopedProvider7 = new ScopedProvider(sessionComponent, this, 7);
        this.scopedProvider8 = new ScopedProvider(sessionComponent, this, 8);
        this.scopedProvider9 = new ScopedProvider(sessionComponent, this, 9);
        this.scopedProvider10 = new ScopedProvider(sessionComponent, this, 10);
        this.scopedProvider11 = new ScopedProvider(sessionComponent, this, 11);
        this.scopedProvider12 = new ScopedProvider(sessionComponent, this, 12);
        this.scopedProvider13 = new ScopedProvider(sessionComponent, this, 13);
        this.scopedProvider14 = new ScopedProvider(sessionComponent, this, 14);
        this.scopedProvider15 = new ScopedProvider(sessionComponent, this, 15);
        this.scopedProvider16 = new ScopedProvider(sessionComponent, this, 16);
        this.scopedProvider17 = new ScopedProvider(sessionComponent, this, 17);
        this.scopedProvider18 = new ScopedProvider(sessionComponent, this, 18);
        this.scopedProvider19 = new ScopedProvider(sessionComponent, this, 19);
        this.scopedProvider20 = new ScopedProvider(sessionComponent, this, 20);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Example: a lookup for app.filescan.FileScanViewModel finds scopedProvider18. Its get
        // runs ScopedProvider case 18 and builds the view model with lazy data store and settings
        // plus the Application. The map is rebuilt on each call but reuses the same provider
        // objects.
        return LazyClassKeyMap.of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(21)
                .put("s7.s", scopedProvider0)
                .put("t7.o", scopedProvider1)
                .put("w7.o", scopedProvider2)
                .put("app.dedup.DuplicateViewModel", scopedProvider3)
                .put("y7.H", scopedProvider4)
                .put("d7.q", scopedProvider5)
                .put("e7.q", scopedProvider6)
                .put("c7.v", scopedProvider7)
                .put("f7.t", scopedProvider8)
                .put("com.elnetra.featuremain.ui.MainViewModel", scopedProvider9)
                .put("B7.y", scopedProvider10)
                .put("C7.e", scopedProvider11)
                .put("z7.p", scopedProvider12)
                .put("G7.r", scopedProvider13)
                .put("F7.k", scopedProvider14)
                .put("J7.o", scopedProvider15)
                .put("I7.p", scopedProvider16)
                .put("h7.E", scopedProvider17)
                .put("app.filescan.FileScanViewModel", scopedProvider18)
                .put("i7.l", scopedProvider19)
                .put("N7.g", scopedProvider20)
                .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Every view model here comes through the provider map above, and none is listed for
        // assisted creation.
        return Collections.emptyMap();
    }
}
