/*
 * Starts the app through the launch intent that the package manager gives for the package, prints
 * the class of the first screen, then launches the screen that one starts and prints it too.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app in Robolectric, its host, as the launcher would: mvn test -Dtest=YourLVStart
@RunWith(RobolectricTestRunner.class)
public class YourLVStart
{
	@Test
	public void start() throws Exception
	{
		// Finds the launcher activity named in the manifest, as a home screen would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("TorneRo.YourLV");
		Activity screen = YourLVApp.launch(launch);
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		screen = YourLVApp.launch(YourLVApp.nextStarted(screen));
		System.out.println("Now showing: " + screen.getClass().getSimpleName());
	}
}
