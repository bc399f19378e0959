package app.di;

import inject.DoubleCheck;
import inject.Provider;

public final class ServiceComponent extends ServiceComponentBase {

    public final ServiceComponent self = this;
    public final SessionComponent sessionComponent;
    public final Provider configProvider;

    public ServiceComponent(SessionComponent sessionComponent) {
        this.sessionComponent = sessionComponent;
        // DoubleCheck makes the retained-lifecycle object get built once, on the first get, and
        // then reused.
        this.configProvider = DoubleCheck.provider(new ConfigProvider());
    }
}
