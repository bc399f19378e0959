package app.filescan;

import com.elnetra.featuremain.data.AlbumType;
import com.elnetra.featuremain.data.FileType;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for scanFileItem between suspensions.
 */
public final class MoveFilesContinuation extends ContinuationImpl {
    public int resultState;

    public kotlinx.coroutines.sync.Mutex lock;
    public FileType fileType;
    public Object result;
    public File file;
    public FileScanViewModel viewModel;
    public final FileScanViewModel owner;
    public AlbumType albumType;

    public MoveFilesContinuation(FileScanViewModel scanViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = scanViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit tells scanFileItem it is being resumed, so it reads its state from this
        // object and not from the null arguments.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.scanFileItem(null, null, null, this);
    }
}
