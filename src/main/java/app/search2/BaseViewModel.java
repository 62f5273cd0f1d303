/*
 * A ViewModel with no behavior of its own that carries paging state beside a LiveData.
 */
package app.search2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class BaseViewModel extends ViewModel {
    /**
     * Created without an initial value, so observers get nothing until a value is posted.
     */
    public final MutableLiveData liveData = new MutableLiveData();
    /**
     * Together with pageCount, pageIndex starts at 0 and is changed only from outside.
     */
    public int pageCount;
    public int pageIndex;
    public boolean isLocked;
}
