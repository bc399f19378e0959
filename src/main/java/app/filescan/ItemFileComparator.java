/*
 * Sorts ItemFile objects by size in descending order, since compare passes the second item's size
 * before the first's.
 */
package app.filescan;

import com.elnetra.featuremain.data.ItemFile;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ItemFileComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ItemFile) second).getSize(), ((ItemFile) first).getSize());
    }
}
