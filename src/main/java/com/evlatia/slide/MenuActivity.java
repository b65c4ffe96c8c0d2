/*
 * Shows the slide-out menu: onCreate lets SlideoutHelper swap in its layout, adds a MenuFragment
 * into that layout's placeholder, then sizes menu and cover with open(); the back key closes
 * through the helper.
 */
package com.evlatia.slide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.telveto.android.slideout.SlideoutHelper;

import orm.evlatia.R;

/**
 * Hosts the slide-out menu (MenuFragment) over the picture of the screen that opened it.
 */
public class MenuActivity extends FragmentActivity {

	private SlideoutHelper mSlideoutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHelper(this);
		mSlideoutHelper.activate();
		// Must come after activate(), whose setContentView supplies the slideout_placeholder
		// container this fragment goes into.
		getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, new MenuFragment()).commit();
		mSlideoutHelper.open();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSlideoutHelper.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
