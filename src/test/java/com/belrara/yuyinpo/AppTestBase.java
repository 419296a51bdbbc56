package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.StartActivity;
import com.belrara.yuyinpo.ad.AdActivity;
import com.belrara.yuyinpo.ad.AdConfig;
import com.belrara.yuyinpo.ad.AdManager;
import com.belrara.yuyinpo.ad.AdSdkManager;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.yuyin.zhushou.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Shared set-up: the app as the start example hosts it, and helpers to wait, click and read the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void resetApp() throws Exception {
        // Process-wide state of the app, fresh for each test as in a new process.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Cleared like the EventBus default, so no instance built in an earlier test carries over.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdSdkManager.class, "manager", null);
        // The values every test starts from; a test may change them, as ScanTest sets the version
        // tag to "0".
        AdConfig.adMode = 0;
        AdConfig.adFree = false;
        AdConfig.setVersionTag("1");
        // The one-time ad counts as watched: gated actions go on through the ad close event.
        AdActivity.adEnabled = false;
        // Reset together with the flag, so nothing recorded about an earlier test's ad remains.
        AdActivity.lastAdShownTime = 0;
        AdActivity.lastAdClassName = null;
        // Without this, a tone fed by an earlier test would still be the microphone input.
        ShadowAudioRecord.clearSource();
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // Pairs with the start in @Before.
        server.stop();
    }

    /**
     * Grants the permissions, creates StartActivity and returns the launcher it opens. Fails if
     * StartActivity started another class.
     */
    protected static LauncherActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return follow(start, LauncherActivity.class);
    }

    /** Opens the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes the intent off the list. If nothing was started, or the intent has no
        // component, the next line throws a NullPointerException rather than failing the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the intent so its extras reach the activity.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    protected static void tab(LauncherActivity launcher, int index) {
        // The index is the child position in the tab bar, e.g. 4 is the fifth tab.
        click(((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(index));
    }

    protected static void click(View view) {
        // The listener runs at once; the idle then runs anything it posted.
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Runs only tasks due now and does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward, so a task posted with a 500 ms delay runs under
        // idleFor(600).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, because the background threads being waited on run in real time. The
        // limit is 60 s.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background threads time to post. The looper clock never moves here,
            // so delayed main-thread tasks do not come due inside await.
            Thread.sleep(50);
        }
    }

    /** The visible texts under a view, top bar titles included. */
    protected static List<String> texts(View view) {
        // Unlike printTexts, empty texts are kept. TextViews and QMUIQQFaceViews are leaves and
        // are not searched further.
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof QMUIQQFaceView) {
                // A null text is added as "null".
                out.add(String.valueOf(((QMUIQQFaceView) view).getText()));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, or none. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is checked to be showing.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the view that shows this text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        // Throws a NullPointerException if no dialog was ever shown. The search also covers hidden
        // views.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            fail("no " + text + " in " + dialogTexts());
        }
        click(view);
    }

    private static View find(View view, String text) {
        // Compares the characters of the text, spans ignored. Only TextViews match, and the first
        // match depth-first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The microphone, as the AudioRecord shadow: a sine tone at the given sample rate, or silence for 0 Hz;
     * paced, a read takes as long as the samples it hands back, else it returns at once.
     */
    protected static void feedTone(double hertz, int sampleRate, boolean paced) {
        // The source applies to every AudioRecord until it is cleared, which @Before does.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts across reads, so the wave continues without a break from one buffer to the
            // next.
            private long n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, n++) {
                    // The amplitude is 12000 of a possible 32767. At 440 Hz and 48000 Hz, one
                    // period is about 109 samples.
                    data[offset + i] = (short) (hertz == 0 ? 0 : 12000 * Math.sin(2 * Math.PI * hertz * n / sampleRate));
                }
                if (paced) {
                    try {
                        // For example, 4800 samples at 48000 Hz sleep 100 ms. Multiplying first
                        // keeps small reads from dividing down to 0.
                        Thread.sleep(1000L * size / sampleRate);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag set; the read still reports all its samples.
                        Thread.currentThread().interrupt();
                    }
                }
                // Always hands back the full size, never fewer samples or an error.
                return size;
            }
        });
    }
}
