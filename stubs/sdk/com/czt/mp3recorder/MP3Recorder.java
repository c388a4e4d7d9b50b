/* Stand-in for AndroidMP3Recorder (com.github.GavinCT:AndroidMP3Recorder, not served here; it needs the
 * native LAME encoder): records the microphone with the platform MediaRecorder (AAC) into the given file. */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int MAX_VOLUME = 4000;

    private final File file;
    private MediaRecorder recorder;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recorder != null) {
            return;
        }
        // Creates the file, or empties one left from before.
        new FileOutputStream(file).close();
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            mr.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = mr;
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // Stopping right after starting leaves no valid data; the file is kept as it is.
        }
        recorder.release();
        recorder = null;
    }

    public int getVolume() {
        if (recorder == null) {
            return 0;
        }
        try {
            return Math.min(MAX_VOLUME, recorder.getMaxAmplitude() * MAX_VOLUME / 32767);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
