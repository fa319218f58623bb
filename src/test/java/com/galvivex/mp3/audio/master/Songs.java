package com.galvivex.mp3.audio.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;

import standins.Device;

/** Songs for the media store stand-in, as the phone's media scanner would add them. */
final class Songs {
	static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate key and value, and every value is stored as a String: 1 becomes "1",
		// a File its path and null "null". An odd count throws.
		for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		return values;
	}

	/** Writes the song's file on external storage and adds its row, in the genre when one is given. */
	static Uri add(Context context, String volume, String title, String artist, String album, String kind, Uri genre,
			byte[] sound) throws IOException {
		// The file is named after the title, so two songs with one title share a file.
		File file = new File(Environment.getExternalStorageDirectory(), title + ".mp3");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(sound);
		}
		Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUri(volume), values("_data", file,
				"title", title, "artist", artist, "album", album, kind, 1, "mime_type", "audio/mpeg"));
		if (genre != null)
			context.getContentResolver().insert(Uri.withAppendedPath(genre, "members"), values("audio_id", uri.getLastPathSegment()));
		return uri;
	}

	/** An MP3 of MPEG-1 layer III frames at 128 kbit/s and 44.1 kHz (417 bytes, 1152 samples each), after an ID3v2 tag. */
	static byte[] mp3(int frames) {
		// The 10-byte ID3v2 header declares 20 bytes of tag body, so the frames start at byte 30.
		byte[] bytes = new byte[30 + frames * 417];
		System.arraycopy(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20 }, 0, bytes, 0, 10);
		for (int i = 0; i < frames; i++)
			System.arraycopy(new byte[] { (byte) 0xff, (byte) 0xfb, (byte) 0x90, 0 }, 0, bytes, 30 + i * 417, 4);
		return bytes;
	}

	/** From Home, opens a category and then its first row: that row's song list. */
	static Activity songsOfFirstRow(int categoryButton) throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(categoryButton).performClick();
		Activity category = Device.next(home);
		((ViewGroup) category.findViewById(R.id.container)).getChildAt(0).performClick();
		Activity songs = Device.next(category);
		// Lets the list's posted loading finish so its rows exist.
		shadowOf(Looper.getMainLooper()).idle();
		return songs;
	}
}
