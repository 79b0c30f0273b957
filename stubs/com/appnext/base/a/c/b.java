/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.base.a.c;

/** One of the three helpers that com.appnext.base.a.a holds. */
public class b {
}
