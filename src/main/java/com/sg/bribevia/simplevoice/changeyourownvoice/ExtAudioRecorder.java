package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into a WAV file: 16-bit PCM mono at 44100 Hz. Use it in the order
 * setOutputFile, prepare, start, stop, release; the header sizes are right once stop returns.
 */
public class ExtAudioRecorder {

	private static final int SAMPLE_RATE = 44100;

	private AudioRecord audioRecord;
	private String outputFile;
	private RandomAccessFile output;
	private Thread worker;
	private volatile boolean recording;
	private int dataBytes;

	/**
	 * The app asks only for uncompressed output, and that is the one kind written, whatever the
	 * flag says.
	 */
	public static ExtAudioRecorder getInstance(boolean compressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String path) {
		outputFile = path;
	}

	/**
	 * Opens the microphone and the file, and writes a header for an empty take. If the file cannot
	 * be opened, nothing is recorded.
	 */
	public void prepare() {
		int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		try {
			output = new RandomAccessFile(outputFile, "rw");
			output.setLength(0);
			dataBytes = 0;
			writeHeader();
		} catch (IOException e) {
			e.printStackTrace();
			output = null;
		}
	}

	/**
	 * Reads the microphone on a thread of its own and appends what it gives to the file until stop.
	 */
	public void start() {
		if (output == null) {
			return;
		}
		audioRecord.startRecording();
		recording = true;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] samples = new short[2048];
				ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
				try {
					while (recording) {
						int n = audioRecord.read(samples, 0, samples.length);
						if (n > 0) {
							bytes.clear();
							bytes.asShortBuffer().put(samples, 0, n);
							output.write(bytes.array(), 0, n * 2);
							dataBytes += n * 2;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		worker.start();
	}

	/**
	 * Ends the take and writes the final sizes into the header.
	 */
	public void stop() {
		if (worker == null) {
			return;
		}
		recording = false;
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		worker = null;
		audioRecord.stop();
		try {
			writeHeader();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	private void writeHeader() throws IOException {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataBytes);
		output.seek(0);
		output.write(header.array());
		output.seek(44 + dataBytes);
	}
}
