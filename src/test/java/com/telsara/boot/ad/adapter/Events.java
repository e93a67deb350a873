/*
 * Test helper that acts as every adapter listener at once and records each callback as a short
 * name in call order, so a test compares one list with the expected event sequence. Its static
 * helpers hold a test until an asynchronous load has answered and read back the analytics log
 * lines.
 */
package com.telsara.boot.ad.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telsara.boot.ad.adapter.digging.DiggingLoadListener;
import com.telsara.boot.ad.adapter.digging.DiggingShowListener;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

/** The app's listeners in the tests: records what the adapters tell them. */
public class Events implements DiggingLoadListener, DiggingShowListener, NativeIconLoadListener, NativeIconShowListener {
    /**
     * All four listener roles share this list, so load and show events interleave in one order,
     * e.g. ready, show, click, close.
     */
    public final List<String> names = new ArrayList<>();

    @Override public void onAdReady() { names.add("ready"); }
    @Override public void onAdFailed() { names.add("failed"); }
    @Override public void onAdShow() { names.add("show"); }
    @Override public void onAdClick() { names.add("click"); }
    @Override public void onAdClose() { names.add("close"); }

    /** Waits for the worker thread that asked the SDK, then lets the main thread take the SDK's answer. */
    public static void awaitLoad() throws InterruptedException {
        // The runner works on one thread in queue order, so this worker counts down only after the
        // load request queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                done.countDown();
            }
        });
        // Fails the test rather than hanging if the runner does not reach this worker within five
        // seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs the main-thread tasks posted so far, which is where the SDK delivers its load
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events reported to the analytics stand-in, one log line each. */
    public static String reports() {
        StringBuilder text = new StringBuilder();
        // Each message is followed by a newline, so tests can match consecutive events with
        // contains or endsWith.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) text.append(item.msg).append('\n');
        return text.toString();
    }
}
