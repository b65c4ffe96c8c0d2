// Stand-in for Google Play services' PlusShare: builds a plain ACTION_SEND intent
// addressed to the Google+ app.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {
		private String type = "text/plain";
		private CharSequence text;
		private Uri contentUrl;

		public Builder(Context context) {
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		/** ACTION_SEND for the Google+ app; the content URL is added to the text. */
		public Intent getIntent() {
			StringBuilder body = new StringBuilder();
			if (text != null) {
				body.append(text);
			}
			if (contentUrl != null) {
				if (body.length() > 0) {
					body.append(' ');
				}
				body.append(contentUrl);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(type);
			intent.setPackage("com.google.android.apps.plus");
			intent.putExtra(Intent.EXTRA_TEXT, body.toString());
			return intent;
		}
	}
}
