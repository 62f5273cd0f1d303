package ads;

import com.ldf.elle.view.network.model.User;

/**
 * Callbacks of the user session: signed out, user set or changed, signed in.
 */
public interface UserListener {
    void onLoggedOut();
    void onUserLoaded(User u);
    void onLoggedIn();
}
