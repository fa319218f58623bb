// Stand-in for the MobileCore ad SDK: init, load and show report their events to the registered
// listeners on the main looper; no ad network is reached and nothing is drawn.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MobileCore {
	public enum AD_UNITS { INTERSTITIAL }
	public enum AD_UNIT_TRIGGER { DEFAULT }
	public enum LOG_TYPE { DEBUG }

	private static final List<AdUnitEventListener> sListeners = new ArrayList<AdUnitEventListener>();
	private static final Set<AD_UNITS> sReady = EnumSet.noneOf(AD_UNITS.class);

	public static void registerAdUnitEventListener(AdUnitEventListener listener) {
		if (!sListeners.contains(listener)) sListeners.add(listener);
	}

	/**
	 * Any non-empty hash counts as a successful init, and nothing is checked with a server.
	 */
	public static void init(Activity activity, String developerHashcode, LOG_TYPE logType, AD_UNITS... units) {
		boolean ok = developerHashcode != null && developerHashcode.length() > 0;
		for (AD_UNITS unit : units)
			report(unit, ok ? EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED : EVENT_TYPE.AD_UNIT_INIT_FAILED, null);
	}

	/**
	 * Every load succeeds here, so AD_UNIT_LOAD_ERROR is never reported.
	 */
	public static void loadAdUnit(AD_UNITS unit) {
		sReady.add(unit);
		report(unit, EVENT_TYPE.AD_UNIT_READY, null);
	}

	public static boolean isReady(AD_UNITS unit) {
		return sReady.contains(unit);
	}

	public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger) {
		show(trigger);
	}

	public static void showInterstitial(Activity activity, String trigger) {
		show(AD_UNIT_TRIGGER.DEFAULT);
	}

	private static void show(AD_UNIT_TRIGGER trigger) {
		boolean ready = sReady.remove(AD_UNITS.INTERSTITIAL);
		report(AD_UNITS.INTERSTITIAL, ready ? EVENT_TYPE.AD_UNIT_SHOW : EVENT_TYPE.AD_UNIT_NOT_READY, trigger);
	}

	private static void report(final AD_UNITS unit, final EVENT_TYPE event, final AD_UNIT_TRIGGER trigger) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AdUnitEventListener listener : new ArrayList<AdUnitEventListener>(sListeners))
					listener.onAdUnitEvent(unit, event, trigger);
			}
		});
	}
}
