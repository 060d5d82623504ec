/* Stand-in for the Facebook SDK's dialog error type: not the real SDK. */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
