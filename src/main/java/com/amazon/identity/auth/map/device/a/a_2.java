/*
 * Abstract base holding one shared android Time for subclasses and a static helper that converts
 * seconds to milliseconds by multiplying by 1000.
 */
package com.amazon.identity.auth.map.device.a;

import android.text.format.Time;

public abstract class a_2 implements b {

    private static final String b = "com.amazon.identity.auth.map.device.a.a";

    private final String c = null;

    protected final Time a = new Time();

    private a_2() {}

    // Converts seconds to milliseconds.
    public static long a(long j) {
        return j * 1000L;
    }
}
