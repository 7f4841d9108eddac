/*
 * Shows a stats card for the face image passed in the starting Intent. A worker thread turns the
 * image's average red, green and blue values into four stats, a level, life and energy. A timer
 * then counts the on-screen bars and numbers up to those values. When the count-up ends, the save,
 * Twitter and Facebook buttons fade in, and each one renders the same card with getResultImage on
 * a worker thread to write it to storage or upload it. Twitter tokens persist in the private
 * "Twitter" preferences, and Facebook login runs through mFacebook and AuthorizeListener. Worker
 * and timer threads post their view and dialog work through YourLV.mHandler.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

/**
 * Expects the face image as a Bitmap parcelable under the "Bitmap" extra of its Intent.
 */
public class YourLVResult extends Activity {
	
	/**
	 * Member
	 */
	// 影像資料
	private Bitmap	mFaceBitmap 	= null;
	
	// level、strength、dexterity、vitality、intelligence、life、energy
	private int		mLevel 			= 0;
	/**
	 * Target values, written once by imageProcessing. The four stats hold the image's channel
	 * averages, 0 to 255, not the 10-to-100 stat levels, which only feed mLevel. mLife and mEnergy
	 * come from the level plus two of the averages.
	 */
	private int		mStrength		= 0;
	private int		mDexterity		= 0;
	private int		mVitality		= 0;
	private int		mIntelligence	= 0;
	private int		mLife			= 0;
	private int		mEnergy			= 0;
	
	/**
	 * Running values of the count-up animation. Each showStatus tick adds one 255th of the
	 * matching target, and the final tick resets them to 0.
	 */
	private double	mTempLevel 			= 0;
	private double	mTempStrength		= 0;
	private double	mTempDexterity		= 0;
	private double	mTempVitality		= 0;
	private double	mTempIntelligence	= 0;
	private double	mTempLife			= 0;
	private double	mTempEnergy			= 0;
	
	/**
	 * Number of ticks of mShowStatusTimer so far; showStatus ends the animation on the tick that
	 * finds this at 255.
	 */
	private int		mTimerCount			= 0;
	
	/**
	 * Runs imageProcessing; the back and home buttons interrupt it if it is still alive.
	 */
	private Thread	mImageProcessingThread	= null;
	
	// Timer
	private Timer	mShowStatusTimer		= null;
	
	// 等待用的圖示
	private ProgressDialog mProgressDialog	= null;

	// Twitter 需要的參數
	private Twitter			mTwitter				= null;
	private RequestToken 	mTwitterRequestToken	= null; 
	/**
	 * Filled either from the stored preferences or from the PIN exchange in onActivityResult;
	 * imageUploadToTwitter reads its token and secret.
	 */
	private AccessToken		mTwitterAccessToken		= null;
	
	// Facebook
	private Facebook 		mFacebook				= null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.result);
        
        // Has to run before the thread starts: it loads mFaceBitmap, which imageProcessing reads,
        // and it hides the share buttons that the count-up later reveals.
        setButtonEvent();
        
        // Averaging loops over every pixel, so it runs off the UI thread; its results reach the
        // screen only through the timer and mHandler posts.
        mImageProcessingThread = new Thread(new Runnable() {
			public void run() {
				imageProcessing();
			}
		});
        mImageProcessingThread.start();
    }
	
	/**
	 * Loads the face image, styles the stat text views and wires the five buttons; the three share
	 * buttons are left hidden and disabled.
	 */
	public void setButtonEvent()
	{		
		// With no extras, mFaceBitmap keeps its null default and the face view keeps its layout
		// content.
		Bundle bundelObject = getIntent().getExtras();
		if(bundelObject != null)
		{
			ImageView face_iv = (ImageView)findViewById(R.id.result_face);
			mFaceBitmap = (Bitmap)bundelObject.getParcelable("Bitmap");
			face_iv.setImageBitmap(mFaceBitmap);
		}
		
		// 設定等級參數
		TextView lv_tv = (TextView)findViewById(R.id.result_lv);
		// The level text is black at size 35; the four stat labels are white at 15, and life and
		// energy are white at 13, all in the shared YourLV.mTypeface.
		lv_tv.setTextColor(Color.BLACK);
		lv_tv.setTextSize(35);
		lv_tv.setGravity(Gravity.CENTER);
		lv_tv.setTypeface(YourLV.mTypeface);
		
		// 力量參數
		TextView strength_tv = (TextView)findViewById(R.id.result_strength3);
		strength_tv.setTextColor(Color.WHITE);
		strength_tv.setTextSize(15);
		strength_tv.setGravity(Gravity.CENTER);
		strength_tv.setTypeface(YourLV.mTypeface);
		 
		// 敏捷參數
		TextView dexterity_tv = (TextView)findViewById(R.id.result_dexterity3);
		dexterity_tv.setTextColor(Color.WHITE);
		dexterity_tv.setTextSize(15);
		dexterity_tv.setGravity(Gravity.CENTER);
		dexterity_tv.setTypeface(YourLV.mTypeface);
		 
		// 體質參數
		TextView vitality_tv = (TextView)findViewById(R.id.result_vitality3);
		vitality_tv.setTextColor(Color.WHITE);
		vitality_tv.setTextSize(15);
		vitality_tv.setGravity(Gravity.CENTER);
		vitality_tv.setTypeface(YourLV.mTypeface);
		 
		// 智慧參數
		TextView intelligence_tv = (TextView)findViewById(R.id.result_intelligence3);
		intelligence_tv.setTextColor(Color.WHITE);
		intelligence_tv.setTextSize(15);
		intelligence_tv.setGravity(Gravity.CENTER);
		intelligence_tv.setTypeface(YourLV.mTypeface);
		 
		// 生命力參數
		TextView life_tv = (TextView)findViewById(R.id.result_life);
		life_tv.setTextColor(Color.WHITE);
		life_tv.setTextSize(13);
		life_tv.setGravity(Gravity.CENTER);
		life_tv.setTypeface(YourLV.mTypeface);
		 
		// 體力參數
		TextView energy_tv = (TextView)findViewById(R.id.result_energy);
		energy_tv.setTextColor(Color.WHITE);
		energy_tv.setTextSize(13);
		energy_tv.setGravity(Gravity.CENTER);
		energy_tv.setTypeface(YourLV.mTypeface);
		 
		// 回前頁
		ImageButton back_button = (ImageButton)findViewById(R.id.result_back);
		back_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				// Thread.stop throws on Android, so image processing is only interrupted; it does not
				// look at the flag. The count-up timer is stopped, so it does not keep touching views
				// of a finished activity.
				if(mImageProcessingThread.isAlive() == true)
					mImageProcessingThread.interrupt();
				
				if(mShowStatusTimer != null)
					mShowStatusTimer.cancel();
				
				// The back and home handlers differ only in this static flag: true here, false for
				// home.
				YourLVFaceSelection.mFaceSelectionState = true;
				finish();
			}
		});
		
		
		// 回主頁面
		ImageButton home_button = (ImageButton)findViewById(R.id.result_home);
		home_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				if(mImageProcessingThread.isAlive() == true)
					mImageProcessingThread.interrupt();
				
				if(mShowStatusTimer != null)
					mShowStatusTimer.cancel();
				
				YourLVFaceSelection.mFaceSelectionState = false;
				finish();
			}
		});
		
		// Saves only the composed card from getResultImage, not the screen layout.
		ImageButton save_button = (ImageButton)findViewById(R.id.result_save);
		save_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				// Saving runs on a worker thread. The dialog is dismissed through mHandler whether
				// or not the write succeeded; a failure is told with a toast.
				mProgressDialog = ProgressDialog.show(YourLVResult.this, 
																			  YourLVMessage.strImageSave[YourLVMessage.iLanguage], 
																			  YourLVMessage.strLoading[YourLVMessage.iLanguage]);
				Thread tmp_thread = new Thread(new Runnable() {
					public void run() {
						Bitmap tmp_bitmap = getResultImage();
						
						// The file goes to the YourLV folder under external storage, named with
						// the clock, for example YourLV_1000.png at 1000 ms; mkdirs creates the
						// folder on the first save.
						String tmp_path = Environment.getExternalStorageDirectory().getAbsolutePath();
						tmp_path += "/YourLV";
						
						File tmp_folder = new File(tmp_path);
						if(tmp_folder.isDirectory() == false)
							tmp_folder.mkdirs();
						
						tmp_path += "/YourLV_" + System.currentTimeMillis() + ".png";
						File tmp_file = new File(tmp_path);
						try {
							tmp_file.createNewFile();
							FileOutputStream fileoutput = new FileOutputStream(tmp_file);
							// The quality value 100 is ignored for PNG, which is lossless.
							tmp_bitmap.compress(CompressFormat.PNG, 100, fileoutput);
							fileoutput.close();
							
							// The scan runs after close, so the media store indexes the finished
							// file.
							setMediaScan(tmp_file);
							
							YourLV.mHandler.post(new Runnable() {
								public void run() {
									Toast.makeText(YourLVResult.this, YourLVMessage.strSaveMessage[YourLVMessage.iLanguage], Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception e2) {
							e2.printStackTrace();
							postFailedToast();
						}
						// Recycled after both success and failure; getResultImage makes a new
						// bitmap on every call, so this thread is its only holder.
						tmp_bitmap.recycle();
						YourLV.mHandler.post(new Runnable() {
							public void run() {
								if(mProgressDialog != null)
									mProgressDialog.dismiss();
							}
						});
					}
				});
				tmp_thread.start();
				
				
			}
		});
		// The share buttons can't be pressed until showOtherButton enables them, and that happens
		// only after the targets have been written.
		save_button.setEnabled(false);
		save_button.setVisibility(View.INVISIBLE);
		
		
		// OK uploads with a stored token or starts a login; Cancel forgets the stored token.
		ImageButton twitter_button = (ImageButton)findViewById(R.id.result_twitter);
		twitter_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				new AlertDialog.Builder(YourLVResult.this)
	              .setTitle(YourLVMessage.strTwitterTitle[YourLVMessage.iLanguage])
	              .setMessage(YourLVMessage.strSNSUploadMessage[YourLVMessage.iLanguage])
	              .setPositiveButton(YourLVMessage.strAlertViewOK[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
	            	  public void onClick(DialogInterface dialog, int id) {
						  // Twitter is asked on a worker thread, as its network calls would hold up the UI thread
						  new Thread(new Runnable() {
							  public void run() {
								  try {
									  // A missing key reads as "" and fails the check below, so a
									  // first use, or a use after Cancel, goes to the login
									  // branch.
									  String tmp_twitter_access_token = getAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN, "Twitter");
									  String tmp_twitter_access_token_secret = getAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN_SECRET, "Twitter");
	            			  
									  if((tmp_twitter_access_token != null) && (!"".equals(tmp_twitter_access_token))
											  && (tmp_twitter_access_token_secret != null) && (!"".equals(tmp_twitter_access_token_secret)))
									  {
										  mTwitterAccessToken = new AccessToken(tmp_twitter_access_token, tmp_twitter_access_token_secret);
										  imageUploadToTwitter();
									  }
									  else
									  {
										  // Only the consumer credentials are set, which is enough
										  // to ask for a request token; debug output is on for
										  // this instance.
										  ConfigurationBuilder cb = new ConfigurationBuilder();
										  cb.setDebugEnabled(true);
										  cb.setOAuthConsumerKey(YourLVTwitter.TWITTER_CONSUMER_KEY);
										  cb.setOAuthConsumerSecret(YourLVTwitter.TWITTER_CONSUMER_SECRET);
										  TwitterFactory tf = new TwitterFactory(cb.build());
										  mTwitter = tf.getInstance();
										  mTwitterRequestToken = mTwitter.getOAuthRequestToken();
	            				  
										  final Intent intent = new Intent(YourLVResult.this, YourLVTwitter.class);
										  // onActivityResult later reads the PIN from the
										  // "pin_code" extra of this activity's result.
										  intent.putExtra("auth_url", mTwitterRequestToken.getAuthorizationURL());
										  intent.putExtra("request_token", mTwitterRequestToken.toString());
										  // TWITTER_LOGIN_CODE must match the Twitter branch in
										  // onActivityResult. mTwitter and mTwitterRequestToken must
										  // survive until then, because that branch reuses them.
										  YourLV.mHandler.post(new Runnable() {
											  public void run() {
												  startActivityForResult(intent, YourLVTwitter.TWITTER_LOGIN_CODE);
											  }
										  });
									  }
	            			  
								  } catch (Exception e1) {
									  e1.printStackTrace();
									  postFailedToast();
								  }
							  }
						  }).start();
	            	  }
	            })
	            .setNegativeButton(YourLVMessage.strAlertViewCancel[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int id) {
	            		
	            		// Putting null removes each key, so the next OK press finds no token and
	            		// logs in again.
	            		setAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN, null, "Twitter");
						setAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN_SECRET, null, "Twitter");
						
	            		dialog.dismiss();
	            	}
	            })
				.show();
			}
		});
		twitter_button.setEnabled(false);
		twitter_button.setVisibility(View.INVISIBLE);
		
		ImageButton facebook_button = (ImageButton)findViewById(R.id.result_facebook);
		facebook_button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				new AlertDialog.Builder(YourLVResult.this)
	            .setTitle(YourLVMessage.strFacebookTitle[YourLVMessage.iLanguage])
	            .setMessage(YourLVMessage.strSNSUploadMessage[YourLVMessage.iLanguage])
	            .setPositiveButton(YourLVMessage.strAlertViewOK[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	            	  // mFacebook is created on first use and dropped on Cancel or on a failed
	            	  // login, so a later OK press starts with a fresh instance.
	            	  if(mFacebook == null)
	            		  mFacebook = new Facebook(YourLVFacebook.FACEBOOK_APP_ID);
	            	  
	            	  // onActivityResult forwards results with FACEBOOK_AUTH_CODE to
	            	  // mFacebook.authorizeCallback, and onComplete of the listener starts
	            	  // imageUploadToFacebook.
	            	  mFacebook.authorize2(
	            			  YourLVResult.this,
	            			  new String[] { "publish_stream, user_photos, email" },
	            			  new AuthorizeListener()
	            	  );
	              }
	            })
	            .setNegativeButton(YourLVMessage.strAlertViewCancel[YourLVMessage.iLanguage], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int id) {
	            		// Logout errors are only printed, so the instance is dropped either way.
	            		if(mFacebook != null)
						{
							try {
								mFacebook.logout(YourLVResult.this);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							mFacebook = null;
						}
	            		dialog.dismiss();
	            	}
	            })
				.show();			 

			}
		});
		facebook_button.setEnabled(false);
		facebook_button.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK continues; a cancelled Twitter login is ignored without a toast.
		if(requestCode == YourLVTwitter.TWITTER_LOGIN_CODE) {
			if(resultCode == Activity.RESULT_OK) {
				// The exchange is network work, so it runs on a worker thread
				new Thread(new Runnable() {
					public void run() {
						try {
							// YourLVTwitter 帶回來的 PIN 碼。
							// 透過這組 PIN 碼及 RequestToken 可以取得到 AccessToken 
							String pin = data.getStringExtra("pin_code");
							mTwitterAccessToken = mTwitter.getOAuthAccessToken(mTwitterRequestToken, pin);
							
							// Storing the token and secret lets the next OK press skip the login
							// and upload straight away.
							setAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN, mTwitterAccessToken.getToken(), "Twitter");
							setAppPreferences(YourLVResult.this, YourLVTwitter.TWITTER_ACCESS_TOKEN_SECRET, mTwitterAccessToken.getTokenSecret(), "Twitter");
							
							// imageUploadToTwitter posts its own dialog and starts its own thread,
							// so calling it from this worker is allowed.
							imageUploadToTwitter();
							
						} catch (Exception e) {
							e.printStackTrace();
							postFailedToast();
						}
					}
				}).start();
			}
		}
		else if(requestCode == YourLVFacebook.FACEBOOK_AUTH_CODE)
		{
			// Relies on mFacebook having been created by the Facebook OK button before this login
			// started.
			mFacebook.authorizeCallback(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Reduces mFaceBitmap to the seven targets and starts the count-up timer. For a uniform grey
	 * image with every channel at 128, each stat level is ceil(90 * 128 / 255) = ceil(45.18) = 46,
	 * plus 10 gives 56. The level is ceil(224 / 4) = 56, life is 50 + 55 * 15 + 3 * 128 = 1259,
	 * energy is 30 + 55 * 10 + 2 * 128 = 836, and each displayed stat is 128.
	 */
	public void imageProcessing()
	{
		int tmp_ImageWidth = mFaceBitmap.getWidth();
		int tmp_ImageHeight = mFaceBitmap.getHeight();
		int[] RgbData = new int[mFaceBitmap.getWidth() * mFaceBitmap.getHeight()];
		// getPixels fills packed ARGB ints with a stride equal to the width, so row y starts at
		// index y * width.
		mFaceBitmap.getPixels(RgbData, 0, tmp_ImageWidth, 0, 0, tmp_ImageWidth, tmp_ImageHeight);
		
		double tmp_strength_calculation = 0;
		double tmp_dexterity_calculation = 0;
		double tmp_vitality_calculation = 0;
		double tmp_intelligence_calculation = 0;
		
		// 力量、敏捷、體質取 R、G、B 平均值，智慧依序輪流取 R、G、B
		int tmp_rgba = 0;
		// Strength, dexterity and vitality sum the red, green and blue bytes of every pixel.
		// Intelligence takes one channel per pixel. tmp_rgba runs 0,1,2 and then resets, so the
		// repeating order is R, G, B.
		for(int i = 0; i < tmp_ImageWidth * tmp_ImageHeight; i++)
		{
			// Shifting by 16 or 8 brings the red or green byte to the bottom, and the mask drops
			// alpha and the other channels.
			tmp_strength_calculation += (RgbData[i] >> 16) & 0x000000FF;
			tmp_dexterity_calculation += (RgbData[i] >> 8) & 0x000000FF;
			tmp_vitality_calculation += (RgbData[i] & 0x000000FF);
			
			if(tmp_rgba == 0)
				tmp_intelligence_calculation += (RgbData[i] >> 16) & 0x000000FF;
			else if(tmp_rgba == 1)
				tmp_intelligence_calculation += (RgbData[i] >> 8) & 0x000000FF;
			else
				tmp_intelligence_calculation += (RgbData[i] & 0x000000FF);
			
			if(tmp_rgba >= 2)
				tmp_rgba = 0;
			else
				tmp_rgba++;
		}
		
		// Sums become per-pixel averages from 0 to 255; the sums are doubles, so the fractions
		// survive until the casts below.
		tmp_strength_calculation /= (tmp_ImageWidth * tmp_ImageHeight);
		tmp_dexterity_calculation /= (tmp_ImageWidth * tmp_ImageHeight);
		tmp_vitality_calculation /= (tmp_ImageWidth * tmp_ImageHeight);
		tmp_intelligence_calculation /= (tmp_ImageWidth * tmp_ImageHeight);
		
		// Each average maps onto 0 to 90, rounded up, and the next lines shift it to 10 to 100; an
		// average of 255 gives 90 and then 100, and an average of 0 gives 10.
		double tmp_strength_lv 		= Math.ceil(90 * tmp_strength_calculation / 255);
		double tmp_dexterity_lv 		= Math.ceil(90 * tmp_dexterity_calculation / 255);
		double tmp_vitality_lv 		= Math.ceil(90 * tmp_vitality_calculation / 255);
		double tmp_intelligence_lv 	= Math.ceil(90 * tmp_intelligence_calculation / 255);
		
		tmp_strength_lv 		= (tmp_strength_lv > 90) 		? 100 	: (10 + tmp_strength_lv);
		tmp_dexterity_lv 		= (tmp_dexterity_lv > 90) 		? 100 	: (10 + tmp_dexterity_lv);
		tmp_vitality_lv 		= (tmp_vitality_lv > 90) 		? 100 	: (10 + tmp_vitality_lv);
		tmp_intelligence_lv 	= (tmp_intelligence_lv > 90) 	? 100 	: (10 + tmp_intelligence_lv);
		
		// The level is the rounded-up mean of the four stat levels: 56, 57, 58 and 60 sum to 231,
		// and 231 / 4 = 57.75 gives 58.
		int tmp_lv = (int)(Math.ceil((tmp_strength_lv + tmp_dexterity_lv + tmp_vitality_lv + tmp_intelligence_lv) / 4));
		
		// The cast truncates. Life grows 15 and energy 10 for each level above 1, plus three times
		// the vitality average and twice the intelligence average.
		int tmp_life_power = (int)(50 + ((tmp_lv - 1) * 15) + (3 *tmp_vitality_calculation));
		int tmp_energy_power = (int)(30 + ((tmp_lv - 1) * 10) + (2 * tmp_intelligence_calculation));
		
		// Casts truncate, so an average of 127.9 is shown as 127.
		mStrength 		= (int)(tmp_strength_calculation);
		mDexterity 		= (int)(tmp_dexterity_calculation);
		mVitality 		= (int)(tmp_vitality_calculation);
		mIntelligence 	= (int)(tmp_intelligence_calculation);
		mLevel 			= tmp_lv;
		mLife 			= tmp_life_power;
		mEnergy 		= tmp_energy_power;	

		// First tick is immediate, then one every 5 ms; the 256 ticks take roughly 1.3 s, though
		// Timer spacing is not exact.
		mShowStatusTimer = new Timer();
		mShowStatusTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				showStatus();
			}
		}, 0, 5);
		
	}
	
	/**
	 * Runs on the timer thread each tick. It looks views up here but changes them only in
	 * runnables posted to YourLV.mHandler. For a strength target of 128, each tick adds 128 / 255
	 * ≈ 0.502, so after 100 ticks the running value is about 50.2. The bar weight is then
	 * (int)(309 * 50.2 / 255) = 60, the rest gets 249, and the label reads 50.
	 */
	public void showStatus()
	{
		// Float division; a target of 0 adds nothing, so its views keep being set to 0 on every
		// tick.
		double strength_cal = mStrength / 255f;
		double dexterity_cal = mDexterity/ 255f;
		double vitality_cal = mVitality/ 255f;
		double intelligence_cal = mIntelligence/ 255f;
		double level_cal = mLevel / 255f;
		double life_cal = mLife / 255f;
		double energy_cal = mEnergy / 255f;
		
		mTempStrength 		+= strength_cal;
		mTempDexterity 		+= dexterity_cal;
		mTempVitality 		+= vitality_cal;
		mTempIntelligence 	+= intelligence_cal;
		mTempLevel 			+= level_cal;
		mTempLife 			+= life_cal;
		mTempEnergy 		+= energy_cal;

		// For a non-zero target, running value k * target / 255 stays at or below the target for
		// about the first 255 ticks, and then the block stops writing.
		if(mStrength >= mTempStrength)
		{
			final int strength_iv_width = (int)(309 * mTempStrength / 255);
			final ImageView strength_iv = (ImageView)findViewById(R.id.result_strength1);
			final ImageView strength_iv2 = (ImageView)findViewById(R.id.result_strength2);
			final TextView strength_tv = (TextView)findViewById(R.id.result_strength3);

			YourLV.mHandler.post(new Runnable() {
				public void run() {
					// Each bar is two views whose weights sum to 309: the filled part gets the
					// running share and the other gets the rest, so the split follows the value at
					// any pixel width.
					strength_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, strength_iv_width));
					strength_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - strength_iv_width)));

					strength_tv.setText(String.format("%d", (int)mTempStrength));
				}
			});
		}
		if(mDexterity >= mTempDexterity)
		{
			final int dexterity_iv_width = (int)(309 * mTempDexterity / 255);	
			final ImageView dexterity_iv = (ImageView)findViewById(R.id.result_dexterity1);
			final ImageView dexterity_iv2 = (ImageView)findViewById(R.id.result_dexterity2);
			final TextView dexterity_tv = (TextView)findViewById(R.id.result_dexterity3);

			YourLV.mHandler.post(new Runnable() {
				public void run() {
					dexterity_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, dexterity_iv_width));
					dexterity_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - dexterity_iv_width)));

					dexterity_tv.setText(String.format("%d", (int)mTempDexterity));
				}
			});
		}
		if(mVitality >= mTempVitality)
		{
			final int vitality_iv_width = (int)(309 * mTempVitality / 255);
			final ImageView vitality_iv = (ImageView)findViewById(R.id.result_vitality1);
			final ImageView vitality_iv2 = (ImageView)findViewById(R.id.result_vitality2);
			final TextView vitality_tv = (TextView)findViewById(R.id.result_vitality3);

			YourLV.mHandler.post(new Runnable() {
				public void run() {
					vitality_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, vitality_iv_width));
					vitality_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - vitality_iv_width)));

					vitality_tv.setText(String.format("%d", (int)mTempVitality));
				}
			});
		}
		if(mIntelligence >= mTempIntelligence)
		{
			final int intelligence_iv_width = (int)(309 * mTempIntelligence / 255);
			final ImageView intelligence_iv = (ImageView)findViewById(R.id.result_intelligence1);
			final ImageView intelligence_iv2 = (ImageView)findViewById(R.id.result_intelligence2);
			final TextView intelligence_tv = (TextView)findViewById(R.id.result_intelligence3);

			YourLV.mHandler.post(new Runnable() {
				public void run() {
					intelligence_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, intelligence_iv_width));
					intelligence_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - intelligence_iv_width)));

					intelligence_tv.setText(String.format("%d", (int)mTempIntelligence));
				}
			});
		}
		
		// Level, life and energy have text only, no bar, but they count up on the same 255-step
		// schedule.
		if(mLevel >= mTempLevel)
		{
			final TextView level_tv = (TextView)findViewById(R.id.result_lv);
			YourLV.mHandler.post(new Runnable() {
				public void run() {
					level_tv.setText(String.format("LV. %d", (int)mTempLevel));
				}
			});
		}
		
		if(mLife >= mTempLife)
		{
			final TextView life_tv = (TextView)findViewById(R.id.result_life);
			YourLV.mHandler.post(new Runnable() {
				public void run() {
					life_tv.setText(String.format("%d", (int)mTempLife));
				}
			});
		}
		
		if(mEnergy >= mTempEnergy)
		{
			final TextView energy_tv = (TextView)findViewById(R.id.result_energy);
			YourLV.mHandler.post(new Runnable() {
				public void run() {
					energy_tv.setText(String.format("%d", (int)mTempEnergy));
				}
			});
		}

		// Earlier calls only increment the count. The call that finds it at 255, the 256th call,
		// writes the exact targets, resets the running values, shows the share buttons and stops
		// the timer.
		if(mTimerCount >= 255)
		{
			final int strength_iv_width = (int)(309 * mTempStrength / 255);	
			final ImageView strength_iv = (ImageView)findViewById(R.id.result_strength1);
			final ImageView strength_iv2 = (ImageView)findViewById(R.id.result_strength2);
			final TextView strength_tv = (TextView)findViewById(R.id.result_strength3);
			
			final int dexterity_iv_width = (int)(309 * mTempDexterity / 255);	
			final ImageView dexterity_iv = (ImageView)findViewById(R.id.result_dexterity1);
			final ImageView dexterity_iv2 = (ImageView)findViewById(R.id.result_dexterity2);
			final TextView dexterity_tv = (TextView)findViewById(R.id.result_dexterity3);
			
			final int vitality_iv_width = (int)(309 * mTempVitality / 255);	
			final ImageView vitality_iv = (ImageView)findViewById(R.id.result_vitality1);
			final ImageView vitality_iv2 = (ImageView)findViewById(R.id.result_vitality2);
			final TextView vitality_tv = (TextView)findViewById(R.id.result_vitality3);
			
			final int intelligence_iv_width = (int)(309 * mTempIntelligence / 255);	
			final ImageView intelligence_iv = (ImageView)findViewById(R.id.result_intelligence1);
			final ImageView intelligence_iv2 = (ImageView)findViewById(R.id.result_intelligence2);
			final TextView intelligence_tv = (TextView)findViewById(R.id.result_intelligence3);
			
			final TextView level_tv = (TextView)findViewById(R.id.result_lv);
			final TextView life_tv = (TextView)findViewById(R.id.result_life);
			final TextView energy_tv = (TextView)findViewById(R.id.result_energy);
			
			YourLV.mHandler.post(new Runnable() {
				public void run() {
					strength_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, strength_iv_width));
					strength_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - strength_iv_width)));
					// Final labels use the integer targets directly, not the running values.
					strength_tv.setText(String.format("%d", mStrength));
					
					dexterity_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, dexterity_iv_width));
					dexterity_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - dexterity_iv_width)));
					dexterity_tv.setText(String.format("%d", mDexterity));
					
					vitality_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, vitality_iv_width));
					vitality_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - vitality_iv_width)));
					vitality_tv.setText(String.format("%d", mVitality));
					
					intelligence_iv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, intelligence_iv_width));
					intelligence_iv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (309 - intelligence_iv_width)));
					intelligence_tv.setText(String.format("%d", mIntelligence));
					
					level_tv.setText(String.format("LV. %d", mLevel));
					life_tv.setText(String.format("%d", mLife));
					energy_tv.setText(String.format("%d", mEnergy));
				}
			});
			
			mTempStrength 		= 0;
			mTempDexterity 		= 0;
			mTempVitality 		= 0;
			mTempIntelligence 	= 0;
			mTempLevel 			= 0;
			mTempLife 			= 0;
			mTempEnergy 		= 0;
			
			YourLV.mHandler.post(new Runnable() {
				public void run() {
					showOtherButton();
				}
			});
			
			// Cancelling from inside the task makes this tick the last one the timer runs.
			mShowStatusTimer.cancel();
		}
		else
		{
			mTimerCount++;
		}
	}
	
	/**
	 * Runs on the main thread through mHandler; it fades each share button in over one second and
	 * enables it.
	 */
	public void showOtherButton()
	{
		ImageButton tmp_button = (ImageButton)findViewById(R.id.result_save);		
		AlphaAnimation alpha_ani = new AlphaAnimation(0.0f, 1.0f);
		alpha_ani.setDuration(1000);
		tmp_button.setAnimation(alpha_ani);
		tmp_button.startAnimation(alpha_ani);
		tmp_button.setEnabled(true);
		tmp_button.setVisibility(View.VISIBLE);
		
		tmp_button = (ImageButton)findViewById(R.id.result_twitter);		
		alpha_ani = new AlphaAnimation(0, 1);
		alpha_ani.setDuration(1000);
		tmp_button.setAnimation(alpha_ani);
		tmp_button.startAnimation(alpha_ani);
		tmp_button.setEnabled(true);
		tmp_button.setVisibility(View.VISIBLE);
		
		tmp_button = (ImageButton)findViewById(R.id.result_facebook);		
		alpha_ani = new AlphaAnimation(0, 1);
		alpha_ani.setDuration(1000);
		tmp_button.setAnimation(alpha_ani);
		tmp_button.startAnimation(alpha_ani);
		tmp_button.setEnabled(true);
		tmp_button.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Draws the shareable card on a new ARGB_8888 bitmap the size of result_save_background;
	 * callers recycle it. Positions are fixed pixels for that background: the face is 106 by 106
	 * at (68, 96), the level at (196, 174), bars 39 px tall at x 148 every 76 px from y 266, their
	 * numbers at x 405 with baselines 29 px below each bar top, and life and energy on baseline
	 * 569.
	 */
	public Bitmap getResultImage()
	{
		BitmapDrawable tmp_drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.result_save_background);					
		Bitmap tmp_bg_face_bitmap = tmp_drawable.getBitmap();
		Bitmap tmp_bitmap = Bitmap.createBitmap(tmp_bg_face_bitmap.getWidth(), tmp_bg_face_bitmap.getHeight(), Config.ARGB_8888);
		Canvas tmp_canvas = new Canvas(tmp_bitmap);
		Paint paint = new Paint();
		// The background is drawn first so the face, bars and text land on top of it.
		tmp_canvas.drawBitmap(tmp_bg_face_bitmap, 0, 0, paint);

		// The face is stretched to 106 by 106 whatever its aspect ratio, with filtering on.
		Bitmap tmp_face_bitmap = Bitmap.createScaledBitmap(mFaceBitmap, 106, 106, true);
		tmp_canvas.drawBitmap(tmp_face_bitmap, 68, 96, paint);			

		Paint tmp_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tmp_paint.setTextSize(70);
		tmp_paint.setColor(Color.argb(255, 0, 0, 0));
		tmp_paint.setTypeface(YourLV.mTypeface);
		
		// drawText places y at the text baseline, not at its top.
		tmp_canvas.drawText(String.format("LV. %d", mLevel), 196, 174, tmp_paint);

		BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.result_strength);						
		Bitmap tmp_strength_bitmap = drawable.getBitmap();
		// Bar length is proportional to the stat on a 232 px track. Stat 128 gives (int)(232 * 128
		// / 255) = 116. A stat of 0 or 1 gives width 0, which Bitmap.createScaledBitmap rejects, so
		// no bar is drawn then.
		int tmp_amount = (int)(232 * mStrength / 255f);
		if(tmp_amount > 0)
		{
			tmp_strength_bitmap = Bitmap.createScaledBitmap(tmp_strength_bitmap, tmp_amount, 39, true);
			tmp_canvas.drawBitmap(tmp_strength_bitmap, 148, 266, paint);
		}

		drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.result_dexterity);						
		Bitmap tmp_dexterity_bitmap = drawable.getBitmap();
		tmp_amount = (int)(232 * mDexterity / 255f);
		if(tmp_amount > 0)
		{
			tmp_dexterity_bitmap = Bitmap.createScaledBitmap(tmp_dexterity_bitmap, tmp_amount, 39, true);
			tmp_canvas.drawBitmap(tmp_dexterity_bitmap, 148, 342, paint);
		}

		drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.result_vitality);						
		Bitmap tmp_vitality_bitmap = drawable.getBitmap();
		tmp_amount = (int)(232 * mVitality / 255f);
		if(tmp_amount > 0)
		{
			tmp_vitality_bitmap = Bitmap.createScaledBitmap(tmp_vitality_bitmap, tmp_amount, 39, true);
			tmp_canvas.drawBitmap(tmp_vitality_bitmap, 148, 418, paint);
		}

		drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.result_intelligence);						
		Bitmap tmp_intelligence_bitmap = drawable.getBitmap();
		tmp_amount = (int)(232 * mIntelligence / 255f);
		if(tmp_amount > 0)
		{
			tmp_intelligence_bitmap = Bitmap.createScaledBitmap(tmp_intelligence_bitmap, tmp_amount, 39, true);
			tmp_canvas.drawBitmap(tmp_intelligence_bitmap, 148, 494, paint);
		}
		
		// A new paint for the white stat numbers: size 28 for the four stats, then 20 for life and
		// energy.
		tmp_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tmp_paint.setTextSize(28);
		tmp_paint.setColor(Color.argb(255, 255, 255, 255));
		tmp_paint.setTypeface(YourLV.mTypeface);
		tmp_canvas.drawText(String.format("%d", mStrength), 405, 295, tmp_paint);
		tmp_canvas.drawText(String.format("%d", mDexterity), 405, 371, tmp_paint);
		tmp_canvas.drawText(String.format("%d", mVitality), 405, 447, tmp_paint);
		tmp_canvas.drawText(String.format("%d", mIntelligence), 405, 523, tmp_paint);
		
		tmp_paint.setTextSize(20);
		tmp_canvas.drawText(String.format("%d", mLife), 80, 569, tmp_paint);
		tmp_canvas.drawText(String.format("%d", mEnergy), 360, 569, tmp_paint);

		return tmp_bitmap;
	}
	
	/**
	 * Asks the media scanner to add the saved file. The receiver is registered and unregistered
	 * around the send within the same call, so it receives nothing in between.
	 */
	public void setMediaScan(File file)
	{
		IntentFilter intentfilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentfilter.addDataScheme("file");
		registerReceiver(mReceiver, intentfilter);
		
		Intent scanintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		sendBroadcast(scanintent);
		
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Both branches are empty, so receiving either action has no effect.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {

	    	if(intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) 
	    	{
	    	        
	    	}
	    	if(intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
	    	{

	    	}
	    }
	};
	
	/**
	 * Needs mTwitterAccessToken to be set. It shows the dialog through mHandler, then uploads on
	 * its own thread: the card goes to TwitPic through a temporary file, and the returned URL is
	 * tweeted under fixed text.
	 */
	public void imageUploadToTwitter()
	{
		YourLV.mHandler.post(new Runnable() {
			public void run() {
				mProgressDialog = ProgressDialog.show(YourLVResult.this, 
													  YourLVMessage.strTwitterTitle[YourLVMessage.iLanguage], 
													  YourLVMessage.strLoading[YourLVMessage.iLanguage]);
			}
		});
		
		Thread upload_thread = new Thread(new Runnable() {
			public void run() {										
				ConfigurationBuilder cb = new ConfigurationBuilder();
				
                String oAuthAccessToken = mTwitterAccessToken.getToken();
                String oAuthAccessTokenSecret = mTwitterAccessToken.getTokenSecret();
	            String oAuthConsumerKey = YourLVTwitter.TWITTER_CONSUMER_KEY;
	            String oAuthConsumerSecret = YourLVTwitter.TWITTER_CONSUMER_SECRET;

	            cb.setOAuthAccessToken(oAuthAccessToken);
	            cb.setOAuthAccessTokenSecret(oAuthAccessTokenSecret);
	            cb.setOAuthConsumerKey(oAuthConsumerKey);
	            cb.setOAuthConsumerSecret(oAuthConsumerSecret);

	            Configuration conf = cb.build();

	            // One configuration, holding the access and consumer credentials, drives both the
	            // media upload authorization and the Twitter client; the TwitPic key comes from
	            // getConfiguration.
	            OAuthAuthorization auth = new OAuthAuthorization(conf);

	            TwitterFactory factory = new TwitterFactory(conf);
	            Twitter twitter = factory.getInstance();
	            
	            ImageUploadFactory iFactory = new ImageUploadFactory(YourLVResult.this.getConfiguration(YourLVTwitter.TWIPIC_API_KEY));
	            ImageUpload upload = iFactory.getInstance(MediaProvider.TWITPIC, auth);

	            // The temporary name uses the clock, for example tmp_1000.jpg at 1000 ms, in the
	            // storage root.
	            String fileSdPath= "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";  //檔案名稱
	            
	            // 取得 SD Card 路徑
	            File fileSd = new File(Environment.getExternalStorageDirectory(), fileSdPath);
				try {
					fileSd.createNewFile();
					OutputStream out = new FileOutputStream(fileSd);
					Bitmap tmp_bitmap = getResultImage();
					tmp_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					tmp_bitmap.recycle();
					out.close();
					
					InputStream imagefile = new FileInputStream(fileSd);
					try {
						// upload returns the image URL, which becomes the second line of the
						// status.
						String url = upload.upload("Your LV. Camera - " + System.currentTimeMillis(), imagefile);
						twitter.updateStatus("Your LV. Camera" + "\n" + url);
					} finally {
						imagefile.close();
					}
					
					YourLV.mHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(YourLVResult.this, YourLVMessage.strSNSUploadSuccess[YourLVMessage.iLanguage], Toast.LENGTH_LONG).show();
						}
					});
					
				} catch (Exception e) {
					postFailedToast();
				}
				
				// Runs after both success and a caught failure, so the temporary file is removed
				// either way; the dialog is dismissed the same way below.
				fileSd.delete();
				
				YourLV.mHandler.post(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
					}
				});
			}
		});
		upload_thread.start();
	}
	
	/**
	 * Called from AuthorizeListener.onComplete. It shows the dialog through mHandler and uploads
	 * on a worker thread through mFacebook.
	 */
	public void imageUploadToFacebook()
	{
		YourLV.mHandler.post(new Runnable() {
			public void run() {
				mProgressDialog = ProgressDialog.show(YourLVResult.this, 
													  YourLVMessage.strFacebookTitle[YourLVMessage.iLanguage], 
													  YourLVMessage.strLoading[YourLVMessage.iLanguage]);
			}
		});
		
		Thread upload_thread = new Thread(new Runnable() {
			public void run() {
				String fileSdPath= "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
	            File fileSd = new File(Environment.getExternalStorageDirectory(), fileSdPath);
	            try {
					fileSd.createNewFile();
					OutputStream out = new FileOutputStream(fileSd);
					Bitmap tmp_bitmap = getResultImage();
					tmp_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					tmp_bitmap.recycle();
					out.close();
					
					InputStream fileInput = new FileInputStream(fileSd);
					// For a local file, available() gives the remaining length, so data holds the
					// whole PNG; readFully throws EOFException if the stream ends sooner, which
					// the catch turns into the failure toast.
					int size = fileInput.available();
					byte[] data = new byte[size];
					try {
						new DataInputStream(fileInput).readFully(data);
					} finally {
						fileInput.close();
					}
					
					Bundle tmp_bundle = new Bundle();
					tmp_bundle.putString("message", "Your LV. Camera");
					tmp_bundle.putString("name", "");
					tmp_bundle.putString("link", "");
					tmp_bundle.putString("description", "");					
					// The photo bytes travel in the same Bundle as the text fields, under a
					// file-name key built from the clock.
					tmp_bundle.putByteArray("YourLV_" + System.currentTimeMillis() + ".jpg", data);
					
					// A blocking network call; success is reported whenever it returns without
					// throwing.
					mFacebook.request("me/photos", tmp_bundle, "POST");
					
					YourLV.mHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(YourLVResult.this, YourLVMessage.strSNSUploadSuccess[YourLVMessage.iLanguage], Toast.LENGTH_LONG).show();
						}
					});
					
				} catch (Exception e) {
					postFailedToast();
				} 
				
				fileSd.delete();
				
				YourLV.mHandler.post(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
					}
				});
			}
		});
		upload_thread.start();
	}
	
	/**
	 * Writes one string into the private preferences file named by PreferenceName. commit()
	 * writes synchronously before returning.
	 */
	public void setAppPreferences(Activity context, String PrefereceKey, String PrefereceValue, String PreferenceName)
	{
		SharedPreferences Preference = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefEditor = Preference.edit();
		prefEditor.putString(PrefereceKey, PrefereceValue);
		prefEditor.commit();
	}
	
	/**
	 * Missing keys yield "", which the Twitter OK branch treats as having no token.
	 */
	public String getAppPreferences(Activity context, String PrefereceKey, String PreferenceName)
	{
		SharedPreferences Preference = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
		
		return Preference.getString(PrefereceKey, "");
	}

	/**
	 * Holds only the media provider API key for ImageUploadFactory; the Twitter credentials go in
	 * the separate configuration in imageUploadToTwitter.
	 */
	private Configuration getConfiguration(String apiKey)
	{
		ConfigurationBuilder builder = new ConfigurationBuilder();
		Configuration conf = builder.setMediaProviderAPIKey(apiKey).build();
		return conf;
	}
	
	/**
	 * Tells of a failed request with a toast; callable from any thread.
	 */
	private void postFailedToast()
	{
		YourLV.mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(YourLVResult.this, YourLVMessage.strSNSFailed[YourLVMessage.iLanguage], Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Callbacks for mFacebook.authorize2. Success starts the upload; cancel and both error kinds
	 * log out, drop mFacebook and show the failure toast, so the next OK press creates a new
	 * instance.
	 */
	public class AuthorizeListener implements DialogListener {

		public void onCancel() {
			if(mFacebook != null)
			{
				try {
					mFacebook.logout(YourLVResult.this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mFacebook = null;
			}
			postFailedToast();
		}

		/**
		 * imageUploadToFacebook posts its own dialog and starts its own thread, so it can be
		 * called from here directly.
		 */
		public void onComplete(Bundle values) {
			imageUploadToFacebook();
		}

		public void onError(DialogError e) {
			if(mFacebook != null)
			{
				try {
					mFacebook.logout(YourLVResult.this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mFacebook = null;
			}
			postFailedToast();
		}

		public void onFacebookError(FacebookError e) {
			if(mFacebook != null)
			{
				try {
					mFacebook.logout(YourLVResult.this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mFacebook = null;
			}
			postFailedToast();
		}
	}
}
