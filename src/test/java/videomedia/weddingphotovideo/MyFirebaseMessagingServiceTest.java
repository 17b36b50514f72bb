/*
 * Drives the messaging service under Robolectric by handing it RemoteMessage bundles and
 * onNewToken calls, then reads what it posted through the shadow NotificationManager and through
 * its preferences. Each test gets a fresh service from createService. receive builds a message
 * with a fixed title and body and an optional picture URL, and insists that exactly one
 * notification exists afterwards. The picture tests cover an address that cannot be reached and a
 * PNG served by a local HttpServer, and the data-only test checks that a later message replaces
 * the earlier notification while its tap carries the later message's values.
 */
package videomedia.weddingphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import videomedia.weddingphotovideo.Ads.StartPage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;

    @Before
    public void createService() {
        // create() runs the service's onCreate before any message is delivered.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    // Posts a message as Firebase hands it to the service and returns the one notification shown.
    private Notification receive(String picture) {
        Bundle b = new Bundle();
        // The gcm.n.* keys give the message a notification part with this title and body; the
        // data-only test builds its bundle without them.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Our day");
        b.putString("gcm.n.body", "New themes");
        if (picture != null) b.putString("picture", picture);
        service.onMessageReceived(new RemoteMessage(b));
        ShadowNotificationManager nm = shadowOf(
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one, which in the data-only test also proves the second message replaced the
        // first notification instead of adding another.
        assertEquals(1, nm.size());
        return nm.getNotification(0);
    }

    @Test
    public void messagePostsNotificationThatOpensStartPage() {
        Notification n = receive(null);
        assertEquals(service.getString(R.string.notification_channel_id), n.getChannelId());
        assertEquals("Our day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New themes", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the Intent wrapped in the PendingIntent, that is, what a tap on the
        // notification would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartPage.class.getName(), tap.getComponent().getClassName());
        assertEquals("Our day", tap.getStringExtra("notificationname"));
    }

    @Test
    public void unreachablePictureStillPostsWithoutIt() {
        // Nothing is expected to listen on port 1 of the loopback address, so the download fails;
        // the notification must still post, just without EXTRA_PICTURE.
        Notification n = receive("http://127.0.0.1:1/none.png");
        assertEquals("Our day", n.extras.getString(Notification.EXTRA_TITLE));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void servedPictureBecomesTheBigPicture() throws Exception {
        Bitmap served = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        served.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back through getAddress; the handler
        // answers /p.png with the 30 by 20 blue PNG and its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/p.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) { os.write(png.toByteArray()); }
        });
        server.start();
        try {
            // Width 30 and a blue pixel show the served file became the big picture at its own
            // size, and the body moves into the summary text.
            Notification n = receive("http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
            Bitmap big = (Bitmap) n.extras.get(Notification.EXTRA_PICTURE);
            assertNotNull(big);
            assertEquals(30, big.getWidth());
            assertEquals(Color.BLUE, big.getPixel(5, 5));
            assertEquals("New themes", n.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        } finally {
            // stop(0) closes at once, and sits in finally so a failed assertion does not leave the
            // server running.
            server.stop(0);
        }
    }

    @Test
    public void dataOnlyMessageStillPostsAndEachTapOpensItsOwnMessage() {
        Bundle data = new Bundle();
        data.putString("picture", "http://127.0.0.1:1/first.png");
        // A data-only message, carrying just a picture, still produces a notification; the second
        // message then arrives while that one is showing, and its tap intent must hold its own
        // title and picture rather than the first message's.
        service.onMessageReceived(new RemoteMessage(data)); // no notification payload
        assertEquals(1, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Notification n = receive("http://127.0.0.1:1/second.png"); // before the first was tapped
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("Our day", tap.getStringExtra("notificationname"));
        assertEquals("http://127.0.0.1:1/second.png", tap.getStringExtra("picture"));
    }

    @Test
    public void newTokenIsStoredInPrefs() {
        service.onNewToken("token-1");
        // The token must land under key fb in the preferences file named _, which the assertion
        // reads back directly.
        assertEquals("token-1", service.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null));
    }
}
