/*
 * Suspend lambda that stores a captured list in the view model's otherState as an ItemsUpdate.
 * Calling invoke makes a new instance through create and runs its body immediately, which
 * completes without suspending and returns Unit.
 */
package app.filescan;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import uistate.ItemsUpdate;

public final class ScanAllItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileScanViewModel viewModel;
    public final ArrayList items;

    public ScanAllItemsCoroutine(FileScanViewModel viewModel, ArrayList items, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is discarded; only the view model and list carry over to the new
        // instance.
        return new ScanAllItemsCoroutine(this.viewModel, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScanAllItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is thrown at this point, so otherState is not touched after an error.
        ResultKt.throwOnFailure(result);
        this.viewModel.otherState.setValue(new ItemsUpdate(this.items));
        return Unit.INSTANCE;
    }
}
