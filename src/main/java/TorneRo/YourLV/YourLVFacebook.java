/*
 * Constants for the Facebook integration: an auth request code, a log tag and an app ID.
 */
package TorneRo.YourLV;

public class YourLVFacebook
{
	//facebook
	public static final int FACEBOOK_AUTH_CODE = 32665;
	public static final String LOG_TAG = "Facebook";
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
}
