package com.crashlytics.android;

import java.util.Date;

final class Z implements Runnable {
    private F d;
    private Date a;
    private Thread b;
    private Throwable c;

    Z(F ec, Date date, Thread thread, Throwable ex) {
        this.d = ec;
        this.a = date;
        this.b = thread;
        this.c = ex;
    }

    @Override
    public final void run() {
        if (!this.d.m.get()) {
            F.access$1200(this.d, this.a, this.b, this.c);
        }
    }
}
