package ads;

import com.ldf.elle.view.network.model.User;

/**
 * Callbacks for loading a User: start, loaded user, or failure.
 */
public interface UserListener {
    void onLoadStarted();
    void onUserLoaded(User u);
    void onLoadFailed();
}
