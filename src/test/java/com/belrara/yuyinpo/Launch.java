package com.belrara.yuyinpo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line entry: starts the app under Robolectric, its host here, outside surefire. */
public final class Launch {
    public static void main(String[] args) {
        // Only a default: a value given with -D is kept. It must be set before JUnitCore loads
        // Robolectric.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(AppRun.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.toString());
            System.err.println(f.getTrace());
        }
        System.out.println((r.getRunCount() - r.getFailureCount()) + " passed, " + r.getFailureCount() + " failed");
        // Robolectric leaves non-daemon threads behind; exec:java would wait for them forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
