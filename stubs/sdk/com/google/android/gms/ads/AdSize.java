// Stand-in for Google Play services' AdMob banner sizes.
package com.google.android.gms.ads;

/**
 * Holds only a name. Google's AdSize carries a width and a height.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
	private final String mName;

	private AdSize(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
