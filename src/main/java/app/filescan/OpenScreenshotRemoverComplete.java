/*
 * Event with value semantics over its totalSize and isFromDetail fields, which alone drive equals,
 * hashCode and the text form.
 */
package app.filescan;

import com.elnetra.featuremain.ui.MainEvent;

public final class OpenScreenshotRemoverComplete extends MainEvent {
    public final long totalSize;
    public final boolean isFromDetail;

    public OpenScreenshotRemoverComplete(long totalSize, boolean isFromDetail) {
        super(0);
        this.totalSize = totalSize;
        this.isFromDetail = isFromDetail;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two events compare equal only when the other is this class and both the size and the
        // flag match; inherited fields play no part.
        return (other instanceof OpenScreenshotRemoverComplete)
                && this.totalSize == ((OpenScreenshotRemoverComplete) other).totalSize
                && this.isFromDetail == ((OpenScreenshotRemoverComplete) other).isFromDetail;
    }

    public int hashCode() {
        // For totalSize 10 and isFromDetail false the hash is 10 * 31 + 1237 = 1547,
        // Boolean.hashCode(false) being 1237.
        return Boolean.hashCode(this.isFromDetail)
                + (Long.hashCode(this.totalSize) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OpenScreenshotRemoverComplete(totalSize=");
        sb.append(this.totalSize);
        sb.append(", isFromDetail=");
        sb.append(this.isFromDetail);
        sb.append(')');
        return sb.toString();
    }
}
