/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC
}
