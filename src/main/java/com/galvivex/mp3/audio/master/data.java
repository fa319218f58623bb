/*
 * Groups MediaStore query parameters for four audio categories: projection columns, external and
 * internal content URIs, and a sort column. The constructor fills three maps, all keyed by
 * "Album", "Genre", "Artist" and "Title". A caller looks up one key in each map to build a query,
 * and the maps hold the same array and string objects as the public fields.
 */
package com.galvivex.mp3.audio.master;

import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

public class data {
	//variable
	public  String[] columns_album={"_id","album","numsongs"};
	public  String[] columns_genre={"_id","name"};
	public  String[] columns_artist={"_id","artist","number_of_tracks"};
	public  String[] columns_title={"_id","title"};
	/**
	 * Each URI array lists the external volume first and the internal volume second.
	 */
	public  Uri[] URI_album={MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI ,MediaStore.Audio.Albums.INTERNAL_CONTENT_URI};
	public  Uri[] URI_genre={MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI ,MediaStore.Audio.Genres.INTERNAL_CONTENT_URI};
	public  Uri[] URI_artist={MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,MediaStore.Audio.Artists.INTERNAL_CONTENT_URI};
	public  Uri[] URI_title={MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ,MediaStore.Audio.Media.INTERNAL_CONTENT_URI};
	public  String order_album = "album";
	public  String order_genre = "name";
	public  String order_artist = "artist";
	public  String order_title = "title";
	/**
	 * Keys are case-sensitive, so an unlisted key such as "album" returns null from get.
	 */
	public HashMap<String, String[]> columns_query=new HashMap<>();
	public HashMap<String, Uri[]> uri_select=new HashMap<>();
	public HashMap<String, String> order_select=new HashMap<>();
	
	public data(){
		//create hash table
		columns_query.put("Album",columns_album);
		columns_query.put("Genre",columns_genre);
		columns_query.put("Artist",columns_artist);
		columns_query.put("Title",columns_title);
		uri_select.put("Album",URI_album);
		uri_select.put("Genre",URI_genre);
		uri_select.put("Artist",URI_artist);
		uri_select.put("Title",URI_title);
		order_select.put("Album", order_album);
		order_select.put("Genre", order_genre);
		order_select.put("Artist", order_artist);
		order_select.put("Title",order_title);
	}
}
