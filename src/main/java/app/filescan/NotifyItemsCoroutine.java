package app.filescan;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import uistate.ItemsUpdate;

/**
 * Coroutine body that publishes the items as an ItemsUpdate on audioState; it never suspends.
 */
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
        return new NotifyItemsCoroutine(this.viewModel, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call goes through create, so one lambda can be run repeatedly.
        return ((NotifyItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the result is a failure this throws and audioState is left unchanged.
        ResultKt.throwOnFailure(result);
        FileScanViewModel viewModel = this.viewModel;
        ItemsUpdate itemsUpdate = new ItemsUpdate(this.items);
        kotlinx.coroutines.flow.MutableStateFlow audioState = viewModel.audioState;
        audioState.setValue(itemsUpdate);
        return Unit.INSTANCE;
    }
}
