package com.galvivex.mp3.audio.master.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MPEG audio layer III, cut on frame boundaries. The frames are found from their headers; an
 * ID3v2 tag at the start is skipped and bytes between frames are passed over.
 */
public class CheapMP3 extends CheapSoundFile {

	/**
	 * Indexed by the header's 4-bit bitrate field, in kbit/s; the header test rejects 15, so 15
	 * entries are enough.
	 */
	private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	/**
	 * Indexed by the 2-bit version field: 0 MPEG 2.5, 1 reserved (null, rejected by the header
	 * test), 2 MPEG 2, 3 MPEG 1.
	 */
	private static final int[][] SAMPLE_RATES = { { 11025, 12000, 8000 }, null, { 22050, 24000, 16000 }, { 44100, 48000, 32000 } };

	/** Each frame's offset, length and start time in seconds. */
	private final List<int[]> mFrames = new ArrayList<int[]>();
	private final List<Double> mFrameStarts = new ArrayList<Double>();
	private double mSeconds;

	CheapMP3(File file) throws IOException {
		super(file);
		int offset = 0;
		if (mBytes.length > 10 && mBytes[0] == 'I' && mBytes[1] == 'D' && mBytes[2] == '3') {
			// The tag size is four 7-bit bytes after the 10-byte tag header, e.g. 00 00 02 01
			// gives 257 + 10 = 267.
			offset = 10 + ((mBytes[6] & 0x7f) << 21 | (mBytes[7] & 0x7f) << 14 | (mBytes[8] & 0x7f) << 7 | (mBytes[9] & 0x7f));
			// This flag marks a 10-byte footer after the tag.
			if ((mBytes[5] & 0x10) != 0) offset += 10;
		}
		while (offset + 4 <= mBytes.length) {
			int b1 = mBytes[offset + 1] & 0xff, b2 = mBytes[offset + 2] & 0xff;
			int version = (b1 >> 3) & 3, bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
			// An 11-bit sync, layer field 1 (Layer III) and usable bitrate and rate indexes.
			boolean header = (mBytes[offset] & 0xff) == 0xff && (b1 & 0xe0) == 0xe0 && version != 1
					&& ((b1 >> 1) & 3) == 1 && bitrateIndex != 0 && bitrateIndex != 15 && rateIndex != 3;
			if (!header) {
				offset++;
				continue;
			}
			int sampleRate = SAMPLE_RATES[version][rateIndex];
			boolean mpeg1 = version == 3;
			int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
			// E.g. MPEG 1 at 128 kbit/s and 44100 Hz: 144 * 128000 / 44100 = 417 bytes, 418 with
			// the padding bit.
			int length = (mpeg1 ? 144 : 72) * bitrate / sampleRate + ((b2 >> 1) & 1);
			// A last frame cut short by the end of the file is left out.
			if (offset + length > mBytes.length) break;
			mFrames.add(new int[] { offset, length });
			mFrameStarts.add(mSeconds);
			// 1152 samples per frame in MPEG 1, 576 otherwise; at 44100 Hz a frame is about 0.0261
			// s.
			mSeconds += (mpeg1 ? 1152.0 : 576.0) / sampleRate;
			offset += length;
		}
		if (mFrames.isEmpty()) throw new IOException("No MP3 frames in " + file);
	}

	@Override
	public double getSeconds() {
		return mSeconds;
	}

	@Override
	public void writeFile(File outFile, double startSeconds, double endSeconds) throws IOException {
		try (OutputStream out = new FileOutputStream(outFile)) {
			for (int i = 0; i < mFrames.size(); i++) {
				double start = mFrameStarts.get(i);
				// A frame is kept by its start time alone, so the part can end up to one frame
				// past endSeconds.
				if (start >= startSeconds && start < endSeconds)
					out.write(mBytes, mFrames.get(i)[0], mFrames.get(i)[1]);
			}
		}
	}

	@Override
	public String getExtension() {
		return ".mp3";
	}

	@Override
	public String getMimeType() {
		return "audio/mpeg";
	}
}
