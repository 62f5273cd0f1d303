/*
 * Holds the state of a suspended call to the static BookmarkManager.pushPendingBookmarks. It
 * stores no repository; invokeSuspend saves the result, sets the top bit of stateBits and calls
 * that method with this.
 */
package ads;

import android.content.SharedPreferences;

import app.coroutines.core.e_2;
import tk.c_2;

public final class PreferencesContinuation extends c_2 {

    
    public PreferencesContinuation(e_2 completion) {
        super(completion);
    }

    public Object resultValue;

    public int stateBits;

    /**
     * Written and read only outside this class.
     */
    public SharedPreferences preferences;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        BookmarkManager instance = BookmarkManager.instance;
        return BookmarkManager.pushPendingBookmarks(this);
    }
}
