package app.filescan;

import com.elnetra.featuremain.data.FileType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for scanRecoverableFile between suspensions.
 */
public final class CopyFilesContinuation extends ContinuationImpl {
    public int resultState;

   public kotlinx.coroutines.sync.Mutex lock;
   public Object result;
   public Object source;
   public FileScanViewModel viewModel;
   public FileType fileType;
   public boolean overwrite;
   public final FileScanViewModel owner;

   public CopyFilesContinuation(FileScanViewModel scanViewModel, ContinuationImpl continuation) {
      super(continuation);
      this.owner = scanViewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit marks a resume, so scanRecoverableFile takes its state from these fields and ignores
      // the null and false arguments.
      this.resultState |= Integer.MIN_VALUE;
      return this.owner.scanRecoverableFile(null, null, false, this);
   }
}
