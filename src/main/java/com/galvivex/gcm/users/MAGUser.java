package com.galvivex.gcm.users;

import android.content.Context;
import android.util.Log;

import com.galvivex.server.Methods;
import com.galvivex.server.ServerData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device's email, coarse location and device ID at construction. The constructor
 * blocks on a network lookup, so it must not run on the main thread.
 */
public class MAGUser {
	public MAGUser(String token, Context context) throws JSONException{
		this.context = context;
		this.token = token;

		this.user_email = Methods.get_email(context);

		// On a failed lookup the Location fields stay null, so the region, city and country fields
		// here end up null too.
		Location location = new Location();
		this.region = location.regionName;
		this.region_code = location.region;
		this.city_name = location.city;
		this.country = location.country;
		this.country_code = location.countryCode;

		this.device_id = Methods.getDeviceID(context);
	}

	public String user_email;
	public String city_name;
	public String region;
	public String region_code;
	public String country;
	public String country_code;
	public String device_id;
	public String token;
	public Context context;

	public String isExistInDatabase(String apps_id) throws Exception
    {
        // The values are joined into the query string without encoding, so a token or ID holding
        // '&', '=' or spaces changes the request.
        String hasil = Methods.getJSONFromUrl(ServerData.mag_url_get + "?kind=user_status&apps_id=" + apps_id + "&device_id=" + device_id + "&token=" + token);
        JSONObject RESPONSE = new JSONObject(hasil);

		// A json_code of "1" returns the server's "data" field. Any other code returns the fixed
		// "exists".
		return (RESPONSE.getString("json_code").equals("1"))?RESPONSE.getString("data"):"exists";
	}

    /**
     * Sends the user record. param_name and param_value are parallel lists, so each name must be
     * added right before its value. Null fields from a failed location lookup are passed through
     * as they are.
     */
    public String insertUser(String apps_id) throws JSONException{
        ArrayList<String> param_name = new ArrayList<String>();
		ArrayList<String> param_value = new ArrayList<String>();

		// Kind
		param_name.add("kind");
		param_value.add("user");

		// User personal data
		param_name.add("user_email");
		param_value.add(this.user_email);
		param_name.add("city_name");
		param_value.add(this.city_name);
		param_name.add("region");
		param_value.add(this.region);
		param_name.add("region_code");
		param_value.add(this.region_code);
		param_name.add("country");
		param_value.add(this.country);
		param_name.add("country_code");
		param_value.add(this.country_code);
		param_name.add("apps_id");
		param_value.add(apps_id);
		param_name.add("token");
		param_value.add(this.token);
		param_name.add("device_id");
		param_value.add(this.device_id);

        String hasil = Methods.doPOSTToServer(ServerData.mag_url_insert, param_name, param_value);
        JSONObject RESPONSE = new JSONObject(hasil);

    	// This reverses the check in isExistInDatabase: only "0" counts as failure and returns the
    	// server's error_message. Every other code returns "success".
    	return 	(RESPONSE.getString("json_code").equals("0"))?RESPONSE.getString("error_message"):"success";
    }

	/**
	 * Sends only kind, token, device_id and apps_id. The same paired-list order rule and the same
	 * "0" means failure mapping apply.
	 */
	public String updateToken(String apps_id) throws JSONException {
		ArrayList<String> param_name = new ArrayList<String>();
		ArrayList<String> param_value = new ArrayList<String>();

		// Kind
		param_name.add("kind");
		param_value.add("update_token");

		// User personal data
		param_name.add("token");
		param_value.add(this.token);
		param_name.add("device_id");
		param_value.add(this.device_id);
		param_name.add("apps_id");
		param_value.add(apps_id);

		String hasil = Methods.doPOSTToServer(ServerData.mag_url_update, param_name, param_value);
		JSONObject RESPONSE = new JSONObject(hasil);

		return 	(RESPONSE.getString("json_code").equals("0"))?RESPONSE.getString("error_message"):"success";
	}

	/**
	 * Built from the ip-api.com JSON response, which describes the network's public IP rather than
	 * a GPS fix. All fields stay null unless status is "success".
	 */
	public class Location{
		public Location() throws JSONException {
			String data_location = Methods.getJSONFromUrl("http://ip-api.com/json");
			JSONObject location = new JSONObject(data_location);

			if(location.getString("status").equals("success")){
				this.status = location.getString("status");
				this.as = location.getString("as");
				this.city = location.getString("city");
				this.country = location.getString("country");
				this.countryCode = location.getString("countryCode");
				this.isp = location.getString("isp");
				this.lat = location.getString("lat");
				this.lon = location.getString("lon");
				this.org = location.getString("org");
				this.query = location.getString("query");

				this.region = location.getString("region");
				this.regionName = location.getString("regionName");
				this.timezone = location.getString("timezone");
				// getString throws JSONException if any listed key is missing, which aborts the
				// MAGUser constructor.
				this.zip = location.getString("zip");
			} else Log.e("ERROR_ON_LOAD_DATA",location.getString("message"));
		}

		String as;
		String city;
		String country;
		String countryCode;
		String isp;
		String lat;
		String lon;
		String org;
		String query;
		String region;
		String regionName;
		String status;
		String timezone;
		String zip;

	}
}
