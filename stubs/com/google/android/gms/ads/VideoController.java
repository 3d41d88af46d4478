// Stand-in for the Google Mobile Ads SDK (not served here): the app only declares a field of this type.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoController() {
    }
}
