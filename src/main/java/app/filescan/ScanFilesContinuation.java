package app.filescan;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for scanScreenshotFile between suspensions.
 */
public final class ScanFilesContinuation extends ContinuationImpl {
    public int resultState;

   public kotlinx.coroutines.sync.Mutex lock;
   public Object result;
   public FileScanViewModel viewModel;
   public File file;
   public final FileScanViewModel owner;
   public ScanFilesContinuation(FileScanViewModel scanViewModel, ContinuationImpl continuation) {
      super(continuation);
      this.owner = scanViewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit marks a resume, so scanScreenshotFile reads file and lock from these fields.
      this.resultState |= Integer.MIN_VALUE;
      return this.owner.scanScreenshotFile(null, this);
   }
}
