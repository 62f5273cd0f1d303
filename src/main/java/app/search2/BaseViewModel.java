package app.search2;

import androidx.lifecycle.q1;
import androidx.lifecycle.s0_2;

/**
 * Paging state starts at zero pages, index zero, and unlocked.
 */
public final class BaseViewModel extends q1 {
    public final s0_2 liveData = new s0_2();
    public int pageCount;
    public int pageIndex;
    public boolean isLocked;
}
