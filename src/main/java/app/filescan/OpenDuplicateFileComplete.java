/*
 * Event holding a total size and an isFromDetail flag with value semantics: equals, hashCode and
 * toString all use exactly these two fields.
 */
package app.filescan;

import com.elnetra.featuremain.ui.MainEvent;

public final class OpenDuplicateFileComplete extends MainEvent {
    public final long totalSize;
    public final boolean isFromDetail;

    public OpenDuplicateFileComplete(long totalSize, boolean isFromDetail) {
        super(0);
        this.totalSize = totalSize;
        this.isFromDetail = isFromDetail;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality needs the same class and matching fields; the superclass state is not compared.
        return (other instanceof OpenDuplicateFileComplete)
                && this.totalSize == ((OpenDuplicateFileComplete) other).totalSize
                && this.isFromDetail == ((OpenDuplicateFileComplete) other).isFromDetail;
    }

    public int hashCode() {
        // Example: totalSize 2 and isFromDetail true give 2 * 31 + 1231 = 1293, since
        // Boolean.hashCode(true) is 1231.
        return Boolean.hashCode(this.isFromDetail)
                + (Long.hashCode(this.totalSize) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OpenDuplicateFileComplete(totalSize=");
        sb.append(this.totalSize);
        sb.append(", isFromDetail=");
        sb.append(this.isFromDetail);
        sb.append(')');
        return sb.toString();
    }
}
