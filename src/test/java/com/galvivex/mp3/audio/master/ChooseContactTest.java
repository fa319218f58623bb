package com.galvivex.mp3.audio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standins.Device;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Gives the contact's custom_ringtone column, which is null when no ringtone was set.
	 */
	private String ringtoneOf(Uri contact) {
		try (Cursor c = context.getContentResolver().query(contact, new String[] { Contacts.CUSTOM_RINGTONE }, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	@Test
	public void assignToContactSetsChosenContactsRingtoneOnly() throws Exception {
		Device.setUp();
		Uri ringtone = Songs.add(context, "external", "Bell", "Alpha", "First", "is_ringtone", null, new byte[0]);
		// Zoe is inserted before Adam, so the click on chooser row 1 lands on her only if the list
		// is not in insertion order.
		Uri zoe = context.getContentResolver().insert(Contacts.CONTENT_URI, Songs.values(Contacts.DISPLAY_NAME, "Zoe"));
		Uri adam = context.getContentResolver().insert(Contacts.CONTENT_URI, Songs.values(Contacts.DISPLAY_NAME, "Adam"));

		Activity songs = Songs.songsOfFirstRow(R.id.btnTitle);
		((ListView) songs.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.row_options_button).performClick();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Checks the label first, so a reordered menu fails here rather than clicking the wrong
		// entry.
		assertEquals(context.getString(R.string.context_menu_contact), menu.getAdapter().getItem(3).toString());
		shadowOf(menu).performItemClick(3);

		Activity chooser = Device.next(songs);
		assertEquals(ChooseContactActivity.class, chooser.getClass());
		// Runs the chooser's posted work so its list has rows before the click.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(1);

		assertEquals(ringtone.toString(), ringtoneOf(zoe));
		assertNull(ringtoneOf(adam));
		assertEquals("Ringtone assigned to Zoe", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}
}
