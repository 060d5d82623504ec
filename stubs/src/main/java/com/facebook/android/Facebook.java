/*
 * Stand-in for the Facebook sign-in SDK: not the real SDK, and it uses no network. It keeps the
 * session token and expiry the app restores, and answers every dialog with an error, since no
 * post can be made here.
 */
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private String mAccessToken;
	/** Expiry in milliseconds since the epoch; 0 means the token never expires. */
	private long mAccessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onError(new DialogError("Facebook is not available in this build"));
	}

	/** No authorization is ever started here, so no result belongs to it. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
