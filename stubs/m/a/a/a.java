/*
 * Stand-in for a recorder library that is not served: records for real with AudioRecord on its
 * own thread into a WAV file and reports on the main thread. Time is measured by the samples read.
 */
package m.a.a;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class a {

    private static a instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private i_2 config;
    private long maxMillis;
    private long tickMillis = 1000;
    private b callback;
    /** The thread of the running recording; null when none runs. */
    private final AtomicReference<Thread> current = new AtomicReference<>();

    /** Recording config: audio source, sample rate, channel config and PCM encoding (16-bit). */
    public static class i_2 {
        final int source;
        final int sampleRate;
        final int channelConfig;
        final int encoding;

        public i_2(int source, int sampleRate, int channelConfig, int encoding) {
            this.source = source;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.encoding = encoding;
        }
    }

    public static a j() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Output file. */
    public void r(String path) {
        this.path = path;
    }

    public void q(i_2 config) {
        this.config = config;
    }

    /** Longest recording, in milliseconds; 0 for no limit. */
    public void p(long maxMillis) {
        this.maxMillis = maxMillis;
    }

    /** Interval of the level callback, in milliseconds. */
    public void t(long tickMillis) {
        this.tickMillis = tickMillis;
    }

    public void s(b callback) {
        this.callback = callback;
    }

    /** Starts recording unless a recording runs. */
    public void u() {
        if (current.get() != null) {
            return;
        }
        final String out = path;
        final i_2 cfg = config;
        final b cb = callback;
        final long max = maxMillis;
        final long tick = tickMillis;
        Thread thread = new Thread(() -> record(out, cfg, cb, max, tick), "recorder");
        current.set(thread);
        thread.start();
    }

    /** Stops the running recording; with none running it does nothing. */
    public void v() {
        current.set(null);
    }

    /** One recording at a time: a new one waits until the stopped one has ended its file. */
    private synchronized void record(String out, i_2 cfg, b cb, long maxMillis, long tickMillis) {
        int channels = cfg.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int frameRate = cfg.sampleRate * channels;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(cfg.sampleRate, cfg.channelConfig, cfg.encoding), frameRate / 5);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(cfg.source, cfg.sampleRate, cfg.channelConfig, cfg.encoding, bufferSize);
            recorder.startRecording();
        } catch (RuntimeException e) {
            current.compareAndSet(Thread.currentThread(), null);
            main.post(() -> {
                cb.e(-1, String.valueOf(e.getMessage()));
                cb.h();
            });
            return;
        }
        main.post(cb::g);
        long maxSamples = maxMillis > 0 ? frameRate * maxMillis / 1000 : Long.MAX_VALUE;
        long tickSamples = Math.max(1, frameRate * tickMillis / 1000);
        short[] buffer = new short[bufferSize / 2];
        long total = 0;
        long inTick = 0;
        double energy = 0;
        boolean saved = false;
        try (RandomAccessFile file = new RandomAccessFile(out, "rw")) {
            file.setLength(0);
            file.write(new byte[44]);
            while (current.get() == Thread.currentThread() && total < maxSamples) {
                int n = recorder.read(buffer, 0, (int) Math.min(buffer.length, maxSamples - total));
                if (n <= 0) {
                    break;
                }
                ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (int k = 0; k < n; k++) {
                    bytes.putShort(buffer[k]);
                    energy += (double) buffer[k] * buffer[k];
                    if (++inTick == tickSamples) {
                        int db = toDecibel(energy / inTick);
                        main.post(() -> cb.i(db));
                        inTick = 0;
                        energy = 0;
                    }
                }
                file.write(bytes.array());
                short[] data = Arrays.copyOf(buffer, n);
                main.post(() -> cb.c(data, n));
                total += n;
            }
            file.seek(0);
            file.write(wavHeader(total * 2, cfg.sampleRate, channels));
            saved = true;
        } catch (IOException e) {
            main.post(() -> cb.a(String.valueOf(e.getMessage())));
        } finally {
            recorder.stop();
            recorder.release();
            current.compareAndSet(Thread.currentThread(), null);
        }
        if (saved) {
            main.post(() -> cb.b(out));
        }
        main.post(cb::h);
    }

    /** Level of a mean square of 16-bit samples; silence gives 0 and full scale about 90. */
    private static int toDecibel(double meanSquare) {
        return meanSquare < 1 ? 0 : (int) Math.round(10 * Math.log10(meanSquare));
    }

    private static byte[] wavHeader(long dataBytes, int sampleRate, int channels) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataBytes);
        return header.array();
    }
}
