// Stand-in for the Facebook SDK's FacebookOperationCanceledException: the user canceled
// a Facebook dialog.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
