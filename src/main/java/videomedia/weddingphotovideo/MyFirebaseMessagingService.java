/*
 * Receives Firebase Cloud Messaging pushes and posts each one as a notification that opens
 * StartPage, and stores every new registration token in private shared preferences. The title and
 * body come from the message's notification part. An optional "picture" data value is passed to
 * StartPage as an extra and, when non-empty, is downloaded from that URL and shown as a big
 * picture. On Android O and later the channel is created before the notification is posted.
 */
package videomedia.weddingphotovideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import videomedia.weddingphotovideo.Ads.StartPage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * This is an instance field, so the badge number counts messages handled by the current
     * service instance: the first message shows 1, the second 2.
     */
    public int notificationCount = 0;

    // Builds and shows a notification for an incoming push message.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification record is built from the raw bundle when the message carries one.
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Only the sender's own String keys: "google."/"gcm." keys, "from", "message_type" and
        // "collapse_key" are left out.
        Map<String, String> data = remoteMessage.getData();
        // This is null when the message has no "picture" key; the null is passed on in the extras
        // and skips the download below.
        String picture = data.get("picture");


        // A data-only message has no notification record: it is shown without title and body.
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;


        Bundle bundle = new Bundle();
        bundle.putString("picture", picture);
        Intent intent = new Intent(this, StartPage.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The title may be null for a data-only message, so StartPage can receive a null
        // "notificationname".
        intent.putExtra("notificationname",title);

        // Every notification uses request code 0 with this same target, so the pending intent is
        // updated with this message's extras; it can be fired only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,   0 , intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        // The same resource id names both the builder's channel and the channel created below,
        // which links them.
        String channelId = getString(R.string.notification_channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setSound(sound);
        builder.setContentIntent(resultPendingIntent);
        builder.setContentInfo("Hello");
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.fcm_push_icon));
        builder.setColor(getResources().getColor(R.color.black));
        builder.setLights(Color.RED, 1000, 300);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Pre-increment, so the number shown starts at 1, not 0.
        builder.setNumber(++notificationCount);

        builder.setSmallIcon(R.drawable.fcm_push_icon);

        try {

            // The image is fetched synchronously before the notification is posted. A malformed
            // URL or a failed download throws an IOException, which only drops the big-picture
            // style; the plain notification is still shown.
            if(picture!= null && !"".equals(picture)){
                URL url = new URL(picture);
                InputStream in = url.openConnection().getInputStream();
                Bitmap image = BitmapFactory.decodeStream(in);
                in.close();
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(image);
                // The summary reuses the body text, which sits under the large image when it is
                // expanded.
                style.setSummaryText(body);

                builder.setStyle(style);
            }

        } catch(IOException e1) {
            e1.printStackTrace();
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // This runs for every message; creating a channel whose id already exists does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.notification_channel_id), "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Firebase Cloud Messaging");
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }


        // Every message uses id 0, so each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, builder.build()); //Notification is displayed

    }


    // Stores the new messaging token.
    @Override
    public void onNewToken(String token) {
        // The token is saved under key "fb" in the preferences file "_", and apply writes it to
        // disk asynchronously.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
    }


}
