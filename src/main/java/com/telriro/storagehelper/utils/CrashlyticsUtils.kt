package com.telriro.storagehelper.utils

import z6.d_2

class CrashlyticsUtils {
    companion object {
        /**
         * Returns an instance of FirebaseCrashlytics.
         *
         * @return If available - the fully initialized instance. If not - **null**.
         */
        private fun getFirebaseCrashlytics(): d_2? {
            return try {
                d_2.a()
            } catch (e: IllegalStateException) {
                null
            }
        }

        @JvmStatic
        fun recordException(throwable: Throwable) {
            getFirebaseCrashlytics()?.b(throwable)
        }
    }
}
