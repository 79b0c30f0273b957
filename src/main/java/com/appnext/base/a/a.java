/*
 * Holds one lazily created, process-wide instance that owns one each of three helper objects from
 * com.appnext.base.a.c and returns them through its accessors.
 */
package com.appnext.base.a;

import com.appnext.base.a.c.c;

public class a {
    private static volatile a dA;
    private com.appnext.base.a.c.a dx = new com.appnext.base.a.c.a();
    private com.appnext.base.a.c.b dy = new com.appnext.base.a.c.b();
    private c dz = new c();

    private a() {
    }

    private void Y() {
        this.dx = new com.appnext.base.a.c.a();
        this.dy = new com.appnext.base.a.c.b();
        this.dz = new c();
    }

    public final com.appnext.base.a.c.a Z() {
        return this.dx;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see only a fully built
     * instance, and the second null check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static a X() {
        if (dA == null) {
            synchronized (a.class) {
                if (dA == null) {
                    dA = new a();
                }
            }
        }
        return dA;
    }

    public final com.appnext.base.a.c.b aa() {
        return this.dy;
    }

    public final c ab() {
        return this.dz;
    }
}
