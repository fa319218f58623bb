package com.galvivex.mp3.audio.master.soundfile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file that can be cut without decoding it: MP3 on frame boundaries, WAV on whole
 * samples. The part between two times is written to a new file of the same format.
 */
public abstract class CheapSoundFile {

	protected final byte[] mBytes;

	protected CheapSoundFile(File file) throws IOException {
		// The whole file is kept in memory; subclasses parse and cut from this array.
		mBytes = java.nio.file.Files.readAllBytes(file.toPath());
	}

	/** True for the formats that can be cut, by the file's extension. */
	public static boolean isFilenameSupported(String filename) {
		return getExtension(filename) != null;
	}

	/**
	 * Opens a supported file; gives null for an unsupported one and throws IOException when the
	 * file can't be read or holds no sound of its format.
	 */
	public static CheapSoundFile create(String filename) throws IOException {
		String extension = getExtension(filename);
		if (extension == null) return null;
		File file = new File(filename);
		// Only .mp3 and .wav get this far, so anything else is WAV.
		return extension.equals(".mp3") ? new CheapMP3(file) : new CheapWAV(file);
	}

	private static String getExtension(String filename) {
		// Locale.US keeps the case folding the same on every device locale.
		String name = filename.toLowerCase(Locale.US);
		for (String extension : new String[] { ".mp3", ".wav" })
			if (name.endsWith(extension)) return extension;
		return null;
	}

	/** The file's length in seconds. */
	public abstract double getSeconds();

	/** Writes the part from startSeconds up to endSeconds to outFile. */
	public abstract void writeFile(File outFile, double startSeconds, double endSeconds) throws IOException;

	/** The extension, with its dot, that a file of this format takes. */
	public abstract String getExtension();

	/**
	 * The MIME type given to the media store row of a written part.
	 */
	public abstract String getMimeType();
}
