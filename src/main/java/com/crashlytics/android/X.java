package com.crashlytics.android;

import java.util.Date;
import java.util.concurrent.Callable;

final class X implements Callable {
    private F d;
    private Date a;
    private Thread b;
    private Throwable c;

    X(F ec, Date date, Thread thread, Throwable ex) {
        this.d = ec;
        this.a = date;
        this.b = thread;
        this.c = ex;
    }

    @Override
    public final Object call() throws Exception {
        F.access$800(this.d, this.a, this.b, this.c);
        return null;
    }
}
