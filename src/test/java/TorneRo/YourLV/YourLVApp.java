package TorneRo.YourLV;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// Drives the app through its screens as a person would, for the tests
final class YourLVApp
{
	// Runs the main looper until the condition holds (the app's work runs on its own threads)
	static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Gives up after 300 rounds of 20 ms, about 6 seconds, without failing; the caller's own
		// asserts report it.
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs any work posted by the change that met the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted(Activity activity) throws InterruptedException
	{
		// Peek waits without taking the intent; get then removes it from the queue.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	// Launches the activity that an intent names, as Android would
	static <T extends Activity> T launch(Intent intent) throws Exception
	{
		// Unchecked cast. A T that differs from the named class fails with ClassCastException at
		// the caller.
		Class<T> activityClass = (Class<T>)Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	// The splash, then the menu that it opens
	static YourLVMenu startMenu() throws Exception
	{
		// The splash starts the menu by itself; launch builds the activity from that intent.
		YourLV splash = Robolectric.buildActivity(YourLV.class).setup().get();
		return launch(nextStarted(splash));
	}

	static Bitmap photo(String name)
	{
		return BitmapFactory.decodeStream(YourLVApp.class.getResourceAsStream("/" + name));
	}

	// Takes the photo with the camera from the menu and waits for the faces to be found
	static YourLVFaceSelection faceSelection(String name) throws Exception
	{
		// Without mounted storage the camera button starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YourLVMenu menu = startMenu();
		menu.findViewById(R.id.takephoto).performClick();
		Intent camera = shadowOf(menu).getNextStartedActivity();
		shadowOf(menu).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo(name)));
		YourLVFaceSelection faceSelection = launch(nextStarted(menu));
		// The latest dialog right after launch is the loading one; its closing means detection
		// ended.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		return faceSelection;
	}
}
