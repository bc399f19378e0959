/*
 * Suspend lambda that clears the counter held at AppSettings.properties[1] on the fragment's
 * settings by writing zero through the settings' property delegate. It runs to completion without
 * suspending and returns Unit.
 */
package app.filescan;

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

public final class ResetCounterCoroutine
        extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final MainFragment fragment;

    public ResetCounterCoroutine(MainFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        return ((ResetCounterCoroutine) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each create call yields a new instance bound to the same fragment; the value argument is
        // ignored.
        return new ResetCounterCoroutine(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppSettings appSettings = fragment.getSettings();
        PropertyDelegate delegate = appSettings.delegate;
        // Index 1 is the same property ToggleCounterCoroutine increments, so this undoes its
        // count; the index must match the settings' property order.
        KProperty property = AppSettings.properties[1];
        delegate.setValue(appSettings, property, 0);
        return Unit.INSTANCE;
    }
}
