/*
 * Face-selection tests: each one runs the app from the menu through a camera result with a bundled
 * photo and waits for detection. It reads the found face rectangles from the private mRectArray
 * and checks the frame drawn on the shown image. It then checks that a tap inside a frame opens
 * the result screen with the cropped face, what back and home from the result do, and the message
 * shown when no face is found.
 */
package TorneRo.YourLV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YourLVFaceSelectionTest
{
	/**
	 * Reads the private field by reflection, so renaming it or changing its type breaks these
	 * tests.
	 */
	private static List<Rect> frames(YourLVFaceSelection faceSelection) throws Exception
	{
		Field field = YourLVFaceSelection.class.getDeclaredField("mRectArray");
		field.setAccessible(true);
		return (List<Rect>)field.get(faceSelection);
	}

	private static void tap(ImageView view, int x, int y)
	{
		// A tap is a single down event with no up, in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void faceIsFramedAndATapOnItOpensTheResult() throws Exception
	{
		YourLVFaceSelection faceSelection = YourLVApp.faceSelection("astronaut.jpg");
		assertEquals(1, frames(faceSelection).size());
		Rect frame = frames(faceSelection).get(0);
		ImageView view = (ImageView)faceSelection.findViewById(R.id.face_imageview);
		Bitmap shown = ((BitmapDrawable)view.getDrawable()).getBitmap();
		Bitmap photo = YourLVApp.photo("astronaut.jpg");
		// At the frame's left edge the shown pixel differs from the photo, because the frame is
		// drawn there, while 5 pixels inside it the photo shows through.
		int middle = (frame.top + frame.bottom) / 2;
		assertNotEquals(photo.getPixel(frame.left, middle), shown.getPixel(frame.left, middle));
		assertEquals(photo.getPixel(frame.left + 5, middle), shown.getPixel(frame.left + 5, middle));

		// A point 3 pixels left of the frame lies outside it, so nothing starts.
		tap(view, frame.left - 3, middle);
		assertNull(shadowOf(faceSelection).getNextStartedActivity());
		tap(view, frame.centerX(), middle);
		Intent result = shadowOf(faceSelection).getNextStartedActivity();
		assertEquals(YourLVResult.class.getName(), result.getComponent().getClassName());
		Bitmap face = result.getExtras().getParcelable("Bitmap");
		assertEquals(frame.width(), face.getWidth());
		// In these frames bottom is the smaller y, so the crop's height equals top minus bottom
		// and the photo row at middle becomes row middle - frame.bottom of the crop.
		assertEquals(frame.bottom - frame.top, -face.getHeight());
		assertEquals(photo.getPixel(frame.left + 5, middle), face.getPixel(5, middle - frame.bottom));

		// Back from the result keeps this screen; home from the result leaves it too
		YourLVResult resultScreen = YourLVApp.launch(result);
		YourLVApp.waitUntil(() -> resultScreen.findViewById(R.id.result_save).isShown());
		resultScreen.findViewById(R.id.result_back).performClick();
		assertTrue(resultScreen.isFinishing());
		// The test calls onResume by hand: after back the screen stays open, after home it
		// finishes.
		faceSelection.onResume();
		assertFalse(faceSelection.isFinishing());
		tap(view, frame.centerX(), middle);
		YourLVResult again = YourLVApp.launch(shadowOf(faceSelection).getNextStartedActivity());
		YourLVApp.waitUntil(() -> again.findViewById(R.id.result_save).isShown());
		again.findViewById(R.id.result_home).performClick();
		faceSelection.onResume();
		assertTrue(faceSelection.isFinishing());
	}

	@Test
	public void everyFaceIsFramed() throws Exception
	{
		// One frame is expected for each face in the photo.
		assertEquals(2, frames(YourLVApp.faceSelection("two_faces.jpg")).size());
	}

	@Test
	public void noFaceSaysSoAndHomeGoesBack() throws Exception
	{
		YourLVFaceSelection faceSelection = YourLVApp.faceSelection("cat.jpg");
		LinearLayout layout = (LinearLayout)faceSelection.findViewById(R.id.face_layout);
		// Without a face the image view is absent and the layout's first child is the message
		// text.
		assertNull(faceSelection.findViewById(R.id.face_imageview));
		assertEquals("Face could not be found.", ((TextView)layout.getChildAt(0)).getText().toString());
		faceSelection.findViewById(R.id.face_home).performClick();
		assertTrue(faceSelection.isFinishing());
	}
}
