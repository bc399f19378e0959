/*
 * Suspend lambda that sets the view model's scanState to an ItemsLoaded wrapping a captured list.
 * Running it means calling invoke, which makes a new instance with create and executes its body
 * directly; nothing suspends, and Unit is returned.
 */
package app.filescan;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import uistate.ItemsLoaded;

public final class ProcessItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileScanViewModel viewModel;
    public final ArrayList items;

    public ProcessItemsCoroutine(FileScanViewModel viewModel, ArrayList items, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the captured view model and list are copied; the value argument is dropped.
        return new ProcessItemsCoroutine(this.viewModel, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProcessItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in as the result, skipping the state update.
        ResultKt.throwOnFailure(result);
        this.viewModel.scanState.setValue(new ItemsLoaded(this.items));
        return Unit.INSTANCE;
    }
}
