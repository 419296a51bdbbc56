/*
 * Checks the media picker tab, the video player and two title screens, starting from the app as
 * AppTestBase launches it. pick() answers the picker request the app started with a chosen result
 * code and intent, so the app's result handling runs without any real gallery. What the app makes
 * of that result is then read from the dialog shown last. The player test registers fake media
 * info with ShadowMediaPlayer so playback can start from a one-byte file.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.MineActivity;
import com.belrara.yuyinpo.activty.SimplePlayer;
import com.yuyin.zhushou.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaTest extends AppTestBase {

    /**
     * Set by launch() at the start of each test, and pick() reads it, so it must be assigned
     * before pick() is called.
     */
    private LauncherActivity launcher;

    /** Taps a button of the media picker tab; the system picker answers with the given result. */
    private Intent pick(int button, int resultCode, Intent result) {
        click(launcher.findViewById(button));
        // Requires the click to have started an activity for result. The returned record carries
        // the request code, which receiveResult passes back so the app sees its own request.
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(request, resultCode, result);
        // Lets the dialog that the result opens appear before dialogTexts() reads it.
        idle();
        return request;
    }

    @Test
    public void pickedImagesAreReportedAsTheTabSays() {
        launcher = launch();
        tab(launcher, 4);
        // newRawUri supplies the first item and the two addItem calls add more, making three
        // items, which is the count the dialog text must report.
        ClipData clip = ClipData.newRawUri(null, Uri.parse("file:///sdcard/DCIM/1.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/2.jpg")));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/3.jpg")));
        Intent result = new Intent();
        result.setClipData(clip);
        Intent request = pick(R.id.btnPickImages, Activity.RESULT_OK, result);
        // The request must ask for images with multi-select allowed.
        assertEquals("image/*", request.getType());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertTrue(dialogTexts().contains("选择了3张图片"));

        // A single pick comes back as data, not as clip data, and the dialog shows the URI path
        // with the file: scheme dropped.
        pick(R.id.btnPickImage, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/4.jpg")));
        assertTrue(dialogTexts().contains("/sdcard/DCIM/4.jpg"));
    }

    @Test
    public void aCancelledPickShowsNothing() {
        launcher = launch();
        tab(launcher, 4);
        // A cancelled result carries no intent. Because each test runs in a fresh environment, an
        // empty dialogTexts() means this pick opened no dialog.
        pick(R.id.btnPickVideo, Activity.RESULT_CANCELED, null);
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void theVideoPlayerPlaysWithItsTitleAndItsBannerAndCloses() throws Exception {
        // One byte is enough, because ShadowMediaPlayer takes the duration from the registered
        // MediaInfo and not from the file.
        File video = new File(App.getContext().getSaveDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0});
        // The data source key must equal the one the player's setDataSource call produces.
        // MediaInfo(5000, 0) means 5000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video.getPath()), null), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("title", "示例视频").putExtra("rawId", video.getPath());
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, intent).setup().get();
        idle();
        assertTrue(texts(player).containsAll(Arrays.asList("示例视频", "播放中")));
        FrameLayout banner = player.findViewById(R.id.bannerView);
        assertEquals("广告（示例）", ((TextView) banner.getChildAt(0)).getText().toString());
        click(player.findViewById(R.id.topbar_right_btn));
        assertTrue(player.isFinishing());

        // A second instance checks that a back press also finishes the player.
        SimplePlayer again = Robolectric.buildActivity(SimplePlayer.class, intent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theQuotesTabAndTheMinePageShowTheirTitles() {
        launcher = launch();
        tab(launcher, 3);
        // After the switch to tab 3, the second fragment the manager holds is the one whose top
        // bar is read.
        View quotes = launcher.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(texts(quotes.findViewById(R.id.topbar)).contains("语录"));
        tab(launcher, 0);
        // The left back item on tab 0's top bar starts MineActivity, and follow() checks that
        // class.
        click(launcher.findViewById(R.id.qmui_topbar_item_left_back));
        MineActivity mine = follow(launcher, MineActivity.class);
        assertTrue(texts(mine).containsAll(Arrays.asList("语音助手", "版本 1.0")));
        click(mine.findViewById(R.id.qmui_topbar_item_left_back));
        assertTrue(mine.isFinishing());
    }
}
