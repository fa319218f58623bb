package com.galvivex.mp3.audio.master;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the phone's contacts by name; a tap sets that contact's custom ringtone to the intent's
 * data URI and ends the screen.
 */
public class ChooseContactActivity extends ListActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle("Choose a contact");
		// The cursor adapter needs an _id column, and it passes that column's value as the click's
		// id; the rows are sorted by display name.
		Cursor c = getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, Contacts.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, c,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's item is its cursor moved to the tapped row, so the name read next is that
		// contact's.
		Cursor c = (Cursor) getListAdapter().getItem(position);
		String name = c.getString(c.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
		ContentValues values = new ContentValues();
		// The intent must carry a data URI; its string form becomes the ringtone.
		values.put(Contacts.CUSTOM_RINGTONE, getIntent().getData().toString());
		// id is the tapped row's _id, the contact's id from the query.
		Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		getContentResolver().update(contact, values, null, null);
		Toast.makeText(this, "Ringtone assigned to " + name, Toast.LENGTH_SHORT).show();
		finish();
	}
}
