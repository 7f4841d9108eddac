/*
 * The main menu: its camera and gallery buttons first check that external storage is mounted, then
 * start an activity for a result, and onActivityResult turns that result into a bitmap. Camera
 * results come as a bitmap extra, gallery results as a content URI that is decoded.
 * startFaceSelection then shrinks the bitmap to the screen, sets the static
 * YourLVFaceSelection.mFaceSelectionState and opens face selection with the bitmap under "Bitmap".
 * The credit button opens the credit screen, and the back key asks before quitting, with every
 * text taken from YourLVMessage at index iLanguage.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.InputStream;

public class YourLVMenu extends Activity
{
	/**
	 * The two request codes must differ, since onActivityResult uses them to tell a camera result
	 * from a gallery one.
	 */
	public static final int TAKE_PHOTO_CODE = 1;
	public static final int SELECT_PHOTO_CODE = 2;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		setButtonEvent();
	}
	
	public void setButtonEvent()
	{
		ImageButton takephoto_button = (ImageButton)findViewById(R.id.takephoto);
		takephoto_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When storage is unmounted nothing starts, and isSDCardMounted has already shown
				// the toast.
				if(isSDCardMounted()==true)
				{
					// No output extra is given, so the camera returns a small bitmap in the "data"
					// extra, which onActivityResult reads.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, TAKE_PHOTO_CODE);
				}
			}
		});
		
		ImageButton selectphoto_button = (ImageButton)findViewById(R.id.selectphoto);
		selectphoto_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSDCardMounted()==true)
				{
					// Picking from the external image store returns the chosen image's content URI
					// as the result's data.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_PHOTO_CODE);
				}
			}
		});
		
		ImageButton credit_button = (ImageButton)findViewById(R.id.credit);
		credit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YourLVMenu.this, YourLVCredit.class);
				startActivity(intent);
			}
		});
	}
	
	public boolean isSDCardMounted()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)==true)
		{
			return true;
		}
		
		// Each message is an array of translations, indexed by the current language.
		Toast.makeText(this, YourLVMessage.strSDCardUnmounted[YourLVMessage.iLanguage], Toast.LENGTH_LONG).show();
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data intent, ends here and starts nothing.
		if(resultCode != Activity.RESULT_OK || data == null)
		{
			return;
		}
		
		Bitmap bitmap = null;
		if(requestCode == TAKE_PHOTO_CODE)
		{
			bitmap = (Bitmap)data.getExtras().getParcelable("data");
		}
		else if(requestCode == SELECT_PHOTO_CODE)
		{
			try
			{
				// Any exception while opening or decoding is printed and leaves bitmap null, and
				// decodeStream also gives null for data it can't read; either way nothing starts.
				InputStream is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(bitmap != null)
		{
			startFaceSelection(bitmap);
		}
	}
	
	// Scales the photo down to fit the screen, since face selection shows it unscaled
	public void startFaceSelection(Bitmap bitmap)
	{
		Display display = getWindowManager().getDefaultDisplay();
		// The smaller ratio makes the whole photo fit, e.g. a 640 x 320 photo on a 320 x 470
		// screen gives min(0.5, 1.47) = 0.5, so 320 x 160; photos already within the screen give a
		// scale of 1 or more and keep their size.
		float scale = Math.min((float)display.getWidth() / bitmap.getWidth(), (float)display.getHeight() / bitmap.getHeight());
		if(scale < 1)
		{
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), true);
		}
		
		// The flag is static, so face selection sees it without any extra in the intent.
		YourLVFaceSelection.mFaceSelectionState = true;
		Bundle bundle = new Bundle();
		bundle.putParcelable("Bitmap", bitmap);
		Intent intent = new Intent(YourLVMenu.this, YourLVFaceSelection.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the key, so the activity only finishes when OK is chosen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(YourLVMenu.this)
				.setTitle(YourLVMessage.strQuitTitle[YourLVMessage.iLanguage])
				.setMessage(YourLVMessage.strQuitMessage[YourLVMessage.iLanguage])
				.setPositiveButton(YourLVMessage.strAlertViewOK[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton(YourLVMessage.strAlertViewCancel[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel only closes the dialog and leaves the menu open.
						dialog.dismiss();
					}
				})
				.show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
