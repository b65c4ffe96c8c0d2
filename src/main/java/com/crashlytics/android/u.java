package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

final class u implements E {
    private Crashlytics b;
    private Context a;

    u(Crashlytics crashlytics, Context context) {
        this.b = crashlytics;
        this.a = context;
    }

    @Override
    public final Object a(aT fc) {
        if (!(this.a instanceof Activity) || !this.b.m()) {
            return Boolean.valueOf(true);
        }
        return Crashlytics.access$1000(this.b, (Activity) this.a, fc.c);
    }
}
