/*
 * Lists the albums of one artist from the media content provider and opens the songs of a chosen
 * album. onCreate splits the tipe extra, builds a dataID from the numeric id and calls
 * load_content. load_content asks getCursor for a merged cursor, turns each record into id, title
 * and count with getDatafromCursor, and stacks one inflated row per record in the container.
 * sAgent is set only when stored ads exist, and it then receives the onResume and onPause calls.
 */
package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.ShowAds;
import com.google.android.gms.plus.PlusOneButton;
import com.supersonic.mediationsdk.sdk.Supersonic;

public class CategorySelectSubActivity extends Activity {

	String id, name, parent; // parent artist, tipe album

	String tipe, tipe_now;
	ImageButton btnBack;
	dataID allVariable;
	TextView txtTitleBar;
	RelativeLayout container;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The +1 button
	PlusOneButton mPlusOneButton;

	GalvivexAds page_ads;
	///Supersonic ad
	Supersonic sAgent;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.category_select);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Get intent extras
		Intent intent = getIntent();
		// tipe needs two comma-separated parts, or the split below throws
		// ArrayIndexOutOfBoundsException; "artist,album" gives parent "artist" and tipe_now
		// "album".
		tipe = intent.getStringExtra("tipe"); // format: artist,album
		
		name = intent.getStringExtra("name"); // name can be: name of artist or album
		id = intent.getStringExtra("id"); // id can be: id of artist or album
		
		parent = tipe.split(",")[0];
		tipe_now = tipe.split(",")[1];

		Log.e("ID", id);
		// Long.valueOf throws NumberFormatException unless id is a whole number. The dataID built
		// here supplies the tables that getCursor reads, so it must exist before load_content
		// runs.
		allVariable = new dataID(Long.valueOf(id));

        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {            
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		txtTitleBar = (TextView)findViewById(R.id.txtTitle);
		// For "artist,album" the first line reads "ALBUM from ARTIST", and name follows on the
		// second line.
		txtTitleBar.setText(tipe_now.toUpperCase() + " from " + parent.toUpperCase() + "\n" + name);

		getActionBar().setTitle(getString(R.string.app_name));
		this.container = (RelativeLayout)findViewById(R.id.container);
		load_content(tipe);
		
		////load ads object
		page_ads = GalvivexAds.GetFromPreferences(getApplicationContext());
		// If no ads are stored, sAgent stays null, which is why onResume and onPause check it
		// before use.
		if (page_ads != null) {
						
		ShowAds sAds = new ShowAds();

		///show Banner ads
		sAds.new Banner().show(CategorySelectSubActivity.this, getApplicationContext(), 
			   page_ads.banner_type,
			   page_ads.admob_banner,				
			   page_ads.mag_ads_banner.mag_ads_id, 
			   page_ads.mag_ads_banner.mag_ads_image_src, 
			   page_ads.mag_ads_banner.mag_ads_link,
			   page_ads.apps_id,
			   page_ads.content_id);

		///show Interstitial ads			
		sAgent = new ShowAds().new Interstitial().show(CategorySelectSubActivity.this, getApplicationContext(), 
			   page_ads.interstitial_type,
			   page_ads.admob_interstitial,			
  			   page_ads.mag_ads_interstitial.mag_ads_id, 
  			   page_ads.mag_ads_interstitial.mag_ads_image_src, 
  			   page_ads.mag_ads_interstitial.mag_ads_link,
  			   page_ads.apps_id,
		  	   page_ads.content_id,
		  	   page_ads.supersonic_key
			   );
		}
	}

	@Override
    protected void onResume() {
    	super.onResume();
        if (sAgent != null)
        	sAgent.onResume(this);
        ////plus one
        // Refresh the state of the +1 button each time the activity receives focus.
        mPlusOneButton.initialize(getString(R.string.plus_one_link), PLUS_ONE_REQUEST_CODE);
    }
	

	@Override
    protected void onPause() {
    	super.onPause();

        if (sAgent != null)
        	sAgent.onPause(this);
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_options, menu);
        return true;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handled items return true; any other id goes to the superclass.
        switch (item.getItemId()) {
        case R.id.action_rate:
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Without an app for market: links, startActivity throws ActivityNotFoundException and
            // a toast is shown instead.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "Unable to reach market", Toast.LENGTH_LONG).show();
            }
            return true;
        case R.id.action_share:
        	Intent sIntent = new Intent();
            sIntent.setAction(Intent.ACTION_SEND);
            sIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I like to share with you amazing apps"
                                    + "\n" +"\"" + "MP3 Master" + "\""+""
                                    + "\n" + "Download it on Play Store Now!\n" + Uri.parse(
                                    "http://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName()));
            sIntent.setType("text/plain");
            startActivity(Intent.createChooser(sIntent,"Share this Content"));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * The cursor is closed in finally on every path. If getCursor returns null, moveToNext throws
	 * a NullPointerException that the catch absorbs, leaving the list empty.
	 */
	public void load_content(String tipe){
		Cursor c = getCursor(tipe);
		try{
			int row = 0;

			while(c.moveToNext()){
				// Index 0 holds the id, 1 the title and 2 the song count.
				final String[] data_string = getDatafromCursor(c, tipe);

				LayoutInflater li = getLayoutInflater();
				View menu = li.inflate(R.layout.category_select_row, container, false);		

				TextView txtTitle = (TextView) menu.findViewById(R.id.row_title);
				txtTitle.setText(data_string[1]);

				// A count of "0" hides the count view; any other value gets " Songs" appended, so
				// "12" becomes "12 Songs".
				if(data_string[2].equals("0")){
					TextView txtCount = (TextView) menu.findViewById(R.id.row_count);
					txtCount.setVisibility(View.GONE);
				}else{
					TextView txtCount = (TextView) menu.findViewById(R.id.row_count);
					txtCount.setText(data_string[2] + " Songs");
				}

				menu.setOnClickListener(new View.OnClickListener() {							
					public void onClick(View v) {
						// The album title is sent both inside the title text and as the id extra,
						// with tipe fixed to "album".
						Intent showData = new Intent(CategorySelectSubActivity.this, 
								RingtoneSelectActivity.class);
						showData.setAction(Intent.ACTION_GET_CONTENT);
						showData.putExtra("tipe", "album");
						showData.putExtra("title", "Songs from Album\n" + data_string[1]);
						showData.putExtra("id", data_string[1]);
						startActivity(showData);
					}
				});

				// Each row gets a unique id so the next row can be placed below it
				row++;
				menu.setId(row);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Rows are numbered from 1, so the first row is anchored below id 0 and row n
				// below row n-1, which stacks the rows in cursor order.
				params.addRule(RelativeLayout.BELOW, row-1);
				menu.setLayoutParams(params);

				container.addView(menu, params);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		} finally{
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Queries both URIs that dataID maps to tipe, index 1 first and then index 0, with the same
	 * columns and sort order. A query that throws SQLiteException is skipped. The cursors that
	 * remain are wrapped in one MergeCursor with the index 1 rows first, and null is returned when
	 * neither came back.
	 */
	public Cursor getCursor(String tipe){
		Cursor c_in = null; Cursor c_ex = null;
		Cursor c = null;
		try{
			c_in = this.getContentResolver().query(allVariable.uri_select.get(tipe)[1],
					allVariable.columns_query.get(tipe), 
					null, null, 
					allVariable.order_select.get(tipe));
		}catch(SQLiteException slein){
			slein.printStackTrace();
		}
		try{
			c_ex = this.getContentResolver().query(allVariable.uri_select.get(tipe)[0],
					allVariable.columns_query.get(tipe), 
					null, null, 
					allVariable.order_select.get(tipe));
		}catch(SQLiteException sleex){
			sleex.printStackTrace();
		}
		if(c_in == null){
			if(c_ex != null){
				c = new MergeCursor(new Cursor[]{c_ex});
			}
		}else{
			if(c_ex == null){
				c = new MergeCursor(new Cursor[]{c_in});
			}else
				c = new MergeCursor(new Cursor[]{c_in, c_ex});
		}
		return c;
	}

	/**
	 * Only tipe "artist,album" reads columns, taking both id and title from album and count from
	 * numsongs; any other tipe yields three empty strings. getColumnIndexOrThrow throws
	 * IllegalArgumentException when a column is missing from the cursor.
	 */
	public String[] getDatafromCursor(Cursor c, String tipe){
		String ID = "";
		String title = "";
		String count = "";

		if(tipe.equals("artist,album")){
			ID = c.getString(c.getColumnIndexOrThrow("album"));
			title = c.getString(c.getColumnIndexOrThrow("album"));
			count = c.getString(c.getColumnIndexOrThrow("numsongs"));
		} 

		return new String[]{ID, title, count};
	}

}
