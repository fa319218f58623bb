/*
 * Loads an app's ad settings from the server and keeps them in SharedPreferences. The two-argument
 * constructor fetches the apps_ads record. For each nonzero magazine ad id it builds a MAG_ADS,
 * which fetches that ad's details in its own request, so one construction can make up to three
 * requests. SaveToPreferences writes the flat fields plus each MAG_ADS's id, image source and
 * link. GetFromPreferences rebuilds an instance from those keys through the no-argument
 * constructors, with no request, and both methods use the file "appsajaads".
 */
package com.galvivex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvivex.server.Methods;
import com.galvivex.server.ServerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalvivexAds {
	
	public int apps_id;
	public int content_id;
	public int banner_type;
	/**
	 * ShowAds switches on these types: the banner handles 1 and 3, the interstitial handles 1, 2
	 * and 3, and any other value shows a failure toast.
	 */
	public int interstitial_type;
	public String admob_banner;
	public String admob_interstitial;
	public String supersonic_key;
	public MAG_ADS mag_ads_banner;
	public MAG_ADS mag_ads_interstitial;

	/**
	 * Leaves every field at its default without touching the server; GetFromPreferences fills the
	 * fields itself.
	 */
	public GalvivexAds() {
	}

	public GalvivexAds(int apps_id, int content_id) throws JSONException {
		this.content_id = content_id;
		this.apps_id = apps_id; 
	    
		// The response must be JSON with a json_code string; otherwise the parse or getString
		// throws JSONException out of the constructor.
		String data_ads = Methods.getJSONFromUrl(ServerData.mag_url_get + "?kind=apps_ads&apps_id=" + apps_id + "&content_id=" + 0); 
		JSONObject apps_ads = new JSONObject(data_ads);  
	    
		// A json_code of "0" only logs the server message and leaves every field at its default (0
		// or null), including both MAG_ADS references, so SaveToPreferences does not save such an
		// instance.
		if (apps_ads.getString("json_code").equals("0")) {  
			
	    	Log.e("ERROR_ON_LOAD_DATA", apps_ads.getString("error_message")); 
	    	
	    } else { 
	    	
	    	String data = apps_ads.getString("data");
	    	// "no data" selects banner and interstitial type 1 with empty ids, and no magazine ads
	    	// (MAG_ADS with id 0).
	    	if (data.equals("no data")) {
	    		
	    		this.banner_type = 1;
	    		this.interstitial_type = 1;
	    		this.admob_banner = "";
	    		this.admob_interstitial = "";
	    		this.supersonic_key = "";
	    		this.mag_ads_banner = new MAG_ADS(0);
	    		this.mag_ads_interstitial = new MAG_ADS(0); 
	    		
	    	} else { 
	    		// Outside "no data", data holds a JSON array whose first element is the ad record.
	    		// Further elements are ignored, and an empty array makes getString(0) throw
	    		// JSONException.
	    		JSONArray dataCollection = new JSONArray(data);
				JSONObject appsajaads = new JSONObject(dataCollection.getString(0)); 
			
				this.banner_type = appsajaads.getInt("banner_type");
				this.interstitial_type = appsajaads.getInt("interstitial_type");
				this.admob_banner = appsajaads.getString("admob_banner");
				this.admob_interstitial = appsajaads.getString("admob_interstitial");
				this.supersonic_key = appsajaads.getString("supersonic_key");
				// An id of 0 yields empty strings with no request; any other id is fetched by the
				// MAG_ADS constructor, whose JSONException also escapes here.
				this.mag_ads_banner = new MAG_ADS(appsajaads.getInt("mag_ads_banner"));
				this.mag_ads_interstitial = new MAG_ADS(appsajaads.getInt("mag_ads_interstitial"));
				
	    	} 
	    } 
	}
	
	/**
	 * Inner (non-static) class, so every instance needs an enclosing GalvivexAds;
	 * GetFromPreferences creates a throwaway one for that reason.
	 */
	public class MAG_ADS { 
		
		public int mag_ads_id;
		public String mag_ads_name;
		public String mag_ads_description;
		public String mag_ads_link;
		public String mag_ads_image_src;
		
		public MAG_ADS () {} 
		
		public MAG_ADS(int mag_ads_id) throws JSONException {
			   
			this.mag_ads_id = mag_ads_id;
			// An id of 0 means no magazine ad: every string becomes "" and no request is made.
			if (mag_ads_id == 0) {
				
				this.mag_ads_name = "";
				this.mag_ads_description = "";
				this.mag_ads_link = "";
				this.mag_ads_image_src = "";
				
			} else {
				
				String data_ads = Methods.getJSONFromUrl(ServerData.mag_url_get + "?kind=mag_ads_info&mag_ads_id=" + mag_ads_id); 
				JSONObject apps_ads = new JSONObject(data_ads);
				
			    // On json_code "0" the id is kept but every string stays null, so a later
			    // SaveToPreferences stores a null src and link for this ad.
			    if (apps_ads.getString("json_code").equals("0")) { 
			    	
			    	Log.e("ERROR_ON_LOAD_DATA", apps_ads.getString("error_message"));
			    	
			    } else { 
			    	
			    	String data = apps_ads.getString("data"); 
	
			    	if (data.equals("no data")) {
			    		
			    		this.mag_ads_name = "";
			    		this.mag_ads_description = ""; 
			    		this.mag_ads_link = "";
			    		this.mag_ads_image_src = "";
			    		
			    	} else {
			    		
			    		// Unlike the apps_ads response, data here is a single JSON object rather
			    		// than an array, and the image source is read from the key
			    		// "mag_ads_image".
			    		JSONObject appsajaads = new JSONObject(data);
			    		this.mag_ads_name = appsajaads.getString("mag_ads_name");
			    		this.mag_ads_description = appsajaads.getString("mag_ads_description");
			    		this.mag_ads_link = appsajaads.getString("mag_ads_link"); 
			    		this.mag_ads_image_src = appsajaads.getString("mag_ads_image");  
			    	}
			    }
			}
		}
	} 
	
	// Method to save ads into shared preferences
	public static void SaveToPreferences(Context context, GalvivexAds ads) {
		// An instance loaded from a server error has no MAG_ADS; the last saved settings stay.
		if (ads.mag_ads_banner == null || ads.mag_ads_interstitial == null) return;

		SharedPreferences sp = context.getSharedPreferences("appsajaads", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("apps_id", ads.apps_id);
		editor.putInt("content_id", ads.content_id); 
		editor.putInt("banner_type", ads.banner_type);
		editor.putInt("interstitial_type", ads.interstitial_type);
		editor.putString("admob_banner", ads.admob_banner);
		editor.putString("admob_interstitial", ads.admob_interstitial);
		editor.putString("supersonic_key", ads.supersonic_key);
		editor.putInt("mag_ads_banner_id", ads.mag_ads_banner.mag_ads_id);
		editor.putString("mag_ads_banner_src", ads.mag_ads_banner.mag_ads_image_src);
		editor.putString("mag_ads_banner_link", ads.mag_ads_banner.mag_ads_link);
		editor.putInt("mag_ads_interstitial_id", ads.mag_ads_interstitial.mag_ads_id);
		editor.putString("mag_ads_interstitial_src", ads.mag_ads_interstitial.mag_ads_image_src);
		editor.putString("mag_ads_interstitial_link", ads.mag_ads_interstitial.mag_ads_link);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a GetFromPreferences call right after sees the new values.
		editor.apply();
	}

	public static GalvivexAds GetFromPreferences(Context context) {

		SharedPreferences sp = context.getSharedPreferences("appsajaads", Context.MODE_PRIVATE);
		// -1 marks that nothing has been saved, so the method returns null until SaveToPreferences
		// has run once; a saved apps_id of -1 reads the same way.
		int apps_id = sp.getInt("apps_id", -1); 

		GalvivexAds ads;
		if (apps_id == -1) {
			ads = null;
		} else {

			ads = new GalvivexAds();
			ads.apps_id = apps_id;
			ads.content_id = sp.getInt("content_id", -1);
			ads.banner_type = sp.getInt("banner_type", -1);
			ads.interstitial_type = sp.getInt("interstitial_type", -1);
			// Keys missing from the file fall back to -1 for ints and null for strings.
			ads.admob_banner = sp.getString("admob_banner", null);
			ads.admob_interstitial = sp.getString("admob_interstitial", null);
			ads.supersonic_key = sp.getString("supersonic_key", null);
			ads.mag_ads_banner = (new GalvivexAds()).new MAG_ADS();
			// Only the id, image source and link are restored, so mag_ads_name and
			// mag_ads_description stay null in a loaded instance.
			ads.mag_ads_banner.mag_ads_id = sp.getInt("mag_ads_banner_id", -1);
			ads.mag_ads_banner.mag_ads_image_src = sp.getString("mag_ads_banner_src", null);
			ads.mag_ads_banner.mag_ads_link = sp.getString("mag_ads_banner_link", null);
			ads.mag_ads_interstitial = (new GalvivexAds()).new MAG_ADS();
			ads.mag_ads_interstitial.mag_ads_id = sp.getInt("mag_ads_interstitial_id", -1);
			ads.mag_ads_interstitial.mag_ads_image_src = sp.getString("mag_ads_interstitial_src", null);
			ads.mag_ads_interstitial.mag_ads_link = sp.getString("mag_ads_interstitial_link", null); 

		}

		return ads;
	}

}
