/*
 * Drives one MediaRecorder at a time. start releases any earlier recorder, picks the output path
 * from the request or a timestamped .amr file in the cache folder, and records AMR narrow-band
 * audio from the microphone. query stops it and returns the path and elapsed seconds, as a
 * ModuleResult when the request is async or through the request's success callback otherwise.
 */
package com.evdavex.extension;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.dispatch.ModuleHost;
import com.uzmap.pkg.uzcore.window.WindowController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** Records audio from the microphone into a file (api.startRecord / api.stopRecord). */
public class RecordingHelper {

    private final ModuleHost host;

    private MediaRecorder recorder;

    private String path;

    private long startTime;

    public RecordingHelper(ModuleHost host, WindowController controller) {
        this.host = host;
    }

    public void start(RecordingRequest request) {
        // Releases any earlier recorder first so a second start does not leave the old one holding
        // the microphone.
        release();
        String target = request.optString("path", null);
        path = target != null ? host.makeRealPath(target)
                : new File(host.context().getCacheDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        path = path.replaceFirst("^file://", "");
        // Creates the parent folders; it does nothing if they already exist.
        new File(path).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // Taken after start so the duration excludes the setup time.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            release();
            // On any setup failure the recorder is released and the request gets an error.
            request.error(null, true);
        }
    }

    /** Stops the recording and answers {path, duration} (seconds). */
    public ModuleResult query(RecordingRequest request) {
        JSONObject ret = new JSONObject();
        try {
            if (recorder != null) {
                // stop throws a RuntimeException when it fails; then no path or duration is put
                // and the result stays an empty object.
                recorder.stop();
                ret.put("path", path);
                // Milliseconds to seconds as a decimal: 2500 ms gives 2.5.
                ret.put("duration", (SystemClock.elapsedRealtime() - startTime) / 1000.0);
            }
        } catch (JSONException e) {
        } catch (RuntimeException e) {
        }
        // Always released, so a second query finds no recorder and answers an empty object.
        release();
        if (request.async()) {
            return new ModuleResult(ret);
        }
        request.success(ret, true);
        return null;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
