/*
 * Coroutine body in suspend-lambda form that asks the scan view model to reload its files. create
 * copies the view model into a fresh instance for each launch, and invoke runs that instance.
 * invokeSuspend then does the work in one step without suspending.
 */
package home;

import app.filescan.FileScanViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts the library scan; a library already scanned is kept.
 */
public final class StartScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileScanViewModel viewModel;

    public StartScanCoroutine(FileScanViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartScanCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartScanCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure handed in on resumption before any work starts.
        ResultKt.throwOnFailure(result);
        this.viewModel.reloadFiles(false);
        return Unit.INSTANCE;
    }
}
