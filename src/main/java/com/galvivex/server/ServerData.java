package com.galvivex.server;

public class ServerData {
	
	/**
	 * The base comes from the Java system property mag_url when it is set. Every endpoint below is
	 * built from this base once, when the class loads; reassigning mag_url later does not update them.
	 */
	public static String mag_url=System.getProperty("mag_url", "https://api.adserver.example/MAG/");
	public static String mag_url_get=mag_url+"api/mobile.php";
	public static String mag_url_insert=mag_url+"api/insert.php";
	public static String mag_url_update=mag_url+"api/update.php";
	public static String mag_url_delete=mag_url+"api/delete.php";
	
	public static String mag_image_original=mag_url+"files/original/";
	public static String mag_image_thumbnail=mag_url+"files/thumbnail/";
	public static String mag_image_ads=mag_url+"files/ads/";
	
}
