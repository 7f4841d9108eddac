/*
 * Result-screen tests: each one fills a 20 x 20 face with one colour and launches the result
 * screen with it under "Bitmap", as face selection does. They check the stats counted from that
 * colour, the card PNG that save writes to external storage and sends to the media scanner, and
 * the Twitter flow through a PIN page and the stubbed HttpClientImpl. They also check which
 * sign-in pages are shown and Facebook posting through the Facebook stub, which keeps uploads
 * under java.io.tmpdir. Private state is read by reflection.
 */
package TorneRo.YourLV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.android.DialogError;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import twitter4j.internal.http.alternative.HttpClientImpl;

// The result screen and what it saves and shares
@RunWith(RobolectricTestRunner.class)
public class YourLVResultTest
{
	/**
	 * Gives strength 200, dexterity 100 and vitality 50.
	 */
	private static final int FACE = Color.rgb(200, 100, 50);
	// No blue at all, so the vitality bar of the card is empty
	private static final int NO_BLUE = Color.rgb(200, 100, 0);

	// A face of one colour, handed on as face selection does, counted up to its stats
	private static YourLVResult result(int colour) throws Exception
	{
		YourLVMenu menu = YourLVApp.startMenu();
		// With one colour every pixel is the same, so each channel's average is exactly that
		// channel.
		Bitmap face = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		face.eraseColor(colour);
		Bundle bundle = new Bundle();
		bundle.putParcelable("Bitmap", face);
		YourLVResult result = YourLVApp.launch(new Intent(menu, YourLVResult.class).putExtras(bundle));
		// Returns only once the Facebook button is shown, so the tests start after the screen has
		// put up its share buttons.
		YourLVApp.waitUntil(() -> result.findViewById(R.id.result_facebook).isShown());
		return result;
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	// The card as the app composes it: the background's size, the face at (68, 96), the strength bar at (148, 266)
	private static void assertCard(File file, int colour) throws Exception
	{
		byte[] png = Files.readAllBytes(file.toPath());
		Bitmap card = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(480, card.getWidth());
		assertEquals(600, card.getHeight());
		// This point is 52 and 54 pixels into the face, so the 20-pixel face is drawn enlarged;
		// the second check falls 2 right and 14 down from the strength bar's corner.
		assertEquals(colour, card.getPixel(120, 150));
		assertEquals(Color.rgb(0xD0, 0x30, 0x30), card.getPixel(150, 280));
	}

	/**
	 * On equal modification times the file listed later wins; the result is null when no name has
	 * the prefix.
	 */
	private static File newest(File folder, String prefix)
	{
		File newest = null;
		for(File file : folder.listFiles())
		{
			if(file.getName().startsWith(prefix) && (newest == null || file.lastModified() >= newest.lastModified()))
				newest = file;
		}
		return newest;
	}

	private static void answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work that the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(String text) throws InterruptedException
	{
		// waitUntil gives up silently after 300 tries of 20 ms, about 6 seconds, so the check is
		// repeated to fail with the texts shown.
		YourLVApp.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statsCountUpToTheFaceColoursThenSharingShows() throws Exception
	{
		YourLVResult result = result(FACE);
		// strength, dexterity, vitality are the R, G, B averages; intelligence takes R, G, B in turn
		assertEquals("200", text(result, R.id.result_strength3));
		assertEquals("100", text(result, R.id.result_dexterity3));
		assertEquals("50", text(result, R.id.result_vitality3));
		// With one colour, taking R, G and B in turn averages near (200 + 100 + 50) / 3 = 116.7,
		// shown truncated as 116.
		assertEquals("116", text(result, R.id.result_intelligence3));
		assertEquals("LV. 52", text(result, R.id.result_lv));
		assertEquals("965", text(result, R.id.result_life));
		assertEquals("773", text(result, R.id.result_energy));
		// All three share buttons are enabled once the count-up has finished.
		for(int id : new int[] { R.id.result_save, R.id.result_twitter, R.id.result_facebook })
			assertTrue(result.findViewById(id).isEnabled());
	}

	@Test
	public void saveWritesTheCard() throws Exception
	{
		YourLVResult result = result(NO_BLUE);
		result.findViewById(R.id.result_save).performClick();
		waitForToast("Image stored in your SD card");
		// Saved cards go to the YourLV folder on external storage, named with the YourLV_ prefix.
		File saved = newest(new File(Environment.getExternalStorageDirectory(), "YourLV"), "YourLV_");
		assertCard(saved, NO_BLUE);
		// and handed to the media scanner
		Intent scan = shadowOf(result).getBroadcastIntents().get(shadowOf(result).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void twitterSignsInWithThePinAndTweetsTheCard() throws Exception
	{
		YourLVResult result = result(FACE);
		result.findViewById(R.id.result_twitter).performClick();
		// No token is kept yet, so OK starts the sign-in page.
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent signIn = YourLVApp.nextStarted(result);
		// The token in this URL comes from the stub's answer to the request-token call.
		assertTrue(signIn.getStringExtra("auth_url").startsWith("http://api.twitter.com/oauth/authorize?oauth_token="));

		// The page's script hands its HTML to the PINCODE interface
		YourLVTwitter page = YourLVApp.launch(signIn);
		WebView webview = (WebView)page.findViewById(R.id.twitter_webview);
		((YourLVTwitter.JavaScriptInterface)shadowOf(webview).getJavascriptInterface("PINCODE")).getPinCode("<p>PIN</p><code>1234567</code>");
		assertTrue(page.isFinishing());
		assertEquals("1234567", shadowOf(page).getResultIntent().getStringExtra("pin_code"));
		// The test hands the page's result back to the result screen itself, which then gets the
		// access token and uploads.
		shadowOf(result).receiveResult(signIn, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		waitForToast("Image upload success!");

		assertFalse(result.getAppPreferences(result, YourLVTwitter.TWITTER_ACCESS_TOKEN, "Twitter").isEmpty());
		String tweet = HttpClientImpl.mStatuses.get(HttpClientImpl.mStatuses.size() - 1);
		assertTrue(tweet.startsWith("Your LV. Camera\nhttp://twitpic.com/"));
		// The stub names the stored upload by its id, which is the part of the tweet's link after
		// the last slash.
		assertCard(new File(new File(System.getProperty("java.io.tmpdir"), "twitpic"), tweet.substring(tweet.lastIndexOf('/') + 1)), FACE);

		// The kept token is used again; Cancel forgets it
		int tweets = HttpClientImpl.mStatuses.size();
		// Clears the earlier toast so the wait below can't match it.
		ShadowToast.reset();
		result.findViewById(R.id.result_twitter).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForToast("Image upload success!");
		// With a kept token no sign-in page starts and one more tweet is posted.
		assertNull(shadowOf(result).getNextStartedActivity());
		assertEquals(tweets + 1, HttpClientImpl.mStatuses.size());
		result.findViewById(R.id.result_twitter).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Cancel stores an empty token.
		assertEquals("", result.getAppPreferences(result, YourLVTwitter.TWITTER_ACCESS_TOKEN, "Twitter"));
	}

	private static YourLVTwitter signInPage(String url) throws Exception
	{
		// The explicit class name gives launch() the component it reads.
		return YourLVApp.launch(new Intent().setClassName("TorneRo.YourLV", YourLVTwitter.class.getName()).putExtra("auth_url", url));
	}

	@Test
	public void signInShowsTwitterPagesOnly() throws Exception
	{
		YourLVTwitter other = signInPage("http://example.com/oauth/authorize");
		// A page outside Twitter is never loaded and the screen finishes.
		assertNull(shadowOf((WebView)other.findViewById(R.id.twitter_webview)).getLastLoadedUrl());
		assertTrue(other.isFinishing());

		YourLVTwitter page = signInPage("https://api.twitter.com/oauth/authorize?oauth_token=1");
		WebView webview = (WebView)page.findViewById(R.id.twitter_webview);
		assertFalse(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "https://twitter.com/login"));
		// The host only starts with twitter.com, so loading is overridden and the page isn't
		// shown.
		assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "http://twitter.com.example.com/"));
		assertFalse(page.isFinishing());
		// The PIN is read from the code element only
		YourLVTwitter.JavaScriptInterface pinCode = page.new JavaScriptInterface();
		// "cod" is not a code element, so no PIN is found and the page finishes as cancelled.
		pinCode.getPinCode("<b>Denied</b> <cod>42</cod>");
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	@Test
	public void facebookPostsTheCard() throws Exception
	{
		YourLVResult result = result(FACE);
		shareOnFacebook(result);
		// The stub writes each byte-array parameter to a file named by its key, and the card's key
		// has the YourLV_ prefix.
		assertCard(newest(new File(System.getProperty("java.io.tmpdir"), "facebook"), "YourLV_"), FACE);

		result.findViewById(R.id.result_facebook).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Cancel drops the Facebook session, leaving the field null.
		assertNull(facebook(result));
	}

	@Test
	public void failedFacebookSignInLogsOut() throws Exception
	{
		YourLVResult result = result(FACE);
		shareOnFacebook(result);
		// Calls the listener directly, as the sign-in dialog does on a failed page.
		result.new AuthorizeListener().onError(new DialogError("sign-in page failed"));
		waitForToast("Request failed!");
		assertNull(facebook(result));
	}

	private static void shareOnFacebook(YourLVResult result) throws InterruptedException
	{
		result.findViewById(R.id.result_facebook).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForToast("Image upload success!");
	}

	private static Object facebook(YourLVResult result) throws Exception
	{
		// Reflection on the private field; a rename breaks these tests.
		Field field = YourLVResult.class.getDeclaredField("mFacebook");
		field.setAccessible(true);
		return field.get(result);
	}
}
