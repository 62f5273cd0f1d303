/*
 * Orders EvdarixDownload objects by their issue's date timestamp, larger first, because b is
 * compared against a.
 */
package ads;

import com.ldf.elle.view.service.download.EvdarixDownload;

import java.util.Comparator;

public final class DateTimestampComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        // Kotlin's compareValues ranks null below any value, so null timestamps sort last. Any
        // other type throws ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((EvdarixDownload) b).getEvdarixIssue().getDateTimestamp(), ((EvdarixDownload) a).getEvdarixIssue().getDateTimestamp());
    }

    public DateTimestampComparator() {
        super();
    }
}
