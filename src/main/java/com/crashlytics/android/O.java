package com.crashlytics.android;

final class O implements Runnable {
    private F a;

    O(F ec) {
        this.a = ec;
    }

    @Override
    public final void run() {
        this.a.a(F.access$1000(this.a, n.a));
    }
}
