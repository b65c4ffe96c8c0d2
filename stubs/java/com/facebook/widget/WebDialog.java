// Stand-in for the Facebook SDK's WebDialog: without Facebook sign-in nothing can be
// posted, so the dialog shows what would be shared and only offers to cancel; canceling
// reports a FacebookOperationCanceledException to the OnCompleteListener.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private OnCompleteListener listener;

	/**
	 * Unlike the SDK's WebDialog, which loads Facebook's dialog page, this stub only shows the
	 * parameters as text.
	 */
	private WebDialog(Context context, String action, Bundle params) {
		super(context);
		setTitle("Facebook " + action);
		TextView text = new TextView(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText(describe(params) + "\nFacebook is not signed in; nothing can be posted.");
		setContentView(text);
		setCancelable(true);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onComplete(null, new FacebookOperationCanceledException("User canceled the dialog"));
				}
			}
		});
	}

	private static String describe(Bundle params) {
		StringBuilder s = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				s.append(key).append(": ").append(params.get(key)).append('\n');
			}
		}
		return s.toString();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;
		private WebDialog built;

		/**
		 * The session is ignored here, whereas the SDK's builder takes its app id and access token
		 * from it.
		 */
		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		/** Also reaches a dialog already built by this builder. */
		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			if (built != null) {
				built.setOnCompleteListener(listener);
			}
			return this;
		}

		public WebDialog build() {
			built = new WebDialog(context, action, params);
			built.setOnCompleteListener(listener);
			return built;
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, "feed", params);
		}
	}
}
