/*
 * Keeps the mutex, file type, file and view model of a paused scanLibraryFile call, with the last
 * resume result, for the owning view model to pick up.
 */
package app.filescan;

import com.elnetra.featuremain.data.FileType;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for scanLibraryFile between suspensions.
 */
public final class DeleteFileContinuation extends ContinuationImpl {
    public int resultState;

   public kotlinx.coroutines.sync.Mutex lock;
   public Object result;
   public FileType fileType;
   public File file;
   public FileScanViewModel viewModel;
   public final FileScanViewModel owner;

   public DeleteFileContinuation(FileScanViewModel scanViewModel, ContinuationImpl continuation) {
      super(continuation);
      this.owner = scanViewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit flags a resume, so scanLibraryFile ignores the null arguments below
      // and reads these fields.
      this.resultState |= Integer.MIN_VALUE;
      return this.owner.scanLibraryFile(null, null, this);
   }
}
