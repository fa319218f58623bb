package com.galvivex.mp3.audio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standins.Device;

/**
 * Browses the media store's songs by genre, artist, album and title letter, and checks search,
 * delete, setting a default ringtone and the screens' menus.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The genre is made first so that the first two songs can be put in it.
		Uri rock = context.getContentResolver().insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, Songs.values("name", "Rock"));
		song("external", "Angel", "Alpha", "First", "is_music", rock);
		song("external", "Bright", "Alpha", "Second", "is_music", rock);
		song("external", "apple", "Beta", "First", "is_ringtone", null);
		song("external", "7 Rings", "Gamma", "Third", "is_ringtone", null);
		// One song on the internal volume, which the lists must show too.
		song("internal", "Chime", "System", "Sounds", "is_notification", null);
	}

	private void song(String volume, String title, String artist, String album, String kind, Uri genre) throws Exception {
		// Empty content is enough, since the tests only need the files to exist and be removed.
		Songs.add(context, volume, title, artist, album, kind, genre, new byte[0]);
	}

	/** Clicks a view and starts the activity the app then starts. */
	private static Activity open(View view) throws Exception {
		view.performClick();
		// The started activity is looked for from the activity that owns the clicked view.
		return Device.next((Activity) view.getContext());
	}

	private static List<String> categoryRows(Activity activity) {
		List<String> rows = new ArrayList<String>();
		ViewGroup container = activity.findViewById(R.id.container);
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView count = container.getChildAt(i).findViewById(R.id.row_count);
			rows.add(((TextView) container.getChildAt(i).findViewById(R.id.row_title)).getText()
					+ (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
		}
		return rows;
	}

	private static View categoryRow(Activity activity, String title) {
		ViewGroup container = activity.findViewById(R.id.container);
		for (int i = 0; i < container.getChildCount(); i++)
			if (((TextView) container.getChildAt(i).findViewById(R.id.row_title)).getText().toString().equals(title))
				return container.getChildAt(i);
		throw new AssertionError("No row " + title);
	}

	private static List<String> songRows(Activity activity) {
		// Lets the list's cursor load on the main looper before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.row_title)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.row_count)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.row_album)).getText());
		}
		return rows;
	}

	@Test
	public void categoriesListGenresArtistsAlbumsAndTitleLettersWithCounts() throws Exception {
		assertEquals(List.of("Rock"), categoryRows(open(home.btnGenre)));
		// The internal song's artist comes first, then the external ones by name.
		assertEquals(List.of("System 1 Songs", "Alpha 2 Songs", "Beta 1 Songs", "Gamma 1 Songs"), categoryRows(open(home.btnArtist)));
		assertEquals(List.of("Sounds 1 Songs", "First 2 Songs", "Second 1 Songs", "Third 1 Songs"), categoryRows(open(home.btnAlbum)));
		// A song without a title has no letter, and the other songs keep theirs.
		song("external", "", "Delta", "Fourth", "is_music", null);
		// "apple" counts under A with "Angel", so case is ignored, and "7 Rings" falls under "0 -
		// 9".
		assertEquals(List.of("C 1 Songs", "0 - 9 1 Songs", "A 2 Songs", "B 1 Songs"), categoryRows(open(home.btnTitle)));
	}

	/** Opens the menu of a song in the list and chooses an item of it. */
	private static void choose(Activity songs, int row, String item) {
		ListView list = songs.findViewById(android.R.id.list);
		list.getChildAt(row).findViewById(R.id.row_options_button).performClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(item)) shadowOf(items).performItemClick(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void artistOpensItsAlbums() throws Exception {
		Activity albums = open(categoryRow(open(home.btnArtist), "Alpha"));
		assertEquals(CategorySelectSubActivity.class, albums.getClass());
		assertEquals("ALBUM from ARTIST\nAlpha", ((TextView) albums.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(List.of("First 1 Songs", "Second 1 Songs"), categoryRows(albums));
	}

	@Test
	public void albumListsItsSongsWithTheIconOfTheirKind() throws Exception {
		Activity songs = open(categoryRow(open(home.btnAlbum), "First"));
		// Song rows read title / artist / album; row_count holds the artist there.
		assertEquals(List.of("Angel / Alpha / First", "apple / Beta / First"), songRows(songs));
		ListView list = songs.findViewById(android.R.id.list);
		int[] icons = { R.drawable.type_music, R.drawable.type_ringtone };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = list.getChildAt(i).findViewById(R.id.row_icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void searchListsSongsWhoseTitleArtistOrAlbumHoldsTheKeyword() throws Exception {
		Activity search = open(home.btnSearch);
		((TextView) search.findViewById(R.id.txtSearch)).setText("ir");
		Activity songs = open(search.findViewById(R.id.btnSearch));
		// None of these titles holds "ir"; the albums First and Third do, so the album is searched
		// too.
		assertEquals(List.of("7 Rings / Gamma / Third", "Angel / Alpha / First", "apple / Beta / First"), songRows(songs));
	}

	@Test
	public void searchWithEmptyKeywordListsEverySong() throws Exception {
		Activity songs = open(open(home.btnSearch).findViewById(R.id.btnSearch));
		// Every song, the internal one included.
		assertEquals(5, ((ListView) songs.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void songListWithoutStoragePermissionStaysOpenAndEmpty() throws Exception {
		// Without read permission the list is empty but the screen stays open.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity songs = open(open(home.btnSearch).findViewById(R.id.btnSearch));
		assertEquals(0, ((ListView) songs.findViewById(android.R.id.list)).getCount());
		assertTrue(!songs.isFinishing());
	}

	/** Deletes a row of the list through its menu and the confirmation, and checks its file and media row are gone. */
	private void delete(Activity songs, int row, String title) {
		choose(songs, row, "Delete");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirmation's text is checked before its positive button deletes.
		assertEquals(context.getString(R.string.confirm_delete_non), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The file is looked for as the title plus ".mp3" in the external storage root.
		assertTrue(!new File(Environment.getExternalStorageDirectory(), title + ".mp3").exists());
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, "title = ?", new String[] { title }, null)) {
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void deleteConfirmsThenRemovesFileAndRow() throws Exception {
		Activity songs = open(categoryRow(open(home.btnAlbum), "First"));
		delete(songs, 1, "apple");
		// apple is a ringtone, so the dialog's title names that kind.
		assertEquals("Delete ringtone", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals(List.of("Angel / Alpha / First"), songRows(songs));
	}

	@Test
	public void deleteFromGenreListRemovesFileAndRow() throws Exception {
		Activity songs = open(categoryRow(open(home.btnGenre), "Rock"));
		// Deleting from a genre's list works the same way and leaves the screen open.
		delete(songs, 0, "Angel");
		assertEquals(List.of("Bright / Alpha / Second"), songRows(songs));
		assertTrue(!songs.isFinishing());
	}

	@Test
	public void setAsDefaultRingtoneStoresTheRowUri() throws Exception {
		Activity songs = open(categoryRow(open(home.btnAlbum), "Third"));
		choose(songs, 0, context.getString(R.string.context_menu_default_ringtone));

		// The default must be the media row's content URI, ending in its _id.
		Uri expected = rowUriOf("7 Rings");
		assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE));
		assertEquals(context.getString(R.string.default_ringtone_success_message),
				ShadowToast.getTextOfLatestToast());
	}

	private Uri rowUriOf(String title) {
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "title = ?", new String[] { title }, null)) {
			c.moveToFirst();
			return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
		}
	}

	@Test
	public void songScreenWithoutSdCardShowsAlertThatEndsIt() throws Exception {
		View album = categoryRow(open(home.btnAlbum), "First");
		// Storage is removed only after the album list is open, so only the song screen sees it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity songs = open(album);

		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.no_sdcard), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(songs.isFinishing());
	}

	@Test
	public void songScreensOfferRateAndShare() throws Exception {
		Activity artists = open(home.btnArtist);
		// Categories, sub-categories, songs and search: each screen must offer both menu items.
		Activity[] screens = { artists, open(categoryRow(artists, "Alpha")), open(categoryRow(open(home.btnAlbum), "First")),
				open(home.btnSearch) };
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(R.id.action_rate);
			// Rate opens this package's store page.
			assertEquals("market://details?id=" + context.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
			shadowOf(screen).clickMenuItem(R.id.action_share);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			// The shared text must hold the app's name in quotes.
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"MP3 Master\""));
		}
	}
}
