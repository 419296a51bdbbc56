/*
 * Drives the song-recognition tab end to end: recognise opens the launcher, switches to the second
 * tab, feeds a tone, taps the record button and waits for the status text, then returns the
 * adapter of the results list. A 440 Hz tone must give exactly one song naming A4 and the 识别结果如下
 * label. Silence and a stopped server must each give an empty list and the 没有识别到 toast.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.adapter.ResultAdapter;
import com.yuyin.zhushou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SongTest extends AppTestBase {

    /**
     * Set by recognise so that a test can read the tab's other views after the call returns.
     */
    private View tab;

    /** Records 12 s of the fed tone through the 听歌识曲 tab and waits for the service's answer. */
    private ResultAdapter recognise(double hertz) throws InterruptedException {
        LauncherActivity launcher = launch();
        tab(launcher, 1);
        tab = launcher.getSupportFragmentManager().getFragments().get(1).getView();
        feedTone(hertz, 16000, false);
        click(tab.findViewById(R.id.iv));
        TextView state = tab.findViewById(R.id.tv1);
        // The silence and failed-upload tests also pass through this wait, so the status has to
        // reach 识别结果 even when nothing was found.
        await(() -> "识别结果".contentEquals(state.getText()));
        return (ResultAdapter) ((RecyclerView) tab.findViewById(R.id.rv)).getAdapter();
    }

    @Test
    public void aRecordedToneIsListedAsTheServiceRecognisedIt() throws Exception {
        ResultAdapter results = recognise(440);
        assertEquals(1, results.getItemCount());
        assertTrue(results.getItem(0).getSong(), results.getItem(0).getSong().startsWith("A4 音（440 Hz）"));
        assertEquals("识别结果如下", ((TextView) tab.findViewById(R.id.tv3)).getText().toString());
    }

    @Test
    public void silenceIsNotRecognised() throws Exception {
        assertEquals(0, recognise(0).getItemCount());
        assertEquals("没有识别到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadIsNotRecognised() throws Exception {
        // Stopping the shared server before recording makes the upload fail.
        server.stop();
        assertEquals(0, recognise(440).getItemCount());
        assertEquals("没有识别到", ShadowToast.getTextOfLatestToast());
    }
}
