package com.galvivex.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Methods {

	/** Get JSON from URL with GET Method
	 * @param url
	 * @return String(JSON Format), can be error message or the JSONs data
	 */
	public static String getJSONFromUrl(String url) {
		// Lines are joined with no separator, so line breaks in the response are dropped; a JSON
		// body parses the same either way.
		StringBuilder response = new StringBuilder();
		String result = null;
		try {
			String strLine;
			URL STUrl = new URL(url);
			HttpURLConnection httpconn = (HttpURLConnection) STUrl.openConnection();
			// Both limits are 5 seconds, so a slow server yields a timeout message rather than
			// blocking the caller indefinitely.
			httpconn.setConnectTimeout(5000);
			httpconn.setReadTimeout(5000);
				// Only HTTP 200 is read as a body; any other status returns the server's reason
				// phrase instead, so callers cannot tell a body from an error by type alone.
				if ( httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader input = new BufferedReader(new InputStreamReader(httpconn.getInputStream()), 8192); // Response
					while ((strLine = input.readLine()) != null) {
						response.append(strLine);
					}
				input.close();
				result = response.toString();
				} else {
					result = httpconn.getResponseMessage();
					}
			} catch (final Exception ex) {
				// Any failure, including a malformed URL or a timeout, comes back as the exception
				// message, which can itself be null.
				result = ex.getMessage();
				}
		return result;
	}
	
	/** Connect to server for get info JSON with POST Method  
	 * @return Json's String Format 
			   error message
	 */
	public static String doPOSTToServer(String url, ArrayList<String> params_name , ArrayList<String> params_value) {
		StringBuilder response = new StringBuilder();
		String result = null;
		try {
			String strLine;
			URL STUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) STUrl.openConnection();
			// The read timeout is 10 s and the connect timeout 15 s, both longer than the GET
			// limits.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
	
			String query = null;
			Uri.Builder builder = new Uri.Builder();
			
			// The two lists are paired by index and must have the same length; a shorter value
			// list throws, and that ends up as the returned message.
			for(int i =0; i<params_name.size();i++){
				builder.appendQueryParameter(params_name.get(i), params_value.get(i));
			}
			
			// Uri.Builder percent-encodes every name and value, so the body is a valid
			// form-encoded query such as "kind=ads_click&mag_ads_id=7".
			query = builder.build().getEncodedQuery();
			// The body must be fully written and the stream closed before getResponseCode, which
			// is the call that completes the request.
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()),8192); // Response
				while ((strLine = input.readLine()) != null) {
					response.append(strLine);
				}
				input.close();
				result = response.toString();
			} else {
				// As in getJSONFromUrl, any non-200 status returns only the reason phrase, not the
				// response body.
				result = conn.getResponseMessage();
			}
	
			} catch (final Exception ex) {
				result = ex.getMessage();
				}
		return result;
	}	

	/** Get Imei or Device ID if exist 
	 * @return String with valued Imei 
	 * 		   @return String with error description
	 */
	public static String getDeviceID(Context context) {
		String DeviceID = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This may return null when the device has no telephony id, and null is returned
			// unchanged.
			DeviceID = tm.getDeviceId();
		} catch (Exception ex) {
			// On failure the caller gets this fixed text in place of an id, so the result cannot
			// be treated as always being an identifier.
			DeviceID = "error on getting, Exception Occured";
			Log.e("errorDID", ex.getMessage());
		}
		return DeviceID;
	}

	/** Check Internet Connection 
	 * @return Boolean value , True if internet active and False if internet disabled
	 */
	public static Boolean hasInternet(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null NetworkInfo means there is no active network, so it counts as offline; this does
		// not prove the wider internet is reachable.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}

	}

	/** Check if we able to connect to server
	 * @param url that we want to check
	 * @param timeout in milliseconds
	 * @return boolean value, True if succes connecting the specifying url, False if failed
	 */
	public static Boolean isConnectedToServer(String url, int timeout) {
		try {
			URL Myurl = new URL(url);
			// Only the connect timeout is set; the call succeeds once a connection opens and no
			// request is read, so any HTTP status counts as reachable.
			URLConnection connection = Myurl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**@param context <br>
	 * Get string value of the first account name that is an E-Mail address<br> 
	 * if there is none will return ""
	 */
	public static String get_email(Context context) {
	    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	    AccountManager accountManager = AccountManager.get(context);
	    Account[] accounts = accountManager.getAccounts(); 
	    String possibleEmail = "";
	  
	    for (Account account : accounts) {
        // Accounts are checked in the order AccountManager returns them, and the first name that
        // matches the email pattern wins.
        if (emailPattern.matcher(account.name).matches()) {
            possibleEmail = account.name;
            break;
        }
	    }
	    return possibleEmail;
	}

	/**
	 * Posts one click record in the background; the task always returns "success", whatever the
	 * server replies.
	 */
	public static class InsertClick extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... ads) {
			// action 1 insert one click
			// ads[0] = magads id
			// ads[1] = email click
			// ads[2] = insert click url
			// ads[3] = apps id
			// ads[4] = content id
			ArrayList<String> param_name = new ArrayList<String>();
			ArrayList<String> param_value = new ArrayList<String>();
			param_name.add("kind");
			param_value.add("ads_click");
			param_name.add("mag_ads_id");
			param_value.add(ads[0]);
			
			param_name.add("ads_click_email");
			param_value.add(ads[1]);
			
			param_name.add("apps_id");
			param_value.add(ads[3]);
			
			param_name.add("content_id");
			param_value.add(ads[4]);
			
			String hasil = doPOSTToServer(ads[2], param_name, param_value);
			// hasil may be null when the failure had no message, and Log.w with a null message
			// throws, so it is logged as text.
			Log.w("+ One Click MAG ADS", String.valueOf(hasil));
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same request shape as InsertClick, but with kind "ads_impression" and the email under
	 * ads_impression_email.
	 */
	public static class InsertImpression extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... ads) {
			// action 2 insert one impression
			// ads[0] = magads id
			// ads[1] = email impression
			// ads[2] = insert impression url
			// ads[3] = apps id
			// ads[4] = content id
			ArrayList<String> param_name = new ArrayList<String>();
			ArrayList<String> param_value = new ArrayList<String>();
			param_name.add("kind");
			param_value.add("ads_impression");
			param_name.add("mag_ads_id");
			param_value.add(ads[0]);
			
			param_name.add("ads_impression_email");
			param_value.add(ads[1]);
			
			param_name.add("apps_id");
			param_value.add(ads[3]);
			
			param_name.add("content_id");
			param_value.add(ads[4]);
			
			String hasil = doPOSTToServer(ads[2], param_name, param_value);
			Log.w("+ One Impression MAG ADS", String.valueOf(hasil));
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

}
