/*
 * Both methods return FontSpan's values unchanged and keep no state of their own.
 */
package common.app.core.lib.util.keys;

import app.ui.font.FontSpan;

/**
 * Hands on pieces of the data API's address.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String prepareKey() {
        return FontSpan.getApiKeyParam();
    }

    public static String verifyKey() {
        return FontSpan.getName();
    }
}
