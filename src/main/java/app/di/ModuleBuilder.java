/*
 * Plain holder for the network, config and application-context modules. Its fields start null and
 * stay null until a caller assigns them.
 */
package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import modules.ConfigModule;
import modules.NetworkModule;

public final class ModuleBuilder {

    public NetworkModule networkModule;

    public ConfigModule configModule;

    public ApplicationContextModule applicationContextModule;

    public ModuleBuilder(int i) {
        this();
    }

    private ModuleBuilder() {
    }
}
