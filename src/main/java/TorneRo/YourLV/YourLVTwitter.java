/*
 * WebView screen that loads the URL in the "auth_url" extra and extracts a PIN from each page it
 * loads. After every page load, script passes the inner HTML of the 'oauth_pin' element to a Java
 * bridge. If the bridge finds a PIN, it returns it as the "pin_code" extra with RESULT_OK;
 * otherwise the result is RESULT_CANCELED. Links to other hosts are never loaded.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YourLVTwitter extends Activity {
	public static final String TWITTER_LOG_TAG = "Twitter";
	public static final String TWITTER_ACCESS_TOKEN = "twitter_access_token";
	public static final String TWITTER_ACCESS_TOKEN_SECRET = "twitter_access_token_secret";
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String TWITTER_LOGOUT_URL = "http://api.twitter.com/logout";
	public static final String TWIPIC_API_KEY = "YOUR_TWITPIC_API_KEY";
	public static final int TWITTER_LOGIN_CODE = 10;
	
	private Intent mIntent;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter);
		
		WebView webview = (WebView) findViewById(R.id.twitter_webview);
		webview.getSettings().setJavaScriptEnabled(true);
	    webview.addJavascriptInterface(new JavaScriptInterface(), "PINCODE");
	    webview.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // Returning true cancels the navigation, so only links that pass the host check
	            // are followed.
	            return !isTwitterPage(url);
	        }
	        
	        @Override
	        public void onPageFinished(WebView view, String url) 
	        {
	            super.onPageFinished(view, url);
	            // Runs after every page; if 'oauth_pin' is absent, getElementById returns null,
	            // the script throws inside the page, and getPinCode is not called.
	            view.loadUrl("javascript:window.PINCODE.getPinCode" + "(document.getElementById('oauth_pin').innerHTML);");
	        }
	    });
	    
		mIntent = getIntent();
		
		// A missing extra gives null, which fails the check and cancels the screen.
		String url = mIntent.getStringExtra("auth_url");
		if(isTwitterPage(url))
			webview.loadUrl(url);
		else
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
    }
	
	// PINCODE is open to the script of every page shown, so only Twitter's own pages are loaded
	private static boolean isTwitterPage(String url)
	{
		String host = (url == null) ? null : Uri.parse(url).getHost();
		return host != null && (host.equals("twitter.com") || host.endsWith(".twitter.com"));
	}
	
	public class JavaScriptInterface 
	{
		// Extracts the text between "<code>" and the next '<' from the page's HTML
		public void getPinCode(String html)
		{
			String pincode = "";
			int state = 0;
			// For "<code>42</code>": the first '<' sets state 1; "code>" moves the state to 6; '4'
			// and '2' are appended; the next '<' breaks with "42". Any mismatch resets the state
			// and clears the partial PIN.
			for(int i=0;i<html.length(); i++)
			{
				if(state == 1 && html.charAt(i)=='c')
				{
					state=2;
				}
				else if(state == 2 && html.charAt(i)=='o')
				{
					state=3;
				}
				else if(state == 3 && html.charAt(i)=='d')
				{
					state=4;
				}
				else if(state == 4 && html.charAt(i)=='e')
				{
					state=5;
				}
				else if(state == 5 && html.charAt(i)=='>')
				{
					state=6;
				}
				else if(state == 6 && html.charAt(i)=='<')
				{
					break;
				}
				else if(state == 6)
				{
					pincode+=html.charAt(i);
				}
				else
				{
					state = 0;
					pincode="";
				}
				
				if(html.charAt(i)=='<')
				{
					state=1;
				}
			}
			
			// Only the first match is used; empty text, or no match, gives a cancel.
			if(pincode.length() > 0)
			{
				// The incoming intent is reused, so the caller gets "auth_url" back alongside
				// "pin_code".
				mIntent.putExtra("pin_code", pincode);
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
			else
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
	}	
}
