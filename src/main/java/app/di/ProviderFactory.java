/*
 * Builds each session-wide object on demand, choosing what to build by the id fixed at
 * construction. SessionComponent creates one instance per id and wraps each in DoubleCheck, which
 * hands the first result to every later call. Dependencies are pulled through the component's
 * other providers, which builds them first if needed. Provider fields are read only inside get,
 * after the component's constructor has assigned all of them.
 */
package app.di;

import ads.PreferenceStore;

import android.app.Application;

import api.Api;

import billing.BillingManagerImpl;

import cache.Cache;

import client.ApiClient;

import datastore.DataStore;
import datastore.DataStoreImpl;

import helper.Helper;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import modules.NetworkProviders;

import preferences.AppPreferences;
import preferences.SettingsRepository;

import remote.RemoteService;

import repositories.RepositoryImpl;

import repository.Repository;

import resources.ResourceProvider;

import service.AppServiceImpl;

import settings.AppSettings;

public final class ProviderFactory implements Provider {
    public final SessionComponent sessionComponent;
    public final int providerId;

    public ProviderFactory(SessionComponent sessionComponent, int providerId) {
        this.sessionComponent = sessionComponent;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        final SessionComponent component = this.sessionComponent;
        int providerId = this.providerId;

        // Ids match SessionComponent fields: 0 settings, 1 appPreferences, 2 repository, 3
        // dataStore, 4 api, 5 client, 6 cache, 7 remote, 8 helper, 9 settingsRepository, 10
        // resource, 11 appService, 12 billingManager.
        switch (providerId) {
            case 0:
                return new AppSettings(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
            case 1:
                return new AppPreferences(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                        (Repository) component.repositoryProvider.get(),
                        (DataStore) component.dataStoreProvider.get(),
                        (AppSettings) component.settingsProvider.get()
                );
            case 2:
                // Trace of a first repositoryProvider.get(): this case calls dataStoreProvider (id
                // 3, which takes settings only as a Lazy, so AppSettings is not built yet). It
                // then calls apiProvider (id 4), which calls clientProvider (id 5) and through it
                // configModule.provideClient. Later gets return the cached RepositoryImpl.
                return new RepositoryImpl(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                        (DataStore) component.dataStoreProvider.get(),
                        (Api) component.apiProvider.get()
                );
            case 3:
                return new DataStoreImpl(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                        DoubleCheck.lazy(component.settingsProvider)
                );
            case 4:
                return new Api(
                        (ApiClient) component.clientProvider.get()
                );
            case 5:
                {
                    ApiClient client = component.configModule.provideClient();
                    // The module result is checked here, so a null client fails at the first
                    // clientProvider.get instead of surfacing later inside Api.
                    Preconditions.checkNotNullFromProvides(client);
                    return client;
                }
            case 6:
                return new Cache(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                        (RemoteService) component.remoteProvider.get()
                );
            case 7:
                return NetworkProviders.provideRemote(component.networkModule);
            case 8:
                return new Helper();
            case 9:
                // Needs repository, dataStore, appPreferences and settings. The value from
                // appPreferencesProvider, built by case 1, is cast to PreferenceStore.
                return new SettingsRepository(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                        (Repository) component.repositoryProvider.get(),
                        (DataStore) component.dataStoreProvider.get(),
                        (PreferenceStore) component.appPreferencesProvider.get(),
                        (AppSettings) component.settingsProvider.get()
                );
            case 10:
                return new ResourceProvider(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                );
            case 11:
                {
                    // This case needs the Application itself rather than a context, and rejects a
                    // null one before AppServiceImpl is constructed.
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule);
                    Preconditions.checkNotNullFromProvides(application);
                    return new AppServiceImpl(
                            application,
                            (AppSettings) component.settingsProvider.get(),
                            (Repository) component.repositoryProvider.get()
                    );
                }
            case 12:
                return new BillingManagerImpl(
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                );
            default:
                // Any id outside 0 to 12 fails with an AssertionError that carries the id.
                throw new AssertionError(providerId);
        }
    }
}
