/*
 * Receives a sign-in outcome: an error message or the built User.
 */
package com.ldf.elle.connect;

import com.ldf.elle.dao.User;

public interface LoginCallBackInterface {

	void onError(String string);

	void onCompleted(User user);

}
