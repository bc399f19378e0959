package app.di;

import collect.CollectPreconditions;
import collect.ImmutableMap;
import collect.RegularImmutableMap;

import factories.ViewModelFactories;

import inject.ClassKeyMap;

import support.ComponentSupplier;

/**
 * Holds the session and service components and builds the view-model factory from them.
 */
public final class ApplicationComponent extends AppComponentBase {

    public final ApplicationComponent self = this;
    public final SessionComponent appComponent;
    public final ServiceComponent serviceComponent;

    public ApplicationComponent(
            SessionComponent appComponent,
            ServiceComponent serviceComponent
    ) {
        this.appComponent = appComponent;
        this.serviceComponent = serviceComponent;
    }

    public ViewModelFactories.InternalFactory buildSubscribers() {
        // The 21 matches the number of put calls below and presizes the builder. Change both
        // together when adding or removing an entry.
        CollectPreconditions.checkNonnegative(21, "expectedSize");
        ImmutableMap.Builder builder = new ImmutableMap.Builder(21);
        // The keys follow the same order as the ScopedProvider ids 0 to 20. For example, the fifth
        // key, y7.H, pairs with id 4.
        builder.put("s7.s", s7.KeyModule.provide());
        builder.put("t7.o", t7.KeyModule.provide());
        builder.put("w7.o", w7.KeyModule.provide());
        builder.put("u7.u", app.dedup.KeyModule.provide());
        builder.put("y7.H", y7.KeyModule.provide());
        builder.put("d7.q", d7.KeyModule.provide());
        builder.put("e7.q", e7.KeyModule.provide());
        builder.put("c7.v", c7.KeyModule.provide());
        builder.put("f7.t", f7.KeyModule.provide());
        builder.put("com.elnetra.featuremain.ui.c", app.filescan.UiKeyModule.provide());
        builder.put("B7.y", B7.KeyModule.provide());
        builder.put("C7.e", C7.KeyModule.provide());
        builder.put("z7.p", z7.KeyModule.provide());
        builder.put("G7.r", G7.KeyModule.provide());
        builder.put("F7.k", F7.KeyModule.provide());
        builder.put("J7.o", J7.KeyModule.provide());
        builder.put("I7.p", I7.KeyModule.provide());
        builder.put("h7.E", h7.KeyModule.provide());
        builder.put("q7.P", app.filescan.KeyModule.provide());
        builder.put("i7.l", i7.KeyModule.provide());
        builder.put("N7.g", N7.KeyModule.provide());
        RegularImmutableMap map = builder.build();
        ClassKeyMap keyMap = new ClassKeyMap(map);
        ServiceComponent serviceComponent = this.serviceComponent;
        SessionComponent appComponent = this.appComponent;
        ComponentSupplier supplier = new ComponentSupplier(5, appComponent, serviceComponent);
        // A new map and a new factory are built on every call, and nothing is cached.
        return new ViewModelFactories.InternalFactory(keyMap, supplier);
    }
}
