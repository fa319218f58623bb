// Stand-in for the phone's media store, registered for MediaStore's authority in place of
// Robolectric's FakeMediaProvider: audio rows of both volumes (internal, external) in SQLite, with
// the album, artist and genre views the app reads; external rows only for a caller with
// READ_EXTERNAL_STORAGE. It takes inserts that carry _data, as the phone's media scanner does,
// deletes a song by its media or genre member row URI and gives a row's mime_type as its type.
package standins;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4, ARTIST_ALBUMS = 5, GENRES = 6, GENRE_MEMBERS = 7,
			GENRE_MEMBER_ID = 8;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "*/audio/media", MEDIA);
		MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
		MATCHER.addURI("media", "*/audio/albums", ALBUMS);
		MATCHER.addURI("media", "*/audio/artists", ARTISTS);
		MATCHER.addURI("media", "*/audio/artists/#/albums", ARTIST_ALBUMS);
		MATCHER.addURI("media", "*/audio/genres", GENRES);
		MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
		MATCHER.addURI("media", "*/audio/genres/#/members/#", GENRE_MEMBER_ID);
	}
	private static final String ALBUM_VIEW = "(SELECT album_id AS _id, album, COUNT(*) AS numsongs, volume, artist_id"
			+ " FROM audio GROUP BY volume, album_id, artist_id)";

	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		// The database lives only in memory, so its rows are lost whenever the provider is created
		// again. The phone's media store keeps its rows across restarts.
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, _data TEXT, title TEXT, artist TEXT,"
				+ " album TEXT, album_id INTEGER, artist_id INTEGER, is_ringtone INTEGER DEFAULT 0,"
				+ " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0,"
				+ " mime_type TEXT, _size INTEGER, duration INTEGER)");
		mDb.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, volume TEXT, name TEXT)");
		mDb.execSQL("CREATE TABLE genre_members (genre_id INTEGER, audio_id INTEGER)");
		return true;
	}

	/** The table or view a URI names, and the where clause and arguments that pick its rows. */
	private Object[] source(Uri uri, String selection, String[] selectionArgs) {
		List<String> segments = uri.getPathSegments();
		List<String> args = new ArrayList<String>();
		args.add(segments.get(0));
		String table, where = "volume = ?";
		switch (MATCHER.match(uri)) {
		case MEDIA: table = "audio"; break;
		case MEDIA_ID: table = "audio"; where += " AND _id = ?"; args.add(segments.get(3)); break;
		case GENRE_MEMBER_ID: table = "audio"; where += " AND _id = ?"; args.add(segments.get(5)); break;
		case ALBUMS: table = "(SELECT _id, album, SUM(numsongs) AS numsongs, volume FROM " + ALBUM_VIEW + " GROUP BY volume, _id)"; break;
		case ARTISTS:
			table = "(SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks, volume FROM audio GROUP BY volume, artist_id)";
			break;
		case ARTIST_ALBUMS: table = ALBUM_VIEW; where += " AND artist_id = ?"; args.add(segments.get(3)); break;
		case GENRES: table = "genres"; break;
		case GENRE_MEMBERS:
			table = "(SELECT audio.*, genre_id FROM audio JOIN genre_members ON audio._id = audio_id)";
			where += " AND genre_id = ?";
			args.add(segments.get(3));
			break;
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (selection != null) where += " AND (" + selection + ")";
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		return new Object[] { table, where, args.toArray(new String[0]) };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().get(0).equals("external") && getContext().checkCallingOrSelfPermission(
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			throw new SecurityException("Reading external media needs " + Manifest.permission.READ_EXTERNAL_STORAGE);
		Object[] s = source(uri, selection, selectionArgs);
		Cursor c = mDb.query((String) s[0], projection, (String) s[1], (String[]) s[2], null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		String volume = uri.getPathSegments().get(0);
		row.put("volume", volume);
		long id;
		switch (MATCHER.match(uri)) {
		case MEDIA:
			if (!row.containsKey("_data")) throw new IllegalArgumentException("An audio row needs _data");
			for (String name : new String[] { "album", "artist" }) {
				if (row.getAsString(name) == null) row.put(name, "<unknown>");
				row.put(name + "_id", DatabaseUtils.longForQuery(mDb, "SELECT IFNULL((SELECT " + name + "_id FROM audio WHERE "
						+ name + " = ?), (SELECT IFNULL(MAX(" + name + "_id), 0) + 1 FROM audio))", new String[] { row.getAsString(name) }));
			}
			id = mDb.insertOrThrow("audio", null, row);
			break;
		case GENRES:
			id = mDb.insertOrThrow("genres", null, row);
			break;
		case GENRE_MEMBERS:
			row.remove("volume");
			row.put("genre_id", uri.getPathSegments().get(3));
			id = mDb.insertOrThrow("genre_members", null, row);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only a single song's row URI can be deleted here. Android's media provider also deletes
		// by a selection on a whole collection.
		if (MATCHER.match(uri) != MEDIA_ID && MATCHER.match(uri) != GENRE_MEMBER_ID)
			throw new IllegalArgumentException("Delete by row URI: " + uri);
		Object[] s = source(uri, selection, selectionArgs);
		int count = mDb.delete("audio", (String) s[1], (String[]) s[2]);
		mDb.delete("genre_members", "audio_id NOT IN (SELECT _id FROM audio)", null);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Any update throws here. Android's media provider updates media rows.
		throw new UnsupportedOperationException("The app updates no media rows");
	}

	@Override
	public String getType(Uri uri) {
		if (MATCHER.match(uri) != MEDIA_ID) return null;
		Object[] s = source(uri, null, null);
		try (Cursor c = mDb.query("audio", new String[] { "mime_type" }, (String) s[1], (String[]) s[2], null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
