package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivex.mp3.audio.master.soundfile.CheapSoundFile;
import com.galvivex.mp3.audio.master.soundfile.CheapWAV;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Cuts a part of a sound file into a new ringtone, notification, alarm or music file. The intent's
 * data is the file's path, or "record" to record from the microphone first. With the extra
 * was_get_content_intent the new sound's URI is returned to the caller.
 */
public class RingtoneEditActivity extends Activity {
	/**
	 * Mono 16-bit at 44100 Hz records 88200 bytes per second.
	 */
	private static final int SAMPLE_RATE = 44100;
	/** The folders and flag columns of the kinds, in the order of the kind buttons. */
	private static final String[] KIND_DIRECTORIES = { Environment.DIRECTORY_RINGTONES,
			Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_MUSIC };
	/**
	 * Both arrays are indexed by the checked button's position in radioKind, so they must keep the
	 * buttons' order and length.
	 */
	private static final String[] KIND_COLUMNS = { MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC };

	private boolean mWasGetContentIntent;
	private CheapSoundFile mSoundFile;
	private TextView txtFile, txtLength;
	private EditText edtStart, edtEnd, edtName;
	private RadioGroup radioKind;
	private View editor, btnStop;

	// Recording
	private AudioRecord mRecorder;
	private Thread mRecordThread;
	/**
	 * Written on the UI thread and read by the record thread's loop.
	 */
	private volatile boolean mRecording;
	private File mRecordFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_edit);
		mWasGetContentIntent = getIntent().getBooleanExtra("was_get_content_intent", false);

		txtFile = (TextView) findViewById(R.id.txtFile);
		txtLength = (TextView) findViewById(R.id.txtLength);
		edtStart = (EditText) findViewById(R.id.edtStart);
		edtEnd = (EditText) findViewById(R.id.edtEnd);
		edtName = (EditText) findViewById(R.id.edtName);
		radioKind = (RadioGroup) findViewById(R.id.radioKind);
		editor = findViewById(R.id.editor);
		btnStop = findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopRecording();
				// stopRecording has joined the record thread, so the header with the final length
				// is in the file before it is opened.
				openFile(mRecordFile.getAbsolutePath());
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSave();
			}
		});

		// Without data the path is "", which has no supported extension, so openFile shows the
		// alert.
		String path = getIntent().getData() == null ? "" : getIntent().getData().toString();
		if (path.equals("record")) {
			startRecording();
		} else {
			openFile(path);
		}
	}

	private void openFile(String path) {
		btnStop.setVisibility(View.GONE);
		try {
			mSoundFile = CheapSoundFile.create(path);
		} catch (IOException e) {
			Log.e("Ringtone", "Couldn't read " + path, e);
		}
		// Still null both for an unsupported extension, where create gives null, and for a read
		// that failed.
		if (mSoundFile == null) {
			RingtoneSelectActivity.showFinalAlert(this, "This file can't be edited: " + path);
			return;
		}
		String name = new File(path).getName();
		txtFile.setText(name);
		txtLength.setText(String.format(Locale.US, "Length: %.2f s", mSoundFile.getSeconds()));
		edtStart.setText("0");
		edtEnd.setText(String.format(Locale.US, "%.2f", mSoundFile.getSeconds()));
		// create accepted the path only with a .mp3 or .wav ending, so a dot is always found.
		edtName.setText(name.substring(0, name.lastIndexOf('.')));
		editor.setVisibility(View.VISIBLE);
	}

	/** Records 16-bit mono PCM from the microphone into a WAV file until Stop. */
	private void startRecording() {
		editor.setVisibility(View.GONE);
		txtFile.setText("Recording...");
		mRecordFile = new File(Environment.getExternalStorageDirectory(), "recording.wav");
		// Each read fills at most this many bytes, and the loop writes only what it got.
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		try {
			mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			mRecorder.startRecording();
		} catch (RuntimeException e) {
			Log.e("Ringtone", "Couldn't record", e);
			RingtoneSelectActivity.showFinalAlert(this, "The microphone can't be used.");
			return;
		}
		mRecording = true;
		mRecordThread = new Thread() {
			public void run() {
				try (RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw")) {
					out.setLength(0);
					// The zero-length header reserves the 44 bytes; after Stop the real length is
					// written over it, e.g. 2 s gives 176400.
					out.write(CheapWAV.header(1, 1, SAMPLE_RATE, 16, 0));
					byte[] buffer = new byte[bufferSize];
					while (mRecording) {
						int read = mRecorder.read(buffer, 0, buffer.length);
						if (read > 0) out.write(buffer, 0, read);
					}
					// Everything after the 44-byte header is sample data.
					int length = (int) out.length() - 44;
					out.seek(0);
					out.write(CheapWAV.header(1, 1, SAMPLE_RATE, 16, length));
				} catch (IOException e) {
					Log.e("Ringtone", "Couldn't write " + mRecordFile, e);
				}
			}
		};
		mRecordThread.start();
	}

	private void stopRecording() {
		mRecording = false;
		try {
			// Joining first lets the thread finish its last read and rewrite the header before the
			// recorder is stopped and released.
			mRecordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mRecorder.stop();
		mRecorder.release();
	}

	@Override
	protected void onDestroy() {
		// mRecording is only true after startRecording got a recorder and started the thread, so
		// both exist here.
		if (mRecording) stopRecording();
		super.onDestroy();
	}

	/**
	 * Empty or non-numeric text gives NaN, which fails every comparison in onSave.
	 */
	private static double seconds(EditText field) {
		try {
			return Double.parseDouble(field.getText().toString());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private void onSave() {
		String name = edtName.getText().toString().trim();
		double start = seconds(edtStart);
		// An end past the sound is clipped to its length; NaN stays NaN.
		double end = Math.min(seconds(edtEnd), mSoundFile.getSeconds());
		if (name.length() == 0) {
			Toast.makeText(this, "Enter a name for the new sound", Toast.LENGTH_SHORT).show();
			return;
		}
		// Written as a negation so that a NaN start or end is refused too.
		if (!(start >= 0 && end > start)) {
			Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
			return;
		}
		// The kind buttons must be radioKind's only children, in the order of KIND_DIRECTORIES and
		// KIND_COLUMNS.
		int kind = radioKind.indexOfChild(findViewById(radioKind.getCheckedRadioButtonId()));

		File folder = Environment.getExternalStoragePublicDirectory(KIND_DIRECTORIES[kind]);
		// A file of the same name is truncated and written over.
		File outFile = new File(folder, name + mSoundFile.getExtension());
		try {
			folder.mkdirs();
			mSoundFile.writeFile(outFile, start, end);
		} catch (IOException e) {
			Log.e("Ringtone", "Couldn't write " + outFile, e);
			RingtoneSelectActivity.showFinalAlert(this, "The new sound can't be written to " + outFile);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mSoundFile.getMimeType());
		values.put(MediaStore.MediaColumns.SIZE, outFile.length());
		// The asked span in ms, e.g. 1.5 to 4.0 s gives 2500.
		values.put(MediaStore.Audio.Media.DURATION, Math.round((end - start) * 1000));
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.artist_name));
		values.put(KIND_COLUMNS[kind], true);
		Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

		if (mWasGetContentIntent) {
			setResult(RESULT_OK, new Intent().setData(uri));
			finish();
		} else {
			Toast.makeText(this, "Saved " + outFile.getName(), Toast.LENGTH_SHORT).show();
		}
	}
}
