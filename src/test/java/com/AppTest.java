/*
 * Base for Robolectric tests. Before each test it clears the default, config and weight stores,
 * starts Backend on the port of the app's backend URL and empties the recorded reports. Helpers
 * wait for asynchronous work by idling the main looper, read the next started activity and the
 * latest toast, check reports, and build ad configs.
 */
package com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.http.apibean.AdResp;
import com.vstar.stroke.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The backend stand-in, waiting on the main looper, and ad configs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BaseApp app;

    @Before
    public void startBackend() throws IOException {
        app = BaseApp.getInstance();
        // Clearing these stores keeps switches, tokens and ad weights from one test out of the
        // next.
        for (String name : new String[]{"", SpKeys.APP_CONF, "ad_weights"}) SPUtils.getInstance(name).clear();
        // The port comes from the backend URL resource, so the app's requests reach this server.
        Backend.start(Uri.parse(host()).getPort());
        Backend.reports.clear();
    }

    protected static String host() {
        return BaseApp.getInstance().getString(R.string.backend_url);
    }

    /** Idles the main looper until done, up to about 10 s of real time (the sandbox's clock stays put). */
    protected static void waitFor(BooleanSupplier done) {
        boolean ok = false;
        // Checks first, then idles the looper and sleeps 10 ms, for at most 1000 rounds; the last
        // result is asserted.
        for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(ok);
    }

    /** The next activity the app starts. */
    protected static Intent started() {
        Intent[] next = new Intent[1];
        // Polls until the shadowed application has recorded a started activity, then returns it.
        waitFor(() -> (next[0] = shadowOf(BaseApp.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast (the toast helper shows it in its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast yet the result is null.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static boolean reported(String kind, String type) {
        // A report matches when both its "kind" and "type" fields equal the given strings.
        return Backend.reports.stream().anyMatch(r -> kind.equals(r.get("kind")) && type.equals(r.get("type")));
    }

    /** A config of position "1" ads, given as "sdkId:weight". */
    protected static AdResp ads(String... sdkWeights) {
        StringBuilder list = new StringBuilder();
        for (String sw : sdkWeights) {
            String[] p = sw.split(":");
            // Example: ads("2:5") gives one entry with sdk_id 2 and weight 5, with image and link
            // both at files/ad.png under the host; %3$s reuses the host for both URLs.
            list.append(list.length() == 0 ? "" : ",").append(String.format("{\"position\":\"1\",\"sdk_id\":%s,\"img_url\":\"%3$sfiles/ad.png\",\"jump_id\":1,\"jump_url\":\"%3$sfiles/ad.png\",\"weight\":%2$s}", p[0], p[1], host()));
        }
        // Parsed with Gson, so the private fields fill the same way they do from a server reply.
        return new Gson().fromJson("{\"adsconf\":[" + list + "]}", AdResp.class);
    }
}
