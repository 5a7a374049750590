/*
 * Sends exceptions to an error reporter obtained through d_2.a(). The static recordException
 * delegates to the Companion instance. When that lookup throws IllegalStateException, the
 * exception is silently dropped.
 */
package com.telriro.storagehelper.utils;

import p9.d_2;

import y.c_2;

public final class CrashlyticsUtils {

    public static final Companion Companion = new Companion();

    public static final void recordException(Throwable e) {
        Companion.recordException(e);
    }

    /**
     * Firebase Crashlytics helper class for logging exceptions
     */
    public static final class Companion {

        private Companion() { }

        /**
         * Returns null instead of throwing when d_2.a() throws IllegalStateException.
         */
        private d_2 getFirebaseCrashlytics() {
            try {
                return d_2.a();
            } catch (IllegalStateException e) {
                return null;
            }
        }

        /**
         * A null reporter makes this a no-op.
         */
        public final void recordException(Throwable throwable) {
            c_2.f(throwable, "throwable");
            d_2 firebaseCrashlytics = getFirebaseCrashlytics();
            if (firebaseCrashlytics != null) {
                firebaseCrashlytics.b(throwable);
            }
        }
    }
}
