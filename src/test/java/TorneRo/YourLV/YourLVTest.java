/*
 * Tests of the start, the menu and the credit screen: the splash writes the face detector data and
 * picks the language; the Korean locale gives Korean texts; camera and gallery results open face
 * selection; unmounted storage starts nothing; back asks before quitting; the credit screen links
 * to SensorMouse.
 */
package TorneRo.YourLV;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

// The start, the menu and the credit screen
@RunWith(RobolectricTestRunner.class)
public class YourLVTest
{
	@Test
	public void splashWritesTheDetectorDataAndOpensTheMenu() throws Exception
	{
		// Deleting the file first shows that the splash writes it anew.
		Files.deleteIfExists(Paths.get("/data/data/TorneRo.YourLV/face.xml"));
		YourLVMenu menu = YourLVApp.startMenu();
		// The written file must match OpenCV's frontal-face cascade byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("/usr/share/opencv4/haarcascades/haarcascade_frontalface_alt.xml")),
			Files.readAllBytes(Paths.get("/data/data/TorneRo.YourLV/face.xml")));
		// The default locale gives English.
		assertEquals(YourLVMessage.LANGUAGE_EG, YourLVMessage.iLanguage);
		assertTrue(menu.findViewById(R.id.takephoto).isShown());
	}

	@Test
	public void koreanLocaleGivesKoreanTexts() throws Exception
	{
		// The locale must be set before the splash runs, since it picks the language; the finally
		// block resets the static language, which later tests share.
		RuntimeEnvironment.setQualifiers("ko");
		try
		{
			YourLVMenu menu = YourLVApp.startMenu();
			menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("종료", shadowOf(quit).getTitle().toString());
			assertEquals("종료하시겠습니까?", shadowOf(quit).getMessage().toString());
		}
		finally
		{
			YourLVMessage.iLanguage = YourLVMessage.LANGUAGE_EG;
		}
	}

	@Test
	public void photoFromCameraOrGalleryOpensFaceSelection() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YourLVMenu menu = YourLVApp.startMenu();
		// Cleared first, so the later check proves the camera result set it.
		YourLVFaceSelection.mFaceSelectionState = false;

		menu.findViewById(R.id.takephoto).performClick();
		Intent camera = shadowOf(menu).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = YourLVApp.photo("astronaut.jpg");
		shadowOf(menu).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Intent faceSelection = shadowOf(menu).getNextStartedActivity();
		assertEquals(YourLVFaceSelection.class.getName(), faceSelection.getComponent().getClassName());
		// The same object comes back, so this photo fits the screen and was not scaled.
		assertSame(photo, faceSelection.getExtras().getParcelable("Bitmap"));
		assertTrue(YourLVFaceSelection.mFaceSelectionState);

		// A photo larger than the screen (320 x 470) is scaled down to fit it
		menu.findViewById(R.id.selectphoto).performClick();
		Intent gallery = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Registers the picked URI's stream, so openInputStream in the menu finds the image.
		shadowOf(menu.getContentResolver()).registerInputStream(picked, getClass().getResourceAsStream("/two_faces.jpg"));
		shadowOf(menu).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Bitmap scaled = shadowOf(menu).getNextStartedActivity().getExtras().getParcelable("Bitmap");
		// The width limits the scale, so the photo becomes 320 wide and half as tall.
		assertEquals(320, scaled.getWidth());
		assertEquals(160, scaled.getHeight());

		menu.findViewById(R.id.selectphoto).performClick();
		// A cancelled result with no data starts nothing.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void unmountedStorageOpensNothing() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		YourLVMenu menu = YourLVApp.startMenu();
		menu.findViewById(R.id.takephoto).performClick();
		menu.findViewById(R.id.selectphoto).performClick();
		// Neither button starts anything while storage is unmounted.
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Index 0 is the English text, which is the default here.
		assertEquals(YourLVMessage.strSDCardUnmounted[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksAndOkQuits() throws Exception
	{
		YourLVMenu menu = YourLVApp.startMenu();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(quit).getTitle().toString());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the click's dismissal run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void creditOpensSensorMouseAndGoesBack() throws Exception
	{
		YourLVMenu menu = YourLVApp.startMenu();
		menu.findViewById(R.id.credit).performClick();
		YourLVCredit credit = YourLVApp.launch(shadowOf(menu).getNextStartedActivity());
		credit.findViewById(R.id.credit_sensormouse).performClick();
		Intent market = shadowOf(credit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The credit screen opens the SensorMouse page on the Android Market.
		assertEquals("https://market.android.com/details?id=TorneRo.SensorMouse", market.getDataString());
		credit.findViewById(R.id.credit_back).performClick();
		assertTrue(credit.isFinishing());
	}
}
