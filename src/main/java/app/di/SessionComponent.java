/*
 * Top-level component that owns the application-context, config and network modules and one
 * caching provider for each session-wide object. Each provider is a ProviderFactory with a fixed
 * id wrapped by DoubleCheck, so its object is built on the first get and reused afterwards; the
 * typed accessors read those providers. It also builds ServiceComponent children that share it,
 * and those in turn build the activity-level components.
 */
package app.di;

import ads.PreferenceStore;

import billing.BillingManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import datastore.DataStore;

import java.util.Collections;
import java.util.Set;

import modules.ConfigModule;
import modules.NetworkModule;

import settings.AppSettings;

public final class SessionComponent extends ViewModelComponentBase {

    public final SessionComponent self = this;
    public final ApplicationContextModule applicationContextModule;
    public final ConfigModule configModule;
    public final NetworkModule networkModule;
    public final Provider settingsProvider;
    public final Provider dataStoreProvider;
    public final Provider clientProvider;
    public final Provider apiProvider;
    public final Provider repositoryProvider;
    public final Provider appPreferencesProvider;
    public final Provider remoteProvider;
    public final Provider cacheProvider;
    public final Provider helperProvider;
    public final Provider settingsRepositoryProvider;
    public final Provider resourceProvider;
    public final Provider appServiceProvider;
    public final Provider billingManagerProvider;

    public SessionComponent(
            ConfigModule configModule, ApplicationContextModule applicationContextModule, NetworkModule networkModule
    ) {
        this.applicationContextModule = applicationContextModule;
        this.configModule = configModule;
        this.networkModule = networkModule;
        // The constructor hands this to each ProviderFactory before it finishes, but no get runs
        // here. So every provider field is assigned before any factory reads one, and build order
        // follows the get calls, not the order of these lines.
        this.settingsProvider = DoubleCheck.provider(new ProviderFactory(this, 0));
        this.dataStoreProvider = DoubleCheck.provider(new ProviderFactory(this, 3));
        this.clientProvider = DoubleCheck.provider(new ProviderFactory(this, 5));
        this.apiProvider = DoubleCheck.provider(new ProviderFactory(this, 4));
        this.repositoryProvider = DoubleCheck.provider(new ProviderFactory(this, 2));
        this.appPreferencesProvider = DoubleCheck.provider(new ProviderFactory(this, 1));
        this.remoteProvider = DoubleCheck.provider(new ProviderFactory(this, 7));
        this.cacheProvider = DoubleCheck.provider(new ProviderFactory(this, 6));
        this.helperProvider = DoubleCheck.provider(new ProviderFactory(this, 8));
        this.settingsRepositoryProvider = DoubleCheck.provider(new ProviderFactory(this, 9));
        this.resourceProvider = DoubleCheck.provider(new ProviderFactory(this, 10));
        this.appServiceProvider = DoubleCheck.provider(new ProviderFactory(this, 11));
        this.billingManagerProvider = DoubleCheck.provider(new ProviderFactory(this, 12));
    }

    @Override
    public AppSettings appSettings() {
        // The first call builds AppSettings through ProviderFactory case 0; later calls return the
        // same object.
        return (AppSettings) settingsProvider.get();
    }

    @Override
    public PreferenceStore preferenceStore() {
        // Returns the object built by case 1, an AppPreferences, cast to PreferenceStore.
        return (PreferenceStore) appPreferencesProvider.get();
    }

    @Override
    public DataStore dataStore() {
        return (DataStore) dataStoreProvider.get();
    }

    @Override
    public BillingManager billingManager() {
        return (BillingManager) billingManagerProvider.get();
    }

    /**
     * An empty set contributes no value for the fragment get-context flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                // Each build makes a new ServiceComponent, and so a new retained lifecycle, while
                // sharing this session's cached objects.
                return new ServiceComponent(self);
            }
        };
    }
}
