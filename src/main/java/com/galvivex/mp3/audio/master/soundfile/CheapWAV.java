package com.galvivex.mp3.audio.master.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A RIFF WAVE file, cut on whole samples; the part is written under a new header of the same
 * format.
 */
public class CheapWAV extends CheapSoundFile {

	private int mFormat, mChannels, mSampleRate, mBitsPerSample, mBlockAlign;
	private int mDataOffset, mDataLength;

	CheapWAV(File file) throws IOException {
		super(file);
		ByteBuffer b = ByteBuffer.wrap(mBytes).order(ByteOrder.LITTLE_ENDIAN);
		// The WAVE id at offset 8 needs 12 bytes, so the length is checked first.
		if (mBytes.length < 12 || !chunkId(0).equals("RIFF") || !chunkId(8).equals("WAVE"))
			throw new IOException("Not a WAV file: " + file);
		for (int offset = 12; offset + 8 <= mBytes.length; ) {
			String id = chunkId(offset);
			int size = b.getInt(offset + 4);
			// A size of 2^31 or more reads negative and ends the walk.
			if (size < 0) break;
			if (id.equals("fmt ")) {
				mFormat = b.getShort(offset + 8);
				mChannels = b.getShort(offset + 10);
				mSampleRate = b.getInt(offset + 12);
				mBlockAlign = b.getShort(offset + 20);
				mBitsPerSample = b.getShort(offset + 22);
			} else if (id.equals("data")) {
				mDataOffset = offset + 8;
				// A data chunk that claims more than the file holds is cut to what is there.
				mDataLength = Math.min(size, mBytes.length - mDataOffset);
			}
			// Chunks are padded to an even size, e.g. size 7 moves on 8 + 7 + 1 = 16 bytes.
			offset += 8 + size + (size & 1);
		}
		// A found data chunk starts at offset 20 or later, so 0 means none was found.
		if (mBlockAlign <= 0 || mSampleRate <= 0 || mDataOffset == 0)
			throw new IOException("No WAV samples in " + file);
	}

	private String chunkId(int offset) {
		return new String(mBytes, offset, 4, java.nio.charset.StandardCharsets.US_ASCII);
	}

	@Override
	public double getSeconds() {
		// Whole frames only, e.g. 176401 bytes at block align 4 and 44100 Hz give 44100 frames,
		// 1.0 s.
		return (double) (mDataLength / mBlockAlign) / mSampleRate;
	}

	@Override
	public void writeFile(File outFile, double startSeconds, double endSeconds) throws IOException {
		int frames = mDataLength / mBlockAlign;
		// Both times are rounded to the nearest frame and kept within 0 to frames, the end not
		// before the start, so the copy stays inside the data.
		int startFrame = (int) Math.min(frames, Math.max(0, Math.round(startSeconds * mSampleRate)));
		int endFrame = (int) Math.min(frames, Math.max(startFrame, Math.round(endSeconds * mSampleRate)));
		int length = (endFrame - startFrame) * mBlockAlign;
		try (OutputStream out = new FileOutputStream(outFile)) {
			out.write(header(mFormat, mChannels, mSampleRate, mBitsPerSample, length));
			out.write(mBytes, mDataOffset + startFrame * mBlockAlign, length);
		}
	}

	/** A 44-byte WAV header for dataLength bytes of samples. */
	public static byte[] header(int format, int channels, int sampleRate, int bitsPerSample, int dataLength) {
		// E.g. mono 16-bit: block align 2, and at 44100 Hz a byte rate of 88200.
		int blockAlign = channels * bitsPerSample / 8;
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts what follows it: 36 header bytes plus the samples.
		b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
		// A 16-byte fmt chunk, the layout without extension fields.
		b.put("fmt ".getBytes()).putInt(16).putShort((short) format).putShort((short) channels);
		b.putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bitsPerSample);
		b.put("data".getBytes()).putInt(dataLength);
		return b.array();
	}

	@Override
	public String getExtension() {
		return ".wav";
	}

	@Override
	public String getMimeType() {
		return "audio/x-wav";
	}
}
