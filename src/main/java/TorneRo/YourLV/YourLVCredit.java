/*
 * Credits screen: one button closes the screen, and the other opens a web link through an
 * ACTION_VIEW intent.
 */
package TorneRo.YourLV;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

public class YourLVCredit extends Activity
{
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credit);
		setButtonEvent();
	}
	
	public void setButtonEvent()
	{
		ImageButton back_button = (ImageButton)findViewById(R.id.credit_back);
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to whichever activity opened the credits.
				finish();
			}
		});
		
		ImageButton sensormouse_button = (ImageButton)findViewById(R.id.credit_sensormouse);
		sensormouse_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri url = Uri.parse("https://market.android.com/details?id=TorneRo.SensorMouse");	
				// ACTION_VIEW lets the system pick any installed app that can handle the link.
				Intent web = new Intent(Intent.ACTION_VIEW, url);
				startActivity(web);
			}
		});
	}
}
