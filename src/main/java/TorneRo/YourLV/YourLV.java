/*
 * Splash screen that prepares the app and then hands off to the menu. On create it makes sure
 * face.xml exists in the app's data folder, initialises the native library, and sets up the static
 * Handler and Typeface that other screens share. It also selects Korean messages for a "ko"
 * locale. A worker thread waits two seconds and then posts the switch to YourLVMenu back to the
 * main thread. The native library is loaded when the class loads, before any native call.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class YourLV extends Activity {
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	static 
	{
		// Runs once when the class loads, so both native methods below are bound before onCreate
		// calls nativeInit.
		System.loadLibrary("YourLV");
	}
    
    public static native void nativeInit();   
    /**
     * Pixels are row-major ARGB ints, iWidth per row, iWidth*iHeight in all; the activity instance
     * is passed so native code can call back into it.
     */
    public static native void nativeOpencvFaceDetect(YourLVFaceSelection faceSelectionInstance, int[] pixels, int iWidth, int iHeight);
    
	/**
	 * Created on the main thread by the first onCreate, so Runnables posted to it run on the UI
	 * thread; other screens post through it and rely on this activity having run first.
	 */
	public static Handler mHandler = null;
	public static Typeface mTypeface = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        // Runs before nativeInit, so face.xml is already on disk by the time the library is
        // initialised.
        resCopy();
    	nativeInit();
        
        if(mHandler==null)
        {
        	mHandler = new Handler();
		}
        
        if(mTypeface == null)
        {
        	mTypeface = Typeface.SERIF;
        }
        
        Locale lc = getResources().getConfiguration().locale;
        // Only Korean switches the index; every other language keeps English, and the static value
        // holds for the whole process.
        if(lc.getLanguage().equals("ko")==true)
        {
        	YourLVMessage.iLanguage = YourLVMessage.LANGUAGE_KR;
        }
        
        // Show the splash screen for two seconds, then open the menu
        Thread thread = new Thread(new Runnable(){
    		@Override
    		public void run()
    		{
    			try
    			{
    				Thread.sleep(2000);
    			}
    			catch(InterruptedException ex)
    			{
    				ex.printStackTrace();
    			}
    			
    			// Starting an activity has to happen on the UI thread, so the worker only sleeps
    			// and then posts; an interrupt just opens the menu early.
    			mHandler.post(new Runnable(){
    				@Override
    				public void run()
    				{
    					Intent intent = new Intent(YourLV.this, YourLVMenu.class);
						startActivity(intent);
						
						// Removes the splash from the back stack, so Back from the menu does not
						// return here.
						finish();
    				}	
    			});
    		}
    	});
		thread.start();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// super is skipped for a Back press, so the default Back handling never starts during
			// the splash.
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void resCopy()
	{
		String strFilePath= "/data/data/TorneRo.YourLV/face.xml";
		File file = new File(strFilePath);
		if(file.exists()==false)
		{
			faceXmlSaveToDataFolder();
		}
		else 
		{
			// A file whose length differs from the fixed byte count is rewritten, so a partial
			// copy from an earlier failed run is replaced on the next launch.
			if(file.length()!=1254733)
				faceXmlSaveToDataFolder();
		}
	}
	
	/**
	 * face1.dat is written first and face2.dat second; the file is opened with append set to
	 * false, so the file holds exactly these two parts in that order.
	 */
	public void faceXmlSaveToDataFolder()
	{
		String strFaceXmlName1 = "face1.dat";
		String strFaceXmlName2 = "face2.dat";
		String strFilePath= "/data/data/TorneRo.YourLV/face.xml";
		InputStream is=null;
		FileOutputStream fos=null;
		try 
		{
			File file = new File(strFilePath);
			
			is = getAssets().open(strFaceXmlName1);
			// available() is taken as the asset's full size, and readFully then reads exactly that
			// many bytes.
			int size = is.available();
			byte[] buffer = new byte[size];
			new DataInputStream(is).readFully(buffer);
			
			file.createNewFile();
			fos = new FileOutputStream(strFilePath,false);
			fos.write(buffer);
			is.close();
			
			is = getAssets().open(strFaceXmlName2);
			size = is.available();
			buffer = new byte[size];
			new DataInputStream(is).readFully(buffer);
			
			fos.write(buffer);
			is.close();
			
			fos.close();
		}
		catch (Exception e) 
		{
			// On failure the file can be left partly written; the length check in resCopy detects
			// this on the next start.
			e.printStackTrace();	
			if(is!=null)
			{
				try 
				{				
					is.close();
				} 
				catch (IOException e1) 
				{
					e1.printStackTrace();
				}
			}
			
			if(fos!=null)
			{
				try
				{				
					fos.close();
				} 
				catch (IOException e1) 
				{				
					e1.printStackTrace();
				}
			}
		} 	    
	}
}
