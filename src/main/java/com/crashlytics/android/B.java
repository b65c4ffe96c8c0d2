package com.crashlytics.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class B extends i {
    private Crashlytics d;
    private Context a;
    private float b;
    private CountDownLatch c;

    B(Crashlytics crashlytics, Context context, float delay,
            CountDownLatch latch) {
        this.d = crashlytics;
        this.a = context;
        this.b = delay;
        this.c = latch;
    }

    @Override
    public final void a() {
        try {
            Crashlytics.access$900(this.d, this.a, this.b);
            this.d.h.e();
        } catch (Exception e) {
            ba.b("Problem encountered during Crashlytics initialization.", e);
        } finally {
            this.c.countDown();
        }
    }
}
