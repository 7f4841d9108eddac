/*
 * Face picker. It receives a Bitmap extra and makes a mutable copy, then passes that copy's pixels
 * to the native detector on a worker thread. Each face found is recorded as a Rect and framed on
 * the copy. Tapping inside a recorded frame crops the same area from the unmarked original and
 * opens YourLVResult with it. The worker thread fills mRectArray, mFaceBitmap and the canvas, and
 * UI-thread code reads them. All view changes go through YourLV.mHandler.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class YourLVFaceSelection extends Activity{
	/**
	 * onResume also runs right after onCreate, so this screen only stays open while the flag is
	 * true.
	 */
	public static boolean mFaceSelectionState = false;
	
	/**
	 * Kept without frames so that crops never contain the drawn lines; mFaceBitmap is the copy
	 * that gets drawn on and shown.
	 */
	private Bitmap mOriginalFaceBitmap = null;
	private Bitmap mFaceBitmap = null;
	private Canvas mFaceBitmapCanvas = null;
	/**
	 * Created by the first faceDetect call and stays null when no face is reported.
	 */
	private ArrayList<Rect> mRectArray = null;
	private ProgressDialog mProgressDialog = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faceselection);
		setButtonEvent();
				
		mProgressDialog = ProgressDialog.show(this, YourLVMessage.strRecognition[YourLVMessage.iLanguage], YourLVMessage.strLoading[YourLVMessage.iLanguage]);
		Thread thread = new Thread(new Runnable()
		  {
			  @Override
			  public void run() 
			  {
				  Bundle bundle = getIntent().getExtras();
				  if(bundle != null)
				  {
					  mOriginalFaceBitmap = (Bitmap) bundle.getParcelable("Bitmap");
					  
					  // The copy is made mutable because a Canvas can only draw onto a mutable
					  // bitmap.
					  mFaceBitmap = mOriginalFaceBitmap.copy(Bitmap.Config.ARGB_8888, true);
					  
					  int iHeight= mFaceBitmap.getHeight();
				      int iWidth= mFaceBitmap.getWidth();
				      
				      // One int per pixel, with a stride of iWidth; a 640x480 image gives 307200
				      // ints.
				      int[] pixels = new int[mFaceBitmap.getHeight()*mFaceBitmap.getWidth()];
				      mFaceBitmap.getPixels(pixels, 0, iWidth, 0, 0, iWidth, iHeight);	
				      
				      // The native detector reports back through faceDetect, faceNotFound and faceSettingToImageView
				      YourLV.nativeOpencvFaceDetect(YourLVFaceSelection.this, pixels,iWidth,iHeight);
				  }
				
				// The dismiss is posted to the UI thread and runs even when no extras arrived.
				YourLV.mHandler.post(new Runnable(){
					@Override
					public void run()
					{
						mProgressDialog.dismiss();
					}
				});
			  }
		});
		thread.start();
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(mFaceSelectionState==false)
		{
			if(mFaceBitmap!=null)
			{
				mFaceBitmap.recycle();
			}
			finish();
		}
	}
	
	public void setButtonEvent() 
	{
		ImageButton home_button = (ImageButton)findViewById(R.id.face_home);
		home_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mFaceBitmap!=null)
				{
					mFaceBitmap.recycle();
				}
				finish();
			}
		});
		
		ImageView iv = (ImageView)findViewById(R.id.face_imageview);
		iv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_DOWN)
				{
					float x = e.getX();
					float y = e.getY();
					
					// Each rect that contains the tap starts its own result screen, so overlapping
					// faces can open several. A tap exactly on an edge matches none, because the
					// comparisons are strict.
					for(int i=0; i<mRectArray.size(); i++)
					{
						Rect rect = mRectArray.get(i);
						
						// top holds the larger y value here, bottom the smaller one
						if(rect.left<x && rect.right>x)
						{
							if(rect.top>y && rect.bottom<y)
							{
								// For left 100, bottom 50, right 220, top 170, the crop is 120x120
								// starting at (100,50).
								Bitmap bitmap = Bitmap.createBitmap(mOriginalFaceBitmap, rect.left, rect.bottom, rect.right-rect.left, rect.top-rect.bottom);
							    Bundle bundle = new Bundle();
							    bundle.putParcelable("Bitmap", bitmap);
							    Intent intent = new Intent(YourLVFaceSelection.this, YourLVResult.class);
								intent.putExtras(bundle);
								startActivity(intent);   
							}
						}
					}
					
					// Both branches return true so the view keeps getting the rest of the gesture.
					return true;
				}
				else
				{
					return true;
				}	       
			}
		});
	}
	
	/**
	 * Swaps the image view for a text message, and posts the change because view changes must run
	 * on the UI thread.
	 */
	public void faceNotFound()
	{
		YourLV.mHandler.post(new Runnable(){
			@Override
			public void run()
			{
				LinearLayout ll = (LinearLayout)findViewById(R.id.face_layout);
				ImageView iv = (ImageView)findViewById(R.id.face_imageview);
				ll.removeView(iv);
				
				TextView tv = new TextView(YourLVFaceSelection.this);
				tv.setText(YourLVMessage.strFaceNotFound[YourLVMessage.iLanguage]);
				ll.addView(tv);
			}
		});
	}
	
	/**
	 * Called from the worker thread before the bitmap is shown, so drawing straight onto
	 * mFaceBitmap needs no posting. The four lines form the rectangle's outline in yellow at alpha
	 * 128.
	 */
	public void faceDetect(int x, int y, int width, int height)
	{
		if(mRectArray==null)
		{
			mRectArray=new ArrayList<Rect>();
		}	
		Rect rect = new Rect();
		rect.left = x;
		rect.bottom = y;
		rect.right = x+width;
		rect.top = y+height;
		mRectArray.add(rect);
		
		if(mFaceBitmapCanvas==null)
		{
			mFaceBitmapCanvas = new Canvas(mFaceBitmap);
		}
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.argb(128,255,255,0));
		paint.setStrokeWidth(2);
		
		mFaceBitmapCanvas.drawLine(x, y, x+width, y, paint);
		mFaceBitmapCanvas.drawLine(x, y, x, y+height,paint);
		mFaceBitmapCanvas.drawLine(x+width, y, x+width, y+height,paint);
		mFaceBitmapCanvas.drawLine(x, y+height,x+width, y+height,paint);
	}
	
	/**
	 * Posted so that the bitmap, with all frames already drawn, is set on the UI thread.
	 */
	public void faceSettingToImageView()
	{
		YourLV.mHandler.post(new Runnable(){			
			@Override
			public void run()
			{
				ImageView iv = (ImageView)findViewById(R.id.face_imageview);
				iv.setImageBitmap(mFaceBitmap);	
			}
		});
	}		
}
