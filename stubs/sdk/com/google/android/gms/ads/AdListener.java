// Stand-in for Google Play services' AdMob ad listener.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; Google's AdListener also has failure, open and close callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
