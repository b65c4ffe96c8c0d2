package com.telveto.android.slideout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Slide-out menu: prepare() captures the screen that opens the menu as a picture; the menu
 * activity then shows that picture as a cover pushed aside by the menu width, with the menu in
 * the space it leaves. A tap on the cover, or close(), goes back to the screen.
 */
public class SlideoutHelper {

	/**
	 * Static, so the picture taken in the opening activity reaches the menu activity's helper.
	 * sWidth is -1 until prepare runs.
	 */
	private static Bitmap sCoverBitmap = null;
	private static int sWidth = -1;

	public static void prepare(Activity activity, int id, int width, View v, String controlid, String actname) {
		// Frees the previous picture's pixels before it is replaced.
		if (sCoverBitmap != null) {
			sCoverBitmap.recycle();
		}
		View content = activity.findViewById(id);
		// createBitmap rejects a zero size, so a view not yet laid out gives a 1 by 1 picture.
		sCoverBitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.ARGB_8888);
		content.draw(new android.graphics.Canvas(sCoverBitmap));
		sWidth = width;
	}

	private Activity mActivity;
	private ImageView mCover;
	private View mPlaceholder;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Replaces the activity's content view, so call it before anything is added to
	 * slideout_placeholder.
	 */
	public void activate() {
		mActivity.setContentView(R.layout.slideout);
		mCover = (ImageView) mActivity.findViewById(R.id.slidedout_cover);
		mPlaceholder = mActivity.findViewById(R.id.slideout_placeholder);
		mCover.setImageBitmap(sCoverBitmap);
		mCover.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
	}

	public void open() {
		int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		// width from prepare is the part of the cover left visible. With a 480 px screen and width
		// 80, the menu is 400 px wide and the cover starts at x 400.
		int menuWidth = screenWidth - sWidth;
		mPlaceholder.setLayoutParams(new AbsoluteLayout.LayoutParams(menuWidth, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		mCover.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, menuWidth, 0));
	}

	public void close() {
		// No exit animation, so the real screen appears where its picture was.
		mActivity.finish();
		mActivity.overridePendingTransition(0, 0);
	}
}
