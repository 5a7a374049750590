package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): an ad unit.
 */
public interface Ad {
}
