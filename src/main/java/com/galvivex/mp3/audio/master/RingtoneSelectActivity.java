/*
 * Lists audio from the device media store, filtered by the list type and key passed in the
 * launching intent, and opens the chosen file in the editor screen. onCreate checks external
 * storage, builds a data_column set of column names and content URIs, then createCursor queries
 * the internal and external volumes and merges them into one cursor behind a SimpleCursorAdapter.
 * Every row action (edit, delete, set as default, choose contact) first moves that shared cursor
 * to the row, then calls a helper that reads the current row, so the move must come before the
 * call. An editor result of RESULT_OK is passed back to this screen's caller and the screen
 * finishes.
 */
package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.ShowAds;
import com.galvivex.mp3.audio.master.soundfile.CheapSoundFile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists audio from the media store and opens the selected item in the editor.
 */
public class RingtoneSelectActivity extends ListActivity {
	/**
	 * onActivityResult acts only on REQUEST_CODE_EDIT; results for REQUEST_CODE_CHOOSE_CONTACT are
	 * received but ignored. The CMD_ values are the context menu item ids that
	 * onContextItemSelected switches on.
	 */
	private static final int REQUEST_CODE_EDIT = 1;
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final int CMD_EDIT = 4;
	private static final int CMD_DELETE = 5;
	private static final int CMD_SET_AS_DEFAULT = 6;
	private static final int CMD_SET_AS_CONTACT = 7;

    /**
     * True only when this screen was started with ACTION_GET_CONTENT; startRingdroidEditor
     * forwards it to the editor as the "was_get_content_intent" extra.
     */
    private boolean mWasGetContentIntent;
	private SimpleCursorAdapter mAdapter;
	
	AlertDialog.Builder builder;
	ProgressDialog progress;
	InterstitialAd interstitial;
	AdRequest adRequest;
	GalvivexAds page_ads;
	
	/**
	 * Intent extras: tipe picks the filter in createCursor and the column set in data_column, id
	 * is the filter key (genre id, album name, title prefix or search text), and title is shown in
	 * the title bar.
	 */
	String tipe, title, id;
	PlusOneButton mPlusOneButton;
	ImageButton btnBack;
	TextView txtTitleBar;
	/**
	 * Must be built before createCursor runs and before any row is read, since every column lookup
	 * goes through these names.
	 */
	data_column cols;
	/**
	 * Set only when ad settings exist in preferences; otherwise it stays null and the lifecycle
	 * forwarding in onResume and onPause is skipped.
	 */
	Supersonic sAgent;
	
    public RingtoneSelectActivity() {
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Check external storage status
        String status = Environment.getExternalStorageState();
        // Read-only and shared states are tested before the general mounted check so each gets its
        // own message. Each failure returns before the layout is set, leaving mAdapter and
        // mPlusOneButton null, which is why onResume and onDestroy test them; the alert then
        // finishes the screen.
        if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            showFinalAlert(getResources().getText(
                    R.string.sdcard_readonly));
            return;
        }
        if (status.equals(Environment.MEDIA_SHARED)) {
            showFinalAlert(getResources().getText(R.string.sdcard_shared));
            return;
        }
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            showFinalAlert(getResources().getText(R.string.no_sdcard));
            return;
        }

        // Ignore the orientation sensor
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        /* Initialize Intent Value */
        Intent intent = getIntent();
		mWasGetContentIntent =
				intent.getAction().equals(Intent.ACTION_GET_CONTENT);

		/* Initialize Layer Content */
		setContentView(R.layout.media_select);
		
		/* Initialize Variable Value */
		tipe	= getIntent().getStringExtra("tipe");
		title	= getIntent().getStringExtra("title");
		id		= getIntent().getStringExtra("id");
		
		/* Initialize Action Bar */
		getActionBar().setTitle(getString(R.string.app_name));
		txtTitleBar	= (TextView)findViewById(R.id.txtTitle);
		txtTitleBar.setText(title);
		
		/* Initialize Google PlusOne */
		mPlusOneButton	= (PlusOneButton) findViewById(R.id.plus_one_button);
		btnBack			= (ImageButton)findViewById(R.id.btnBack);
		
		/* Back Button Movement */
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
		
		/* Initialize include ads banner */
		page_ads = GalvivexAds.GetFromPreferences(getApplicationContext());
		// Banner and interstitial are set up only when preferences hold an ad configuration.
		if (page_ads != null) {
		ShowAds ads = new ShowAds();
		ads.new Banner().show(this,
				getApplicationContext(),
				page_ads.banner_type,
				page_ads.admob_banner,
				page_ads.mag_ads_banner.mag_ads_id,
				page_ads.mag_ads_banner.mag_ads_image_src,
				page_ads.mag_ads_banner.mag_ads_link,
				page_ads.apps_id,
				page_ads.content_id);
		
		// Include interstitial extras ads 
		sAgent = new ShowAds().new Interstitial().show(this, getApplicationContext(),
				page_ads.interstitial_type,
				page_ads.admob_interstitial,
				page_ads.mag_ads_interstitial.mag_ads_id,
				page_ads.mag_ads_interstitial.mag_ads_image_src,
				page_ads.mag_ads_interstitial.mag_ads_link,
				page_ads.apps_id,
				page_ads.content_id,
				page_ads.supersonic_key);
		}
		
        /* Initialize Adapter List of Music */
		if(tipe.equals("genre"))
			cols	= new data_column(tipe, Long.valueOf(id));
		else
			cols	= new data_column(tipe, Long.valueOf("0"));
		
		try {
		    // _ID is bound twice so the icon and options-button views each get a setViewValue
		    // call; artist text goes to row_count. Flags 0 means the adapter does no automatic
		    // requery, so refreshListView replaces the cursor by hand.
		    mAdapter = new SimpleCursorAdapter(
		        this,
		        R.layout.media_select_row,
		        createCursor(),   				// cursor
		        new String[] { cols.ARTIST, cols.ALBUM, cols.TITLE, cols._ID, cols._ID }, // "from" column names
		        new int[] { R.id.row_count, R.id.row_album, R.id.row_title, R.id.row_icon, R.id.row_options_button }, // "to" ids
		        0);
		    setListAdapter(mAdapter);
		    // Lets the options button inside each row take clicks of its own instead of the row
		    // taking them all.
		    getListView().setItemsCanFocus(true);
		    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	@Override
		    	public void onItemClick(AdapterView parent, View view, int position, long id) {
		    		// startRingdroidEditor reads whatever row the shared cursor is on, so it is
		    		// moved to the tapped position first.
		    		mAdapter.getCursor().moveToPosition(position);
		    		startRingdroidEditor();
		    	}
		    });
		} catch (SecurityException e) {
		    // No permission to retrieve audio?
		    Log.e("Ringtone", e.toString());
		    return;
		} catch (IllegalArgumentException e) {
		    // No permission to retrieve audio?
		    Log.e("Ringtone", e.toString());
		    return;
		}
		
		// Here we set an ViewBinder that allows for a custom
		// behavior for the options button, and also a custom
		// behavior for the icon, depending on whether it's a music
		// file, a ringtone, or an alarm.
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			// Returning true tells SimpleCursorAdapter this view was handled here; false lets it
			// fill the three text views from their columns.
			public boolean setViewValue(View view,
			                            Cursor cursor,
			                            int columnIndex) {
			    if (view.getId() == R.id.row_options_button) {
			        ImageView iv = (ImageView) view;
			        iv.setOnClickListener(new View.OnClickListener() {
			    			public void onClick(View view) {
			    				// Opening the menu from the button makes the list view build it
			    				// with that row's position as the menu info, the same as a long
			    				// press on the row.
			    				openContextMenu(view);
			    			}
			    		});
			        return true;
			    } else if (view.getId() == R.id.row_icon) {
			        setSoundIconFromCursor((ImageView) view, cursor);
			        return true;
			    }
			    
			    return false;
			}
		});
		
		// Specify the context menu
		registerForContextMenu(getListView());
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		if (sAgent != null) {
			sAgent.onResume(this);
		}
		// The +1 button is initialized again on every resume; there is none when onCreate stopped
		// at a storage alert.
		if (mPlusOneButton != null)
		mPlusOneButton.initialize(getString(R.string.plus_one_link), PLUS_ONE_REQUEST_CODE);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		if (sAgent != null) {
			sAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter's merged media store cursors with the screen.
		if (mAdapter != null) mAdapter.changeCursor(null);
		super.onDestroy();
	}

    /**
     * Flags are tested in a fixed priority: a row marked both ringtone and alarm gets the ringtone
     * icon. When no flag is set the view's image is left as it was.
     */
    private void setSoundIconFromCursor(ImageView iv, Cursor cursor) {
    	if (cursor.getInt(cursor.getColumnIndexOrThrow(cols.IS_RINGTONE)) != 0)
    	    iv.setImageResource(R.drawable.type_ringtone);
    	else if (cursor.getInt(cursor.getColumnIndexOrThrow(cols.IS_ALARM)) != 0)
    	    iv.setImageResource(R.drawable.type_alarm);
    	else if (cursor.getInt(cursor.getColumnIndexOrThrow(cols.IS_NOTIFICATION)) != 0)
    	    iv.setImageResource(R.drawable.type_notification);
    	else if (cursor.getInt(cursor.getColumnIndexOrThrow(cols.IS_MUSIC)) != 0)
    	    iv.setImageResource(R.drawable.type_music);
    	
    	String filename = cursor.getString(
    			cursor.getColumnIndexOrThrow(cols.DATA));
    	CheapSoundFile.isFilenameSupported(filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Only a successful edit is passed back; cancelled edits and contact-chooser results leave
        // this screen open.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, dataIntent);
            finish();
        }
    }
    
    @Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		getMenuInflater().inflate(R.menu.select_options, menu);
   		return true;
   	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items report true; any other item falls through to the default handling.
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.action_rate :
			// Opens this package's page through the market: scheme; with no app to handle it, the
			// ActivityNotFoundException becomes a toast.
			Uri uri		= Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		
			try {
				startActivity(goToMarket);
			} 
			catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "Unable to reach market", Toast.LENGTH_LONG).show();
			} 
		break;
			
		case R.id.action_share : 
			Intent sIntent = new Intent();
			sIntent.setAction(Intent.ACTION_SEND);
			// Shares plain text that ends with a store web link built from this package name.
			sIntent.putExtra(
					Intent.EXTRA_TEXT, 
					"Hi, I like to share with you amazing apps\n" +
					"\"MP3 Master\"\n" +
					"Download it on Play Store Now!\n" +
					Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
			sIntent.setType("text/plain");
			startActivity(Intent.createChooser(sIntent, "Share this Content"));
		break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfoIn) {
    	// Edit and Delete are always offered. Ringtone rows add default-ringtone and contact
    	// items, notification rows that are not ringtones add only the default-notification item,
    	// and other rows get no more.
    	super.onCreateContextMenu(menu, view, menuInfoIn);

		// Reads the row that the menu was opened on, the position in menuInfoIn.
		Cursor c    = mAdapter.getCursor();
		c.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfoIn).position);
		String title = c.getString(c.getColumnIndexOrThrow(cols.TITLE));
		menu.setHeaderTitle(title);
		menu.add(0, CMD_EDIT, 0, R.string.context_menu_edit);
		menu.add(0, CMD_DELETE, 0, R.string.context_menu_delete);
		if (c.getInt(c.getColumnIndexOrThrow(cols.IS_RINGTONE)) != 0) {
			menu.add(0, CMD_SET_AS_DEFAULT, 0, R.string.context_menu_default_ringtone);
			menu.add(0, CMD_SET_AS_CONTACT, 0, R.string.context_menu_contact);
		} else if (c.getInt(c.getColumnIndexOrThrow(cols.IS_NOTIFICATION)) != 0) {
			menu.add(0, CMD_SET_AS_DEFAULT, 0, R.string.context_menu_default_notification);
		}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Each action reads the row that the menu was opened on.
    	mAdapter.getCursor().moveToPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
    	// The cursor was moved again above because binding list rows moves the same cursor between
    	// menu creation and selection.
    	switch (item.getItemId()) {
    		case CMD_EDIT:
		    	startRingdroidEditor();
		      	return true;
    		case CMD_DELETE:
		    	confirmDelete();
		      	return true;
    		case CMD_SET_AS_DEFAULT:
		      	setAsDefaultRingtoneOrNotification();
		      	return true;
    		case CMD_SET_AS_CONTACT:
		      	// chooseContactForRingtone always reports the item as handled.
		      	return chooseContactForRingtone(item);
    		default:
    			return super.onContextItemSelected(item);
    	}
    }

    /**
     * The else branch is only reached from notification rows, since CMD_SET_AS_DEFAULT is added
     * only for ringtone or notification rows; a row flagged as both is set as the ringtone.
     */
    private void setAsDefaultRingtoneOrNotification() {
		Cursor c = mAdapter.getCursor();
		if (c.getInt(c.getColumnIndexOrThrow(cols.IS_RINGTONE)) != 0) {
	        RingtoneManager.setActualDefaultRingtoneUri(
	                this,
	                RingtoneManager.TYPE_RINGTONE,
	                getUri());
	        Toast.makeText(
	                this,
	                R.string.default_ringtone_success_message,
	                Toast.LENGTH_SHORT)
	              .show();
		} else {
	        RingtoneManager.setActualDefaultRingtoneUri(
	                this,
	                RingtoneManager.TYPE_NOTIFICATION,
	                getUri());
	        Toast.makeText(
	                this,
	                R.string.default_notification_success_message,
	                Toast.LENGTH_SHORT)
	              .show();
		}
    }
    
    /**
     * MergeCursor answers column lookups from the sub-cursor holding the current row, so the alias
     * column present tells which volume the row came from. Example: an external row with _id 42 in
     * a non-genre list gives the external audio media URI followed by "/42". With neither alias
     * the failure alert is shown and null returned.
     */
    private Uri getUri() {
		Cursor c = mAdapter.getCursor();
		String uri_row;
		
		/* 
		* get uri begining, if internal values is -1 (null),
		* we expect that values is external; the row's _id
		* then follows, as in onDelete
		* */
		if(c.getColumnIndex("internal")!=-1){
			uri_row	= cols.URI[0].toString();
		}
		else if(c.getColumnIndex("external")!=-1){
			uri_row	= cols.URI[1].toString();
		}
		else{
			showFinalAlert(getResources().getText(R.string.delete_failed));
			return null;
		}
		
		uri_row += "/" + c.getString(c.getColumnIndexOrThrow(cols._ID));
    	return Uri.parse(uri_row);
    }

    private boolean chooseContactForRingtone(final MenuItem item) {
        try {
            // Passes the current row's content URI to the contact chooser as ACTION_EDIT data; any
            // failure to start it is only logged.
            Intent intent = new Intent(Intent.ACTION_EDIT, getUri());
            intent.setClassName("com.galvivex.mp3.audio.master", "com.galvivex.mp3.audio.master.ChooseContactActivity");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
        } catch (Exception e) {
            Log.e("Ringtone", "Couldn't open Choose Contact window");
        }
        return true;
    }

    /**
     * The message depends on whether the artist equals the artist_name resource text; the title
     * follows the same flag priority as the row icon, with delete_audio when no flag is set.
     */
    private void confirmDelete() {
        Cursor c = mAdapter.getCursor();
        String artist = c.getString(c.getColumnIndexOrThrow(cols.ARTIST));
    	CharSequence finalMessage;
        CharSequence ringdroidName = getResources().getText(R.string.artist_name);
        boolean isMatch = (artist.equals(ringdroidName));

        if (isMatch) {
            finalMessage = getResources().getText(R.string.confirm_delete);
        } else {
            finalMessage = getResources().getText(R.string.confirm_delete_non);
        }

        CharSequence name;
        if (c.getInt(c.getColumnIndexOrThrow(cols.IS_RINGTONE)) != 0) {
            name = getResources().getText(R.string.delete_ringtone);
        } else if (c.getInt(c.getColumnIndexOrThrow(cols.IS_ALARM)) != 0){
            name = getResources().getText(R.string.delete_alarm);
        } else if (c.getInt(c.getColumnIndexOrThrow(cols.IS_NOTIFICATION)) != 0){
            name = getResources().getText(R.string.delete_notification);
        } else if (c.getInt(c.getColumnIndexOrThrow(cols.IS_MUSIC)) != 0){
            name = getResources().getText(R.string.delete_music);
        } else {
            name = getResources().getText(R.string.delete_audio);
        }

        new AlertDialog.Builder(RingtoneSelectActivity.this)
                    .setTitle(name)
                    .setMessage(finalMessage)
                    .setPositiveButton(
                    		R.string.delete_ok_button, 
                    		new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                                onDelete();
	                            }
		                    })
                    .setNegativeButton(
                    		R.string.delete_cancel_button,
		                    new DialogInterface.OnClickListener() {
		                        // Cancel does nothing beyond closing the dialog; only the positive
		                        // button reaches onDelete.
		                        public void onClick(DialogInterface dialog, int whichButton) {
		                        }
		                    })
                    .setCancelable(true)
                    .show();
    }

    /**
     * Neither the file nor the media store row is touched if the source volume cannot be found. A
     * failed file delete shows the finishing alert, but the media store row is still deleted and
     * the list re-queried.
     */
    private void onDelete() {
        Cursor c = mAdapter.getCursor();
        int dataIndex = c.getColumnIndexOrThrow(cols.DATA);
        String filename = c.getString(dataIndex);
        String uri_delete;
        
        /* 
        * get uri begining, if internal values is -1 (null),
        * we expect that values is external
        * */
        if(c.getColumnIndex("internal")!=-1){
        	uri_delete	= cols.URI[0].toString();
        }
        else if(c.getColumnIndex("external")!=-1){
        	uri_delete	= cols.URI[1].toString();
        }
        else{
        	showFinalAlert(getResources().getText(R.string.delete_failed));
        	return;
        }
        
        if (!new File(filename).delete()) {
            showFinalAlert(getResources().getText(R.string.delete_failed));
        }
        // Same URI shape as getUri: the volume's base URI, a slash, then the row's _id.
        uri_delete += "/" + 
    				  c.getString(c.getColumnIndexOrThrow(cols._ID));
        getContentResolver()
            .delete(Uri.parse(uri_delete), null, null);
        refreshListView();
    }

    /**
     * Shorthand for the static form below with this activity as the one to finish.
     */
    private void showFinalAlert(CharSequence message) {
        showFinalAlert(this, message);
    }

    /**
     * This alert cannot be cancelled, and its only button finishes the activity, so every call
     * ends that screen. The editor shows its failures with it too.
     */
    static void showFinalAlert(final Activity activity, CharSequence message) {
        new AlertDialog.Builder(activity)
            .setTitle(activity.getResources().getText(R.string.alert_title_failure))
            .setMessage(message)
            .setPositiveButton(R.string.alert_ok_button,	new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * The DATA column holds a file path, which is parsed straight into the intent's data URI; the
     * editor's answer returns through onActivityResult under REQUEST_CODE_EDIT. Failure to start
     * it is only logged.
     */
    private void startRingdroidEditor() {
        Cursor c = mAdapter.getCursor();
        int dataIndex = c.getColumnIndexOrThrow(cols.DATA);
        String filename  = c.getString(dataIndex);

        try {
        	Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(filename));
            intent.putExtra("was_get_content_intent", mWasGetContentIntent);
            intent.setClassName("com.galvivex.mp3.audio.master", "com.galvivex.mp3.audio.master.RingtoneEditActivity");
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        } catch (Exception e) {
            Log.e("Ringtone", "Couldn't start editor");
        }
    }
    
    /**
     * Inner class holding the column names and the two content URIs for the current list type; the
     * rest of the activity reads rows only through these fields.
     */
    public class data_column {
    	/*
	    * Column names and content URIs used for the media store queries.
		* */
		public String _ID;
		public String DATA;
		public String TITLE;
		public String ARTIST;
		public String ALBUM;
		public String ALBUM_ID;
		public String IS_RINGTONE;		// 0 - false and more than 0 - true
		public String IS_ALARM;			// 0 - false and more than 0 - true
		public String IS_NOTIFICATION;	// 0 - false and more than 0 - true
		public String IS_MUSIC;			// 0 - false and more than 0 - true
		public Uri[]  URI;
		public String[] INTERNAL_COLUMNS;
		public String[] EXTERNAL_COLUMNS;
    	
		/*
		 * When tipe is 'genre', the members of the genre
		 * given by genre_id are queried.
		 */
		public data_column(String tipe, Long genre_id){
			// URI[0] is always the internal volume and URI[1] the external one; the query helpers,
			// getUri and onDelete depend on that order.
			if(tipe.equals("genre")){
				this._ID			= MediaStore.Audio.Genres.Members._ID;
				this.DATA 			= MediaStore.Audio.Genres.Members.DATA;
				this.TITLE			= MediaStore.Audio.Genres.Members.TITLE;
				this.ARTIST			= MediaStore.Audio.Genres.Members.ARTIST;
				this.ALBUM			= MediaStore.Audio.Genres.Members.ALBUM;
				this.ALBUM_ID		= MediaStore.Audio.Genres.Members.ALBUM_ID;
				this.IS_RINGTONE	= MediaStore.Audio.Genres.Members.IS_RINGTONE;
				this.IS_ALARM		= MediaStore.Audio.Genres.Members.IS_ALARM;
				this.IS_NOTIFICATION= MediaStore.Audio.Genres.Members.IS_NOTIFICATION;
				this.IS_MUSIC		= MediaStore.Audio.Genres.Members.IS_MUSIC;
				this.URI			= new Uri[]{
								MediaStore.Audio.Genres.Members.getContentUri("internal", genre_id),
								MediaStore.Audio.Genres.Members.getContentUri("external", genre_id)	   
						};
			}
			else{
				this._ID			= MediaStore.Audio.Media._ID;
				this.DATA 			= MediaStore.Audio.Media.DATA;
				this.TITLE			= MediaStore.Audio.Media.TITLE;
				this.ARTIST			= MediaStore.Audio.Media.ARTIST;
				this.ALBUM			= MediaStore.Audio.Media.ALBUM;
				this.ALBUM_ID		= MediaStore.Audio.Media.ALBUM_ID;
				this.IS_RINGTONE	= MediaStore.Audio.Media.IS_RINGTONE;
				this.IS_ALARM		= MediaStore.Audio.Media.IS_ALARM;
				this.IS_NOTIFICATION= MediaStore.Audio.Media.IS_NOTIFICATION;
				this.IS_MUSIC		= MediaStore.Audio.Media.IS_MUSIC;
				this.URI			= new Uri[]{MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
												MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
			}
			
			// Columns of each MediaStore object to be retrieved.
			this.INTERNAL_COLUMNS	= new String[] {
				this._ID,
				this.DATA,
				this.TITLE,
				this.ARTIST,
				this.ALBUM,
				this.ALBUM_ID,
				this.IS_RINGTONE,
				this.IS_ALARM,
				this.IS_NOTIFICATION,
				this.IS_MUSIC,
				"\"internal\" as internal"};
			
			// Like INTERNAL_COLUMNS, the last entry is a constant column aliased by volume name;
			// both arrays share the other ten names, so that alias is the only way getUri and
			// onDelete can tell the row's source.
			this.EXTERNAL_COLUMNS	= new String[] {
				this._ID,
				this.DATA,
				this.TITLE,
				this.ARTIST,
				this.ALBUM,
				this.ALBUM_ID,
				this.IS_RINGTONE,
				this.IS_ALARM,
				this.IS_NOTIFICATION,
				this.IS_MUSIC,
				"\"external\" as external"};
		}
    }

    /**
     * Each volume is sorted by title on its own, so the merged list shows all internal titles
     * before all external ones.
     */
    private Cursor getInternalAudioCursor(String where, String[] whereArgs) {
        return getContentResolver().query(cols.URI[0], cols.INTERNAL_COLUMNS, where, whereArgs, cols.TITLE);
    }

    private Cursor getExternalAudioCursor(String where, String[] whereArgs) {
        return getContentResolver().query(cols.URI[1], cols.EXTERNAL_COLUMNS, where, whereArgs, cols.TITLE);
    }

    /**
     * A genre list or an unknown type leaves where null, so every row of the chosen URI is
     * returned. Example: tipe "title" with id "B" gives TITLE LIKE ? with argument "B%"; the key
     * "[0-9]" instead selects titles whose first character is a digit, with no arguments.
     */
    Cursor createCursor() {
    	Cursor c_in=null,c_ex=null,c=null;
    	String where=null;
    	ArrayList<String> wherearr = new ArrayList<String>();
        
        /*
         * Build the where clause from the list type;
         * id "[0-9]" selects titles starting with a digit
         * */
        if(tipe.equals("album")){
        	where	= cols.ALBUM+ " = ?";
        	wherearr.add(id);
        }
        else if(tipe.equals("title")){
        	if(id.equals("[0-9]")){
        		where	= cols.TITLE+ " GLOB '[0-9]*'";
        	}else{
        		where	= cols.TITLE+ " LIKE ?";
        		wherearr.add(id+'%');
        	}
        }
        else if(tipe.equals("search")){
        	where	= "(" 	+ cols.TITLE + " LIKE ?) OR (" +
        					   cols.ARTIST + " LIKE ?) OR (" +
        					   cols.ALBUM + " LIKE ?)";
        	// Search matches the key anywhere in title, artist or album, so the same "%key%"
        	// argument fills all three placeholders.
        	wherearr.add("%"+id+"%");
        	wherearr.add("%"+id+"%");
        	wherearr.add("%"+id+"%");
        }
        
        // To String value
		String[] array = wherearr.toArray(new String[wherearr.size()]);
		
        // get cursor
        try {
        	// Each volume is queried in its own try so a SQLiteException on one still leaves the
        	// other's rows; the error is only printed.
        	c_in = getInternalAudioCursor(where, array);
        }
        catch (SQLiteException slein){
        	slein.printStackTrace();
        }
        
        try{
        	c_ex = getExternalAudioCursor(where, array);
        }
        catch(SQLiteException sleex){
        	sleex.printStackTrace();
        }
        
        // Returns null when neither query gave a cursor, which leaves the adapter with no rows. A
        // single cursor is still wrapped, and internal rows come before external ones.
        if(c_in==null){
        	if(c_ex==null){
            	c = null;
            }
            else{
            	c =  new MergeCursor(new Cursor[] {c_ex});
            }
        }
        else{
        	if(c_ex==null){
        		c =  new MergeCursor(new Cursor[] {c_in});
        	}
        	else{
        		c = new MergeCursor(new Cursor[] {c_in, c_ex});
            }
        }
        

        return c;
    }
    
    private void refreshListView() {
        // changeCursor closes the old cursor and shows a fresh query, so rows removed by onDelete
        // disappear.
        mAdapter.changeCursor(createCursor());
    }
}
