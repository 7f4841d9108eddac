// Stand-in for the Facebook SDK and the Facebook service, which can't be had here.
// It signs in at once, keeps what a request sends (each byte array as a file named by its key
// under java.io.tmpdir/facebook) and answers a JSON id, as the Graph API does.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Facebook
{
	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	private static long mLastId = 0;

	private final String mAppId;
	private String mAccessToken = null;

	public Facebook(String appId)
	{
		mAppId = appId;
	}

	public void authorize2(Activity activity, String[] permissions, DialogListener listener)
	{
		mAccessToken = mAppId + "|" + System.nanoTime();
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Fixed "true", no request; the SDK expires the session on the server and returns its reply.
	 */
	public String logout(Context context)
	{
		mAccessToken = null;
		return "true";
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException
	{
		if(mAccessToken == null)
		{
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token is required.\"}}";
		}
		File folder = new File(System.getProperty("java.io.tmpdir"), "facebook");
		folder.mkdirs();
		for(String key : params.keySet())
		{
			if(params.get(key) instanceof byte[])
			{
				FileOutputStream out = new FileOutputStream(new File(folder, key));
				out.write(params.getByteArray(key));
				out.close();
			}
		}
		return "{\"id\":\"" + nextId() + "\"}";
	}

	private static synchronized long nextId()
	{
		return ++mLastId;
	}
}
