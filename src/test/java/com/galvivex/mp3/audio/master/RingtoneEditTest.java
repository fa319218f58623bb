package com.galvivex.mp3.audio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivex.mp3.audio.master.soundfile.CheapSoundFile;
import com.galvivex.mp3.audio.master.soundfile.CheapWAV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standins.Device;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private File folder;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		folder = Environment.getExternalStorageDirectory();
	}

	@Test
	public void mp3IsCutOnFrameBoundaries() throws Exception {
		File in = new File(folder, "in.mp3"), out = new File(folder, "out.mp3");
		try (OutputStream o = new FileOutputStream(in)) {
			o.write(Songs.mp3(100));
		}
		CheapSoundFile sound = CheapSoundFile.create(in.getPath());
		// 100 frames × 1152 samples / 44100 Hz ≈ 2.612 s.
		assertEquals(100 * 1152 / 44100.0, sound.getSeconds(), 1e-9);
		sound.writeFile(out, 1.0, 2.0);
		// Frames 39 to 76 start between 1 s and 2 s.
		assertEquals(38 * 417, out.length());
		// Only whole 417-byte frames are copied, and the 30-byte tag is dropped: 38 × 417 = 15846
		// bytes, which read back as 38 × 1152 / 44100 ≈ 0.993 s.
		assertEquals(38 * 1152 / 44100.0, CheapSoundFile.create(out.getPath()).getSeconds(), 1e-9);
	}

	@Test
	public void wavIsCutOnWholeSamplesUnderNewHeader() throws Exception {
		File in = new File(folder, "in.wav"), out = new File(folder, "out.wav");
		ByteBuffer samples = ByteBuffer.allocate(16000);
		for (short i = 0; i < 8000; i++) samples.putShort(i);
		try (OutputStream o = new FileOutputStream(in)) {
			o.write(CheapWAV.header(1, 1, 8000, 16, 16000));
			o.write(samples.array());
		}
		CheapSoundFile sound = CheapSoundFile.create(in.getPath());
		// 16000 bytes of 16-bit samples make 8000 samples, read as exactly 1 s.
		assertEquals(1.0, sound.getSeconds(), 1e-9);
		sound.writeFile(out, 0.25, 0.75);
		// The span from 0.25 s to 0.75 s holds 4000 two-byte samples, 8000 bytes, under a fresh
		// 44-byte header.
		assertEquals(44 + 8000, out.length());
		assertEquals(0.5, CheapSoundFile.create(out.getPath()).getSeconds(), 1e-9);
		// The extension check ignores case.
		assertTrue(CheapSoundFile.isFilenameSupported("a.WAV"));
		assertFalse(CheapSoundFile.isFilenameSupported("a.ogg"));
	}

	/**
	 * The caller closes the cursor; a missing row fails the test here.
	 */
	private Cursor row(Uri uri) {
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		assertTrue(c.moveToFirst());
		return c;
	}

	/**
	 * The list's first row is an internal sound, tapped in touch mode, as on a phone: saving changes the media store
	 * while the list stands on that row.
	 */
	@Test
	public void tapOnSongOpensEditorAndSavingReturnsNewRowToCaller() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The "internal" volume only picks the table; the file is still written to external
		// storage, which is the path the editor gets.
		Songs.add(context, "internal", "Bell", "System", "Sounds", "is_ringtone", null, Songs.mp3(100));
		Songs.add(context, "external", "Bird Call", "Alpha", "First", "is_music", null, Songs.mp3(100));
		Activity songs = Songs.songsOfFirstRow(R.id.btnTitle);
		shadowOf((ListView) songs.findViewById(android.R.id.list)).performItemClick(0);

		Activity editor = Device.next(songs);
		// The editor is handed a plain file path, not a content URI.
		assertEquals(new File(folder, "Bell.mp3").getPath(), editor.getIntent().getData().toString());
		assertEquals("Bell.mp3", ((TextView) editor.findViewById(R.id.txtFile)).getText().toString());
		((TextView) editor.findViewById(R.id.edtName)).setText("Bell Ring");
		((TextView) editor.findViewById(R.id.edtEnd)).setText("1");
		// Frames 0 to 38 start before 1 s (38 × 1152 / 44100 ≈ 0.993 s), so this save writes 39
		// frames.
		editor.findViewById(R.id.btnSave).performClick();
		// Lets the save's posted work finish before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(editor.isFinishing());
		// Robolectric does not deliver the editor's result on its own, so it is handed to the song
		// list by hand.
		shadowOf(songs).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertTrue(songs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
		try (Cursor c = row(shadowOf(songs).getResultIntent().getData())) {
			File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Bell Ring.mp3");
			assertEquals(saved.getPath(), c.getString(c.getColumnIndexOrThrow("_data")));
			// 39 × 417 = 16263 bytes, with no tag.
			assertEquals(39 * 417, saved.length());
			// The saved row carries the app's own artist name, not the source's "System".
			assertEquals(context.getString(R.string.artist_name), c.getString(c.getColumnIndexOrThrow("artist")));
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("is_ringtone")));
		}
	}

	@Test
	public void recordThenSaveAddsRow() throws Exception {
		// The source yields 88200 bytes in all, then every read returns 0; the editor must show
		// this as 1.00 s and store it after a 44-byte header.
		final int[] left = { 88200 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				int n = Math.min(sizeInBytes, left[0]);
				left[0] -= n;
				return n;
			}
		});
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btnRecord).performClick();
		Activity editor = Device.next(home);
		// Stops only once the source is drained; stopping earlier would give less than 1.00 s.
		Device.waitFor(() -> left[0] == 0);
		editor.findViewById(R.id.btnStop).performClick();

		assertEquals("Length: 1.00 s", ((TextView) editor.findViewById(R.id.txtLength)).getText().toString());
		((TextView) editor.findViewById(R.id.edtName)).setText("Voice");
		// Notification type decides both the folder and the is_notification flag checked below.
		editor.findViewById(R.id.radioNotification).performClick();
		editor.findViewById(R.id.btnSave).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		try (Cursor c = row(shadowOf(editor).getResultIntent().getData())) {
			File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS), "Voice.wav");
			assertEquals(saved.getPath(), c.getString(c.getColumnIndexOrThrow("_data")));
			assertEquals(44 + 88200, c.getLong(c.getColumnIndexOrThrow("_size")));
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("is_notification")));
		}
	}

	private Activity editor(String path) {
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path)).setClass(context, RingtoneEditActivity.class);
		return Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup().get();
	}

	@Test
	public void unsupportedOrUnreadableFileGetsFailureAlertThatEndsScreen() throws Exception {
		// One name has an unsupported extension and one is supported but absent; both must end in
		// the same failure alert.
		for (String path : new String[] { "notes.txt", new File(folder, "missing.mp3").getPath() }) {
			Activity editor = editor(path);
			AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(context.getString(R.string.alert_title_failure), shadowOf(alert).getTitle().toString());
			// The alert's positive button ends the screen; idling lets the finish run.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(editor.isFinishing());
		}
	}

	@Test
	public void saveRefusesEmptyNameAndEndNotAfterStart() throws Exception {
		Songs.add(context, "external", "Angel", "Alpha", "First", "is_music", null, Songs.mp3(100));
		Activity editor = editor(new File(folder, "Angel.mp3").getPath());

		((TextView) editor.findViewById(R.id.edtName)).setText(" ");
		// A name of blanks counts as empty.
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter a name for the new sound", ShadowToast.getTextOfLatestToast());

		((TextView) editor.findViewById(R.id.edtName)).setText("Angel Ring");
		((TextView) editor.findViewById(R.id.edtStart)).setText("2");
		((TextView) editor.findViewById(R.id.edtEnd)).setText("1");
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());

		assertFalse(editor.isFinishing());
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			// Only Angel's own row is there, so neither refused save added one.
			assertEquals(1, c.getCount());
		}
		assertNull(shadowOf(editor).getResultIntent());
	}
}
