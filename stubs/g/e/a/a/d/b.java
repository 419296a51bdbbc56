/*
 * Stand-in for the speech recognition SDK's file recognizer. The SDK is a client of a cloud
 * service that can't be had here, so the audio is recognised on this machine instead: sox
 * converts it to 16 kHz mono PCM and Debian's pocketsphinx (English model) transcribes it.
 */
package g.e.a.a.d;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.models.QCloudFileRecognitionParams;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class b {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();
    private c callback;

    /**
     * The three credentials are ignored here, while the SDK uses them to sign its requests to the
     * cloud service.
     */
    public b(String appId, String secretId, String secretKey) {
    }

    public void p(c callback) {
        this.callback = callback;
    }

    /**
     * Recognises the audio off the main thread and answers through the callback on the main thread.
     */
    public long o(QCloudFileRecognitionParams params) {
        long requestId = REQUEST_IDS.incrementAndGet();
        // Only the audio bytes are read from the params; nothing else set in them has any effect
        // on recognition here.
        byte[] audio = params.getData();
        new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                result = recognize(audio);
            } catch (Exception e) {
                error = e;
            }
            final String text = result;
            final Exception exception = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.c(this, requestId, text, text != null ? 2 : 3, exception);
                }
            });
        }).start();
        return requestId;
    }

    private static String recognize(byte[] audio) throws IOException, InterruptedException {
        if (audio == null || audio.length == 0) {
            throw new IOException("empty audio");
        }
        File dir = Files.createTempDirectory("asr").toFile();
        try {
            File input = new File(dir, "input." + typeOf(audio));
            File pcm = new File(dir, "speech.wav");
            Files.write(input.toPath(), audio);
            run("sox", input.getPath(), "-r", "16000", "-c", "1", "-b", "16", "-e", "signed-integer", pcm.getPath());
            double seconds = (pcm.length() - 44) / 32000.0;
            String text = run("pocketsphinx_continuous", "-infile", pcm.getPath(), "-logfn", "/dev/null").trim();
            if (text.isEmpty()) {
                throw new IOException("no speech recognised");
            }
            return String.format(Locale.US, "[0:0.000,%d:%.3f]  %s", (int) (seconds / 60), seconds % 60, text);
        } finally {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    private static String typeOf(byte[] audio) {
        String head = new String(audio, 0, Math.min(4, audio.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("ID3") || (audio[0] & 0xff) == 0xff) {
            return "mp3";
        }
        return head.equals("fLaC") ? "flac" : head.equals("OggS") ? "ogg" : "wav";
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = process.getInputStream().readAllBytes();
        int code = process.waitFor();
        if (code != 0) {
            throw new IOException(command[0] + " failed with exit code " + code);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
