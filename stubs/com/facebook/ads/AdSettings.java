package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network: the devices that get test ads (the stand-in serves none).
 */
public class AdSettings {
    /**
     * Empty: unlike the library, no device is registered for test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
