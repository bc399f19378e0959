/*
 * Suspend lambda that pushes a captured list into the view model's photoState as an ItemsUpdate.
 * invoke creates a new instance via create and calls its body straight away; the body does not
 * suspend and yields Unit.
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

public final class RefreshItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileScanViewModel viewModel;
    public final ArrayList items;

    public RefreshItemsCoroutine(FileScanViewModel viewModel, ArrayList items, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument plays no part; each new instance shares the same view model and list.
        return new RefreshItemsCoroutine(this.viewModel, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefreshItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the incoming result is a failure it is thrown here and photoState keeps its old
        // value.
        ResultKt.throwOnFailure(result);
        this.viewModel.photoState.setValue(new ItemsUpdate(this.items));
        return Unit.INSTANCE;
    }
}
