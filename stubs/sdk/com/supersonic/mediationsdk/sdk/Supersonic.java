// Stand-in for Supersonic's mediation agent. It does the SDK's own part: it holds the provider
// settings that the ad service would send (providers.json beside it), loads each provider's
// adapter by the SDK's naming rule com.supersonic.adapters.<name in lower case>.<Name>Adapter,
// forwards the app's calls to the adapters and their callbacks to the app's listener.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ProviderSettings;
import com.supersonic.mediationsdk.logger.SupersonicError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Supersonic implements InterstitialManagerListener {
	private static final String DEFAULT_PLACEMENT = "DefaultInterstitial";
	private final Map<String, ProviderSettings> mSettings = new LinkedHashMap<String, ProviderSettings>();
	private final List<AbstractAdapter> mAdapters = new ArrayList<AbstractAdapter>();
	private InterstitialListener mListener;

	Supersonic() {
		try (InputStream in = Supersonic.class.getResourceAsStream("providers.json")) {
			JSONArray providers = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (int i = 0; i < providers.length(); i++) {
				JSONObject provider = providers.getJSONObject(i);
				mSettings.put(provider.getString("name"), new ProviderSettings(provider.getJSONObject("interstitial")));
			}
		} catch (Exception e) {
			Log.e("Supersonic", "no provider settings", e);
		}
	}

	public ProviderSettings getProviderSettings(String providerName) {
		return mSettings.get(providerName);
	}

	public void setInterstitialListener(InterstitialListener listener) {
		mListener = listener;
	}

	public void initInterstitial(Activity activity, String appKey, String userId) {
		if (mAdapters.isEmpty()) {
			for (String name : mSettings.keySet()) {
				try {
					Class<?> c = Class.forName("com.supersonic.adapters." + name.toLowerCase() + "." + name + "Adapter");
					mAdapters.add((AbstractAdapter) c.getMethod("getInstance", String.class, String.class).invoke(null, name, null));
				} catch (Exception e) {
					Log.e("Supersonic", "no adapter for " + name, e);
				}
			}
		}
		for (AbstractAdapter adapter : mAdapters) {
			adapter.setInterstitialListener(this);
			adapter.initInterstitial(activity, appKey, userId);
		}
	}

	public void loadInterstitial() {
		for (AbstractAdapter adapter : mAdapters) adapter.loadInterstitial();
	}

	public boolean isInterstitialReady() {
		for (AbstractAdapter adapter : mAdapters) if (adapter.isInterstitialReady()) return true;
		return false;
	}

	public void showInterstitial() {
		for (AbstractAdapter adapter : mAdapters) {
			if (adapter.isInterstitialReady()) {
				adapter.showInterstitial(DEFAULT_PLACEMENT);
				return;
			}
		}
	}

	public void onResume(Activity activity) {
		for (AbstractAdapter adapter : mAdapters) adapter.onResume(activity);
	}

	public void onPause(Activity activity) {
		for (AbstractAdapter adapter : mAdapters) adapter.onPause(activity);
	}

	@Override public void onInterstitialInitSuccess(AbstractAdapter adapter) { mListener.onInterstitialInitSuccess(); }
	@Override public void onInterstitialInitFailed(SupersonicError error, AbstractAdapter adapter) { mListener.onInterstitialInitFailed(error); }
	@Override public void onInterstitialReady(AbstractAdapter adapter) { mListener.onInterstitialReady(); }
	@Override public void onInterstitialLoadFailed(SupersonicError error, AbstractAdapter adapter) { mListener.onInterstitialLoadFailed(error); }
	@Override public void onInterstitialOpen(AbstractAdapter adapter) { mListener.onInterstitialOpen(); }
	@Override public void onInterstitialClose(AbstractAdapter adapter) { mListener.onInterstitialClose(); }
	@Override public void onInterstitialShowSuccess(AbstractAdapter adapter) { mListener.onInterstitialShowSuccess(); }
	@Override public void onInterstitialShowFailed(SupersonicError error, AbstractAdapter adapter) { mListener.onInterstitialShowFailed(error); }
	@Override public void onInterstitialClick(AbstractAdapter adapter) { mListener.onInterstitialClick(); }
}
