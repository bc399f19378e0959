/*
 * Builds one view model per get, picking the class by an id fixed at construction.
 * ViewModelComponent owns one instance per id and does not wrap them, so each get makes a new
 * object. Session-wide dependencies come from SessionComponent's caching providers. Some are
 * fetched at once with get; others are wrapped in DoubleCheck.lazy and built only when the view
 * model first asks. The saved-state handle comes from the owning ViewModelComponent.
 */
package app.di;

import android.app.Application;

import dagger.Lazy;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import repository.Repository;

import service.AppService;

import settings.AppSettings;

public final class ScopedProvider implements Provider {

    public final SessionComponent sessionComponent;
    public final ViewModelComponent viewModelComponent;
    public final int providerId;

    public ScopedProvider(SessionComponent sessionComponent, ViewModelComponent viewModelComponent, int providerId) {
        this.sessionComponent = sessionComponent;
        this.viewModelComponent = viewModelComponent;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        // viewModelComponent.owner is read here at get time, after the component's constructor has
        // set it.
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        SessionComponent sessionComponent = this.sessionComponent;
        int providerId = this.providerId;

        // Ids 0 to 20 follow the key order in ApplicationComponent.getHiltInternalFactoryFactory. For example,
        // id 7 builds c7.v_2, which pairs with the key c7.v. Keep the two lists in step.
        switch (providerId) {
            case 0:
                return new s7.s_2();
            case 1:
                return new t7.o_2();
            case 2:
                return new w7.o_2();
            case 3:
                return new app.dedup.DuplicateViewModel();
            case 4:
                // Mixed wiring: settings and appService are built now if not already cached, while
                // the repository waits behind a Lazy until the view model uses it.
                return new y7.H_2(
                        (AppSettings) sessionComponent.settingsProvider.get(),
                        (AppService) sessionComponent.appServiceProvider.get(),
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 5:
                // The repository is fetched at once, so the first such view model also triggers
                // the RepositoryImpl, data store, API and client chain.
                return new d7.q_2(
                        (Repository) sessionComponent.repositoryProvider.get(),
                        viewModelComponent.owner
                );
            case 6:
                return new e7.q_2(
                        (Repository) sessionComponent.repositoryProvider.get(),
                        viewModelComponent.owner
                );
            case 7:
                return new c7.v_2(
                        (Repository) sessionComponent.repositoryProvider.get(),
                        viewModelComponent.owner
                );
            case 8:
                // With the repository behind a Lazy, this view model can be created without
                // building that chain.
                return new f7.t_2(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 9:
                return new com.elnetra.featuremain.ui.MainViewModel(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 10:
                return new B7.y_2();
            case 11:
                return new C7.e_2();
            case 12:
                return new z7.p_2(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 13:
                return new G7.r_2();
            case 14:
                return new F7.k_2(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 15:
                return new J7.o_2();
            case 16:
                return new I7.p_2();
            case 17:
                // No saved-state handle is passed here, and both dependencies are deferred.
                return new h7.E_2(
                        DoubleCheck.lazy(sessionComponent.settingsProvider),
                        DoubleCheck.lazy(sessionComponent.dataStoreProvider)
                );
            case 18:
                {
                    // Both Lazies resolve to the session's cached instances; only the Application
                    // is fetched immediately.
                    Lazy dataStore = DoubleCheck.lazy(sessionComponent.dataStoreProvider);
                    Lazy appSettings = DoubleCheck.lazy(sessionComponent.settingsProvider);
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(sessionComponent.applicationContextModule);
                    // A null application is rejected before FileScanViewModel is constructed.
                    Preconditions.checkNotNullFromProvides(application);
                    return new app.filescan.FileScanViewModel(dataStore, appSettings, application);
                }
            case 19:
                return new i7.l_2(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            case 20:
                return new N7.g_2(
                        DoubleCheck.lazy(sessionComponent.repositoryProvider),
                        viewModelComponent.owner
                );
            default:
                // ViewModelComponent's constructor only creates ids 0 to 20; any other id ends
                // here with an error that carries the id.
                throw new AssertionError(providerId);
        }
    }
}
