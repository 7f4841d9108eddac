// Stand-in for the Facebook SDK's FacebookError, which the service hands to onFacebookError.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
