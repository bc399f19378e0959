/*
 * Suspend lambda that posts a fixed list to the view model's audioState as an ItemsUpdate. Its
 * body never suspends: invoke builds a fresh copy through create and runs it once, returning Unit.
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

public final class NotifyItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileScanViewModel viewModel;
    public final ArrayList items;

    public NotifyItemsCoroutine(FileScanViewModel viewModel, ArrayList items, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is not used; the copy carries only the captured view model and list.
        return new NotifyItemsCoroutine(this.viewModel, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so audioState is left unchanged after an error.
        ResultKt.throwOnFailure(result);
        this.viewModel.audioState.setValue(new ItemsUpdate(this.items));
        return Unit.INSTANCE;
    }
}
