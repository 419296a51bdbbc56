/*
 * Exercises the speech-to-text screen on real audio files. Each test makes a WAV in the app's save
 * folder with espeak-ng or sox, registers the file's length with the shadow media player and opens
 * ToTextActivity on its path. The speech case waits for transcript text, then checks the end-time
 * label, the character count, the closed dialog and the clipboard copy. The silence cases wait for
 * the failure tip, then check the empty text, the play icon toggling, the seek bar's range, a seek
 * after a drag and the player's release when the activity is torn down.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrara.yuyinpo.activty.ToTextActivity;
import com.belrara.yuyinpo.util.TimeFormatter;
import com.yuyin.zhushou.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class ToTextTest extends AppTestBase {

    /**
     * Kept so a test can drive the same activity through pause, stop and destroy after open
     * returns.
     */
    private ActivityController<ToTextActivity> controller;

    /** Opens speech to text on the file, the media player shadow knowing the file's real length. */
    private ToTextActivity open(File wav, int millis) {
        // Registered before the activity is built, so the shadow player reports millis as the
        // duration for this path when the activity loads it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        // The file path goes in the model extra; setup takes the activity through create, start,
        // resume and visible.
        controller = Robolectric.buildActivity(ToTextActivity.class, new Intent().putExtra("model", wav.getPath())).setup();
        return controller.get();
    }

    @Test
    public void speechIsTranscribedCountedAndCopiedAndTheLengthShows() throws Exception {
        File wav = new File(App.getContext().getSavePath(), "speech.wav");
        // espeak-ng must be installed; a non-zero exit fails the test here, before the app is
        // involved.
        assertEquals(0, new ProcessBuilder("espeak-ng", "-w", wav.getPath(), "hello world, this is a test").start().waitFor());
        // The first 44 bytes are read as a canonical WAV header, whose little-endian int at offset
        // 28 is the byte rate.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            file.readFully(header.array());
        }
        // The length in ms is the data bytes times 1000 over the byte rate, worked out in long
        // before the cast. For example, 32044 bytes at 16000 bytes/s gives 32000 * 1000 / 16000 =
        // 2000.
        int millis = (int) ((wav.length() - 44) * 1000 / header.getInt(28));
        ToTextActivity activity = open(wav, millis);
        assertEquals(TimeFormatter.formatTime(millis), ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());

        EditText text = activity.findViewById(R.id.ed_to_text);
        await(() -> text.length() > 0);
        // Only lowercase letters, apostrophes and spaces are allowed, so the transcript is checked
        // for form, not for the exact words.
        assertTrue(text.getText().toString().trim().matches("[a-z' ]+"));
        // The count label is the text's length in chars followed by 个字.
        assertEquals(text.length() + "个字", ((TextView) activity.findViewById(R.id.tv_text_length)).getText().toString());
        // The latest dialog must be closed again once the text has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The top bar's right button copies the transcript to the clipboard.
        click(activity.findViewById(R.id.topbar_right_btn));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens speech to text on silence that sox makes, as long as given, and waits for its failure tip. */
    private ToTextActivity openSilence(int millis) throws Exception {
        File wav = new File(App.getContext().getSavePath(), "silence.wav");
        // sox -n uses a null input, so trim 0 keeps that many seconds of silence at 16 kHz, mono,
        // 16-bit; 2500 ms becomes the argument "2.5".
        assertEquals(0, new ProcessBuilder("sox", "-n", "-r", "16000", "-c", "1", "-b", "16", wav.getPath(), "trim", "0",
                String.valueOf(millis / 1000.0)).start().waitFor());
        ToTextActivity activity = open(wav, millis);
        await(() -> dialogTexts().contains("转文字失败了！"));
        return activity;
    }

    @Test
    public void audioWithoutSpeechEndsInTheFailureTip() throws Exception {
        ToTextActivity activity = openSilence(1000);
        // The first dialog shown must no longer be showing once the failure tip is up.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals(0, ((EditText) activity.findViewById(R.id.ed_to_text)).length());
    }

    @Test
    public void playStartsWithThePauseIconAndASecondTapPauses() throws Exception {
        ToTextActivity activity = openSilence(2000);
        // Read from the activity's mediaPlayer field, so the test checks the same player instance
        // that the activity uses.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        ImageView play = activity.findViewById(R.id.ib_play);
        click(play);
        assertTrue(player.isPlaying());
        // Drawables are compared by constant state because getDrawable gives a new instance on
        // each call.
        assertSame(activity.getDrawable(R.mipmap.ic_pause).getConstantState(), play.getDrawable().getConstantState());
        click(play);
        assertFalse(player.isPlaying());
        assertSame(activity.getDrawable(R.mipmap.ic_play).getConstantState(), play.getDrawable().getConstantState());
    }

    @Test
    public void theSeekBarSpansTheFile() throws Exception {
        ToTextActivity activity = openSilence(2500);
        // The bar's max is the duration in ms that was registered with the shadow.
        assertEquals(2500, ((SeekBar) activity.findViewById(R.id.seek_bar_audio)).getMax());
    }

    @Test
    public void aDragThatEndsSeeksThePlayerThere() throws Exception {
        ToTextActivity activity = openSilence(2000);
        SeekBar bar = activity.findViewById(R.id.seek_bar_audio);
        // The listener is called by hand around setProgress, since setProgress alone does not act
        // out a touch; the player must seek when tracking stops.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(1500);
        listener.onStopTrackingTouch(bar);
        idle();
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(1500, player.getCurrentPosition());
    }

    @Test
    public void leavingWhilePlayingReleasesThePlayer() throws Exception {
        ToTextActivity activity = openSilence(2000);
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        click(activity.findViewById(R.id.ib_play));
        // Pause, stop and destroy run in the order of leaving the screen; END is the shadow's
        // state after release.
        controller.pause().stop().destroy();
        idleFor(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
