// Stand-in for QuickAction3D's QuickAction: a popup anchored to a view with one tappable
// row per ActionItem (its title, with its icon beside it); a tap dismisses the popup and
// tells the OnActionItemClickListener which item was chosen.
package com.lovy.quickaction3d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow popup;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public ActionItem getActionItem(int pos) {
		return items.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the items in a popup below anchor. */
	public void show(View anchor) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		row.setBackgroundColor(Color.DKGRAY);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			row.addView(itemView(items.get(i), i, pad));
		}
		popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		// Always below the anchor; QuickAction3D puts the popup above or below by room on screen,
		// with an arrow.
		popup.showAsDropDown(anchor);
	}

	private View itemView(final ActionItem item, final int pos, int pad) {
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setPadding(pad, pad, pad, pad);
		view.setCompoundDrawablePadding(pad / 2);
		if (orientation == VERTICAL) {
			view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		}
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, item.getActionId());
				}
			}
		});
		return view;
	}

	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	/** The popup of the last show(), or null before the first; its content view holds the items. */
	public PopupWindow getPopupWindow() {
		return popup;
	}
}
