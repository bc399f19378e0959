/*
 * Dagger provider class whose isEnabled method always supplies true.
 */
package app.filescan;

import dagger.Provides;

public final class EnabledFlagModule {
    @Provides
    public static boolean isEnabled() {
        return true;
    }
    private EnabledFlagModule() {
    }
}
