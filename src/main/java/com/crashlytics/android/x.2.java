package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

final class x implements Runnable {
    final Crashlytics b;
    private Activity c;
    final D a;
    private ak d;
    private ay e;

    x(Crashlytics cl, Activity activity, D state, ak text,
            ay options) {
        this.b = cl;
        this.c = activity;
        this.a = state;
        this.d = text;
        this.e = options;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.c);
        y dismissListener = new y(this);
        float scale = this.c.getResources().getDisplayMetrics().density;
        int padding = Crashlytics.access$700(this.b, scale, 5);
        TextView messageTextView = new TextView(this.c);
        messageTextView.setAutoLinkMask(15);
        messageTextView.setText(this.d.b());
        messageTextView.setTextAppearance(this.c, android.R.style.TextAppearance_Medium);
        messageTextView.setPadding(padding, padding, padding, padding);
        messageTextView.setFocusable(false);
        ScrollView scrollView = new ScrollView(this.c);
        scrollView.setPadding(Crashlytics.access$700(this.b, scale, 14),
                Crashlytics.access$700(this.b, scale, 2),
                Crashlytics.access$700(this.b, scale, 10),
                Crashlytics.access$700(this.b, scale, 12));
        scrollView.addView(messageTextView);
        builder.setView(scrollView).setTitle(this.d.a())
                .setCancelable(false).setNeutralButton(this.d.c(), dismissListener);
        if (this.e.d) {
            z negativeClickListener = new z(this);
            builder.setNegativeButton(this.d.e(), negativeClickListener);
        }
        if (this.e.f) {
            A positiveClickListener = new A(this);
            builder.setPositiveButton(this.d.d(), positiveClickListener);
        }
        builder.show();
    }
}
