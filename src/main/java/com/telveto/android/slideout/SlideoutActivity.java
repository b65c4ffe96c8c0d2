/*
 * Hosts a slide-out panel by handing the work to SlideoutHelper. The static prepare forwards its
 * arguments to SlideoutHelper.prepare and logs the width. onCreate creates a helper for this
 * activity and calls activate before open.
 */
package com.telveto.android.slideout;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class SlideoutActivity extends Activity {
	
	public static void prepare(Activity activity, int slideoutResID, int w, View v,String controlid,String actname) 
	{
		SlideoutHelper.prepare(activity, slideoutResID, w, v,controlid,actname);
		Log.d("test", "SlideOut"+w);
	}
	
	private SlideoutHelper mSlideoutHelper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mSlideoutHelper = new SlideoutHelper(this);
        mSlideoutHelper.activate();
        mSlideoutHelper.open();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Handled;

		switch (keyCode) {
		// Back closes the panel through the helper and reports the key as handled, so Activity's
		// own back handling is skipped; any other key goes to Activity.
		case KeyEvent.KEYCODE_BACK:
			mSlideoutHelper.close();
			Handled = true;
			break;

		default:
			Handled = super.onKeyDown(keyCode, event);
			break;
		}

		return Handled;
	}

}
