/*
 * Uses the same three-map layout as data, but with the single key "artist,album". That key gives
 * the albums of one artist, with album and numsongs columns, on both storage volumes, sorted by
 * album.
 */
package com.galvivex.mp3.audio.master;

import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

public class dataID {
	public  String[] column_artist_album={"album","numsongs"};
	public  Uri[] URI_artist_album;
	public  String order_artist_album = "album";
	public HashMap<String, String[]> columns_query=new HashMap<>();
	public HashMap<String, Uri[]> uri_select=new HashMap<>();
	public HashMap<String, String> order_select=new HashMap<>();
	
	public dataID(Long ID){
		//create hash table
		columns_query.put("artist,album",column_artist_album);
		// ID is unboxed to a long here, so a null ID throws NullPointerException; external comes
		// first, as in data.
		URI_artist_album= new Uri[] { MediaStore.Audio.Artists.Albums.getContentUri("external",ID),MediaStore.Audio.Artists.Albums.getContentUri("internal",ID) };
		uri_select.put("artist,album",URI_artist_album);
		order_select.put("artist,album", order_artist_album);
	}
}
