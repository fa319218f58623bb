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
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.ArtistColumns;
import android.provider.MediaStore.Audio.GenresColumns;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.ShowAds;
import com.google.android.gms.plus.PlusOneButton;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class CategorySelectActivity.
 */
public class CategorySelectActivity extends Activity {

	/**
	 * The plus one request code.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	/** Supersonic AD */
	Supersonic sAgent;
	
	/**
	 * Lookup tables keyed by tipe: content URIs (external at [0], internal at [1]), projected
	 * columns and sort order.
	 */
	data allVariable;
	
	/** The m plus one button. */
	PlusOneButton mPlusOneButton;
	
	/** The container. */
	RelativeLayout container;
	
	/** The txt title bar. */
	TextView txtTitleBar;
	
	/** The btn back. */
	ImageButton btnBack;

	/**
	 * The sort mode from the launching intent. It is used both for the header text and as the key
	 * into allVariable, so it must match one of the table keys.
	 */
	String tipe;
	
	GalvivexAds page_ads;
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.category_select);
		// Orientation is fixed here, so rotation does not restart the activity and rebuild every
		// row.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		allVariable = new data();
		
		tipe    				= getIntent().getStringExtra("tipe");
		mPlusOneButton          = (PlusOneButton) findViewById(R.id.plus_one_button);
		
		// btnBack Click Event
		btnBack                 = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		txtTitleBar			    = (TextView) findViewById(R.id.txtTitle);
		txtTitleBar.setText("Sort by " + tipe);
		
		getActionBar().setTitle(getString(R.string.app_name));

		//Load Content
		container = (RelativeLayout) findViewById(R.id.container);
		// Rows are added to the container here and only here, so calling this again would stack
		// duplicate rows.
		load_content(tipe);
		
		// Initialize Ads
		page_ads = GalvivexAds.GetFromPreferences(getApplicationContext());
		if (page_ads != null) {
		
		// Initialize Banner
		(new ShowAds()).new Banner()
		.show(this,getApplicationContext(),page_ads.banner_type,page_ads.admob_banner,page_ads.mag_ads_banner.mag_ads_id,page_ads.mag_ads_banner.mag_ads_image_src,page_ads.mag_ads_banner.mag_ads_link,page_ads.apps_id,page_ads.content_id);
		
		// Initialize Interstitial
		sAgent = (new ShowAds()).new Interstitial()
			.show(this, getApplicationContext(), page_ads.interstitial_type, page_ads.admob_interstitial, page_ads.mag_ads_interstitial.mag_ads_id, page_ads.mag_ads_interstitial.mag_ads_image_src, page_ads.mag_ads_interstitial.mag_ads_link, page_ads.apps_id, page_ads.content_id, page_ads.supersonic_key);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Call the 'resume' callback of the ad unit 
	    if (sAgent != null)  sAgent.onResume(this);
	    
		// Refresh the state of the +1 button each time the activity receives focus.
		mPlusOneButton.initialize(getString(R.string.plus_one_link), PLUS_ONE_REQUEST_CODE);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	 protected void onPause() {
	    super.onPause();
	    
		 // Call the 'pause' callback of the ad unit
	    if (sAgent != null)  sAgent.onPause(this);
	 }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_options, menu);
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent sIntent;
		
		switch (item.getItemId()) {
		case R.id.action_rate:
			final Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Unable to reach market", Toast.LENGTH_LONG).show();
            }
			break;
			
		case R.id.action_share:
			sIntent = new Intent();
			sIntent.setAction(Intent.ACTION_SEND);
			sIntent.putExtra(Intent.EXTRA_TEXT,
					"Hi, I like to share with you amazing apps\n\"MP3 Master\"\nDownload it on Play Store Now!\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
			sIntent.setType("text/plain");
			startActivity(Intent.createChooser(sIntent, "Share this Content"));
			break;
		
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	/**
	 * Load content.
	 *
	 * @param tipe the tipe
	 */
	public void load_content(final String tipe){

		// This may be null when both media stores fail to open. c.moveToNext then throws inside
		// the try, and the catch swallows it, leaving the list empty.
		Cursor c = getCursor(tipe);
		try {
			// Each row gets ID n and is placed BELOW ID n-1. The first row's rule points at 0,
			// which no view has, so it sits at the top.
			int prevTextViewId = 0;
			if(!tipe.equals("Title")){
				while(c.moveToNext()){
					final String[] data_string = getDatafromCursor(c,tipe);

					LayoutInflater li = getLayoutInflater();
					View menu = li.inflate(R.layout.category_select_row, container, false);

					TextView txtTitle = (TextView) menu.findViewById(R.id.row_title);
					txtTitle.setText(data_string[1]);

					// A count of "0" hides the counter. Genre always reports "0", so genre rows
					// never show a count.
					if(data_string[2].equals("0")){
						TextView txtCount = (TextView) menu.findViewById(R.id.row_count);
						txtCount.setVisibility(View.GONE);
					} else
					{
						TextView txtCount = (TextView) menu.findViewById(R.id.row_count);
						txtCount.setText(data_string[2]+" Songs");
					}

					menu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(tipe.equals("Artist")){
								Intent showData = new Intent(CategorySelectActivity.this,CategorySelectSubActivity.class);
								showData.setAction(Intent.ACTION_GET_CONTENT);
								showData.putExtra("tipe", "artist,album");
								showData.putExtra("name", data_string[1]);
								// Artist passes its _ID on to the sub-list, but Album below passes
								// its name as "id". Each receiving screen expects the key type
								// used here.
								showData.putExtra("id", data_string[0]);
								startActivity(showData);
							}
							else if(tipe.equals("Album")){
								Intent showData = new Intent(CategorySelectActivity.this,RingtoneSelectActivity.class);
								showData.setAction(Intent.ACTION_GET_CONTENT);
								showData.putExtra("tipe", "album");
								showData.putExtra("title", "Songs from Album\n"+data_string[1]);
								showData.putExtra("id", data_string[1]);
								startActivity(showData);
							}
							else if(tipe.equals("Genre")) {
								Intent showData = new Intent(CategorySelectActivity.this,RingtoneSelectActivity.class);
								showData.setAction(Intent.ACTION_GET_CONTENT);
								showData.putExtra("tipe", "genre");
								showData.putExtra("title", "Songs from Genre\n"+data_string[1]);
								showData.putExtra("id", data_string[0]);
								startActivity(showData);
							}
						}
					});

					menu.setId(++prevTextViewId);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW, prevTextViewId - 1);
					menu.setLayoutParams(params);
					container.addView(menu, params);
				}
			}

			else {
				ArrayList<String> alphabet_select = new ArrayList<String>();
				HashMap<String,Integer> count_select = new HashMap<String, Integer>();

				//Generate Alphabet Select
				while(c.moveToNext()){
					// A song with an empty or null title has no first letter and is left out.
					String songTitle = c.getString(c.getColumnIndexOrThrow(MediaColumns.TITLE));
					if (songTitle == null || songTitle.isEmpty()) continue;
					Character title = songTitle.toUpperCase().charAt(0);
                    String input_to_array;
					// All titles starting with a digit share one "0 - 9" bucket. Other characters,
					// including punctuation, get their own bucket.
					if(Character.isDigit(title)) input_to_array = "0 - 9";
					else input_to_array = title.toString();


					// The list keeps first-seen order, which follows the cursor's sort order,
					// while the map counts entries. For example, the titles "abc", "Axe" and "1up"
					// give A=2 and "0 - 9"=1.
					if(!alphabet_select.contains(input_to_array))
						alphabet_select.add(input_to_array);

					if(count_select.containsKey(input_to_array))
						count_select.put(input_to_array, count_select.get(input_to_array) + 1 );
					else count_select.put(input_to_array, 1);
				}

				//Generate All Alphabet Select to Layout
				for (int i = 0; i < alphabet_select.size(); i++) {

					final String alphabet = alphabet_select.get(i);

					LayoutInflater li = getLayoutInflater();
					View menu = li.inflate(R.layout.category_select_row, container, false);

					TextView txtTitle = (TextView) menu.findViewById(R.id.row_title);
					txtTitle.setText(alphabet);

					TextView txtCount = (TextView) menu.findViewById(R.id.row_count);
					txtCount.setText(String.valueOf(count_select.get(alphabet_select.get(i)))+" Songs");

					menu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent showData = new Intent(CategorySelectActivity.this,RingtoneSelectActivity.class);
							showData.setAction(Intent.ACTION_GET_CONTENT);
							showData.putExtra("tipe", "title");
							showData.putExtra("title", "Title Songs "+alphabet );
							// The digit bucket is sent as "[0-9]", which looks like a
							// character-class pattern for the receiving screen, not as the display
							// label.
							if(alphabet.equals("0 - 9")) showData.putExtra("id", "[0-9]");
							else showData.putExtra("id", alphabet);
							startActivity(showData);
						}
					});

					menu.setId(++prevTextViewId);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW, prevTextViewId - 1);
					menu.setLayoutParams(params);
					container.addView(menu, params);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed here on every path, including after an exception. A null cursor
			// is skipped.
			if(c!=null) c.close();
		}
	}

	/**
	 * Gets the cursor.
	 *
	 * @param tipe the tipe
	 * @return the cursor
	 */
	public Cursor getCursor(final String tipe){
		// Queries the internal and external stores separately, so one missing store does not hide
		// the other. It returns null only when both fail.
		Cursor c_in = null;
		Cursor c_ex = null;
		Cursor c = null;

		//Check if INTERNAL DATABASE is EXIST
		try {
			c_in = getContentResolver().query(allVariable.uri_select.get(tipe)[1], allVariable.columns_query.get(tipe), null, null, allVariable.order_select.get(tipe));
		} 
		//If INTERNAL DATABASE is NOT EXIST, the internal cursor stays null
		catch (SQLiteException slein) {
			slein.printStackTrace();
		}

		//Check if EXTERNAL DATABASE is EXIST
		try {
			c_ex = getContentResolver().query(allVariable.uri_select.get(tipe)[0], allVariable.columns_query.get(tipe), null, null, allVariable.order_select.get(tipe));
		} 
		//If EXTERNAL DATABASE is NOT EXIST, the external cursor stays null
		catch (SQLiteException sleex) {
			sleex.printStackTrace();
		}

		if(c_in==null)
		{
			if(c_ex!=null)
				c = new MergeCursor(new Cursor[]{c_ex});

		} else if (c_ex==null)
		{
			c = new MergeCursor(new Cursor[]{c_in});

		} else
		{
			// When both stores are present, internal rows come before external rows. Each half is
			// sorted on its own, so the merged list is not sorted as a whole.
			c = new MergeCursor(new Cursor[]{c_in,c_ex});
		}

		return c;
	}

	/**
	 * Gets the datafrom cursor.
	 *
	 * @param c the c
	 * @param tipe the tipe
	 * @return the datafrom cursor
	 */
	public String[] getDatafromCursor(Cursor c,String tipe){
		// Returns {ID, title, count}. An unknown tipe yields three empty strings.
		String ID = "";
		String title = "";
		String count = "";

		if(tipe.equals("Album")){
			ID = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID)); 
			title = c.getString(c.getColumnIndexOrThrow(AlbumColumns.ALBUM));
			count = c.getString(c.getColumnIndexOrThrow(AlbumColumns.NUMBER_OF_SONGS));

		} 
		else if(tipe.equals("Genre")){
			ID = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID)); 
			title = c.getString(c.getColumnIndexOrThrow(GenresColumns.NAME));
			count = "0";
		}
		else if(tipe.equals("Artist")){
			ID = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID)); 
			title = c.getString(c.getColumnIndexOrThrow(ArtistColumns.ARTIST));
			count = c.getString(c.getColumnIndexOrThrow(ArtistColumns.NUMBER_OF_TRACKS));
		}
		else if(tipe.equals("Title")){
			ID = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID)); 
			title = c.getString(c.getColumnIndexOrThrow(MediaColumns.TITLE));
			count = "0";
		}
		return new String[]{ID,title,count};
	}
}
