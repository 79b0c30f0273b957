package com.appnext.base.a;

import com.appnext.base.a.c.c_2;

/**
 * Lazily created singleton that holds three helper instances.
 */
public class a_2 {
    private static volatile a_2 dA;
    private com.appnext.base.a.c.a_2 dx = new com.appnext.base.a.c.a_2();
    private com.appnext.base.a.c.b_2 dy = new com.appnext.base.a.c.b_2();
    private c_2 dz = new c_2();

    private a_2() {
    }

    /**
     * Replaces the helpers with new instances, so references obtained earlier from Z, aa and ab
     * become stale.
     */
    private void Y() {
        this.dx = new com.appnext.base.a.c.a_2();
        this.dy = new com.appnext.base.a.c.b_2();
        this.dz = new c_2();
    }

    public final com.appnext.base.a.c.a_2 Z() {
        return this.dx;
    }

    /**
     * Double-checked locking is safe here only because dA is volatile, so other threads never see
     * a half-built instance.
     */
    public static a_2 X() {
        if (dA == null) {
            synchronized (a_2.class) {
                if (dA == null) {
                    dA = new a_2();
                }
            }
        }
        return dA;
    }

    public final com.appnext.base.a.c.b_2 aa() {
        return this.dy;
    }

    public final c_2 ab() {
        return this.dz;
    }
}
