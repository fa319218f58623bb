// Stand-in for the phone's contacts provider, registered for ContactsContract's authority: the
// contacts a run or test puts in (_id, display_name, custom_ringtone) in SQLite, to query and
// update.
package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT)");
		return true;
	}

	/** The where clause for a URI: its row, when it names one, and the caller's selection. */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) return selection;
		return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	/** The arguments of that where clause: the row's id first, when the URI names one. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2) return selectionArgs;
		String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
		args[0] = uri.getLastPathSegment();
		if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mDb.query("contacts", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mDb.insertOrThrow("contacts", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mDb.update("contacts", values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app deletes no contacts");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
