package app.filescan;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for scanScreenshot between suspensions.
 */
public final class ScanFilesContinuation extends ContinuationImpl {
    public int resultState;

   public ba.c_2 lock;
   public Object result;
   public FileScanViewModel viewModel;
   public File file;
   public final FileScanViewModel owner;
   public ScanFilesContinuation(FileScanViewModel scanViewModel, ContinuationImpl continuation) {
      super(continuation);
      this.owner = scanViewModel;
   }

   @Override
   public final Object invokeSuspend(Object object) {
      this.result = object;
      // The top bit marks a resume, so scanScreenshot reads file and lock from these fields.
      this.resultState |= Integer.MIN_VALUE;
      FileScanViewModel.Companion companion = FileScanViewModel.companion;
      return this.owner.scanScreenshot(null, this);
   }
}
