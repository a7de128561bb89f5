// Stand-in for Facebook Audience Network `com.facebook.ads.Ad` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

/** An ad object; the listeners receive the ad that answered. */
public interface Ad {
}
