/*
 * Records through the launcher's microphone button while AppTestBase.feedTone supplies the audio.
 * It checks the WAV file written, the list that shows it, and the ToTextActivity start that opens
 * it. It also checks the delete dialog. record() waits for both the timer and the button icon,
 * because either can change before the recording has ended. Each check of an opened file consumes
 * the intent the launcher started.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.ToTextActivity;
import com.belrara.yuyinpo.adapter.FileListAdapter;
import com.quexin.pickmedialib.MediaItem;
import com.yuyin.zhushou.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecordTest extends AppTestBase {

    private LauncherActivity launcher;

    /** Taps record with the microphone fed a tone (0 Hz: silence) until the 20 s maximum stops it. */
    private void record(double hertz) throws InterruptedException {
        // Unpaced, so reads return at once. The await below may take up to its 60 s timeout for
        // the timer to reach 20 s.
        feedTone(hertz, 48000, false);
        ImageView button = launcher.findViewById(R.id.imageView);
        click(button);
        TextView time = launcher.findViewById(R.id.tv_time);
        // Drawables loaded from one resource share a ConstantState, so an identity comparison
        // tells whether the button shows the tab1_ks icon again.
        Object stopped = launcher.getDrawable(R.mipmap.tab1_ks).getConstantState();
        await(() -> "00:20".contentEquals(time.getText()) && button.getDrawable().getConstantState() == stopped);
    }

    private void expectOpened(String path) {
        // getNextStartedActivity consumes the intent, so each expectOpened call needs a fresh
        // start.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ToTextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("model"));
    }

    @Test
    public void aRecordedToneIsListedAsAWavAndOpensForSpeechToText() throws Exception {
        launcher = launch();
        record(440);
        click(launcher.findViewById(R.id.qib2));
        // Advances the main looper clock by 600 ms so that delayed posts can run.
        idleFor(600);
        RecyclerView list = launcher.findViewById(R.id.rv);
        FileListAdapter adapter = (FileListAdapter) list.getAdapter();
        // The adapter is filled after background work, so the count is polled rather than read
        // once.
        await(() -> adapter.getItemCount() == 1);
        MediaItem item = adapter.getItem(0);
        assertTrue(item.getName().endsWith(".wav"));
        byte[] wav = Files.readAllBytes(new File(item.getPath()).toPath());
        // WAV header fields are little-endian: offset 22 is the channel count, 24 the sample rate
        // and 40 the data size.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        assertEquals(1, header.getShort(22));
        assertEquals(48000, header.getInt(24));
        // 20 s × 48000 samples × 2 bytes gives 1,920,000 data bytes, and with the 44-byte header
        // the file is 1,920,044 bytes long.
        assertEquals(20 * 48000 * 2, header.getInt(40));
        assertEquals(44 + 20 * 48000 * 2, wav.length);
        int peak = 0;
        // Reads each 16-bit sample after the header. The fed tone's amplitude is 12000, so a peak
        // above 10000 shows the tone, not silence, reached the file.
        for (int i = 44; i < wav.length; i += 2) {
            peak = Math.max(peak, Math.abs(header.getShort(i)));
        }
        assertTrue(peak > 10000);

        click(launcher.findViewById(R.id.qib3));
        expectOpened(item.getPath());
        idleFor(100);
        // findViewHolderForAdapterPosition returns null unless the row has been laid out.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        expectOpened(item.getPath());
    }

    @Test
    public void aRecordingStoppedByHandEndsThereWhenTheNextStartsAtOnce() throws Exception {
        launcher = launch();
        // Paced, so each read sleeps as long as its audio lasts: 4800 samples at 48000 Hz sleep
        // 100 ms, and the file length tracks wall time.
        feedTone(500, 48000, true);
        ImageView button = launcher.findViewById(R.id.imageView);
        TextView time = launcher.findViewById(R.id.tv_time);
        click(button);
        await(() -> "00:02".contentEquals(time.getText()));
        // Stop, then start again at once, with only the idle inside click() between them.
        click(button);
        click(button);
        long restarted = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - restarted > 4000);
        // Takes the seconds from "mm:ss". For example, "00:03" gives 3. More than 4 s after the
        // restart, a timer that kept counting from 2 would read about 6, outside the 2 to 4 range.
        int seconds = Integer.parseInt(time.getText().toString().substring(3));
        assertTrue("timer " + time.getText(), seconds >= 2 && seconds <= 4);
        click(button);
        Object stopped = launcher.getDrawable(R.mipmap.tab1_ks).getConstantState();
        await(() -> button.getDrawable().getConstantState() == stopped);

        // The save path holds only these two recordings, and after sorting by path files[0] is
        // taken as the first.
        File[] files = new File(App.getContext().getSavePath()).listFiles();
        Arrays.sort(files);
        assertEquals(2, files.length);
        // 96000 bytes per second is 48000 mono samples of 2 bytes each, so a 2.2 s recording is 44
        // + 211,200 bytes.
        double first = (files[0].length() - 44) / 96000.0;
        double second = (files[1].length() - 44) / 96000.0;
        // The first recording was stopped at a timer reading of 2 s, and the second ran over 4 s
        // of wall time, hence the ranges.
        assertTrue("first " + first, first >= 2 && first < 2.5);
        assertTrue("second " + second, second >= 3 && second < 5);
    }

    @Test
    public void deleteNeedsARecordingAndOnlyOkRemovesIt() throws Exception {
        launcher = launch();
        // Before any recording, both the delete and open buttons refuse with the same toast.
        click(launcher.findViewById(R.id.qib1));
        assertEquals("还没有录音", ShadowToast.getTextOfLatestToast());
        click(launcher.findViewById(R.id.qib3));
        assertEquals("还没有录音", ShadowToast.getTextOfLatestToast());

        // Silence is enough here, since only whether the file exists is checked.
        record(0);
        File file = new File(App.getContext().getSavePath()).listFiles()[0];
        click(launcher.findViewById(R.id.qib1));
        assertTrue(dialogTexts().contains("确定删除此文件？"));
        // Cancel must leave the file in place, and only the OK button deletes it.
        clickInDialog("取消");
        assertTrue(file.exists());
        click(launcher.findViewById(R.id.qib1));
        clickInDialog("确定");
        assertFalse(file.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
