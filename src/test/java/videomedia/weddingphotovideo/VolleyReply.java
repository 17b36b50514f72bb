package videomedia.weddingphotovideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videomedia.weddingphotovideo.More_App.PlayStoreActivity;

/**
 * The servers cannot be reached from here: a test leaves the reply to the more-apps POST in the
 * disk cache that Volley.newRequestQueue opens, where the app's own request finds it and hands it
 * to its listener; with no reply left there the request goes out and fails.
 */
public final class VolleyReply {

    public static void toAppService(String reply) {
        DiskBasedCache cache = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        cache.initialize();
        String key = "1-" + PlayStoreActivity.APP_SERVICE_URL;
        if (reply == null) {
            cache.remove(key);
            return;
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = reply.getBytes(StandardCharsets.UTF_8);
        entry.ttl = entry.softTtl = Long.MAX_VALUE;
        cache.put(key, entry);
    }

    /** Runs the main looper until the condition holds: the reply comes from Volley's threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
