// Stand-in for the Facebook SDK's DialogError, which the sign-in dialog hands to onError.
package com.facebook.android;

public class DialogError extends Throwable
{
	/**
	 * Takes only a message; the SDK's also takes an error code and failing URL.
	 */
	public DialogError(String message)
	{
		super(message);
	}
}
