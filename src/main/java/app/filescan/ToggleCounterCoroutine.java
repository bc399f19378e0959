/*
 * Suspend lambda that updates the counter at AppSettings.properties[1] according to granted: false
 * increments it and reports the previous value to AnalyticsLogger, true sets it back to zero. It
 * reads and writes through the settings' property delegate and finishes without suspending.
 */
package app.filescan;

import analytics.AnalyticsLogger;
import com.elnetra.featuremain.ui.MainFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import prefs.PropertyDelegate;
import settings.AppSettings;

public final class ToggleCounterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Boolean granted;
    public final MainFragment fragment;

    public ToggleCounterCoroutine(Boolean granted, MainFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.granted = granted;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToggleCounterCoroutine(this.granted, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ToggleCounterCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Comparing the Boolean with false unboxes it, so a null granted throws
        // NullPointerException instead of taking either branch.
        if (this.granted == false) {
            AppSettings settings = this.fragment.getSettings();
            PropertyDelegate delegate = settings.delegate;
            KProperty entity = AppSettings.properties[1];
            int count = ((Number) delegate.getValue(settings, entity)).intValue();
            delegate.setValue(settings, AppSettings.properties[1], count + 1);
            // The logged number is the value before the increment: a stored 2 becomes 3 and
            // logCount receives 2.
            AnalyticsLogger.logCount(count);
        } else {
            AppSettings settings = this.fragment.getSettings();
            KProperty entity = AppSettings.properties[1];
            // Any true result resets the counter no matter how high it had grown.
            settings.delegate.setValue(settings, entity, 0);
        }
        return Unit.INSTANCE;
    }
}
