package app.filescan;

import analytics.AnalyticsLogger;
import com.elnetra.featuremain.ui.MainFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import prefs.PropertyDelegate;
import settings.AppSettings;

/**
 * Coroutine body that updates the counter in AppSettings.properties[1]: it adds one when the flag
 * is false and resets to zero when it is true.
 */
public final class ToggleCounterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Boolean boolean_;
    public final MainFragment fragment;

    public ToggleCounterCoroutine(Boolean flag, MainFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.boolean_ = flag;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ToggleCounterCoroutine(this.boolean_, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ToggleCounterCoroutine) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // Unboxes the Boolean, so a null flag throws a NullPointerException.
        if (this.boolean_ == false) {
            AppSettings settings = this.fragment.getSettings();
            PropertyDelegate delegate = settings.delegate;
            KProperty entity = AppSettings.properties[1];
            // Reads the current value; e.g. stored 3 becomes 4.
            int count = ((Number) delegate.getValue(settings, entity)).intValue();
            // Plain int addition, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
            delegate.setValue(settings, AppSettings.properties[1], (Object) (count + 1));
            // Logs the value before the increment, 3 in the example above.
            AnalyticsLogger.logCount(count);
        } else {
            AppSettings settings = this.fragment.getSettings();
            KProperty entity = AppSettings.properties[1];
            // Same reset as ResetCounterCoroutine.
            Integer zero = 0;
            settings.delegate.setValue(settings, entity, (Object) zero);
        }
        return Unit.INSTANCE;
    }
}
