/*
 * Turns each incoming FCM data message into a system notification that opens MainActivity with the
 * message's url. onMessageReceived reads title, message, url and img_url from the data map and
 * passes them to sendNotification. sendNotification refreshes the badge count first, then
 * optionally downloads a picture, and finally posts the notification under a fixed id.
 */
package pridalix.com.idacoach.FCMServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pridalix.com.idacoach.BadgeCount;
import pridalix.com.idacoach.MainActivity;
import pridalix.com.idacoach.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A missing key gives null for that field, and a notification is still built with a null
        // title or text.
        Map<String, String> map = remoteMessage.getData();
        String title = map.get("title");
        String message = map.get("message");
        String url = map.get("url");
        String imgUrl = map.get("img_url");
        String msgId = remoteMessage.getMessageId();

        Log.d("노티수신", "수신한URL: " + url);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Messages with an empty data map produce no notification at all.
            sendNotification(title, message, url, msgId, imgUrl);
        }
    }



    private void sendNotification(String title, String message, String url, String id, String imgUrlPath) {


        //배지카운트 세팅 먼저하고
        BadgeCount badge = new BadgeCount(getApplicationContext());
        badge.updateBadgeCount();

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("fromNoti", "fromNoti");


        Bitmap bigImgBitmap = null;
        Bitmap raw = null;
        // The image is fetched only when img_url is present and non-empty. It is read
        // synchronously on the thread that delivered the message. Any failure is printed and
        // leaves both bitmaps null. The large icon is decoded only inside this branch, so a
        // message without an image gets no large icon.
        if (imgUrlPath != null && !imgUrlPath.equals("")) {
            try {
                InputStream imgStream = new URL(imgUrlPath).openConnection().getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and the
                // big-picture style is then skipped.
                bigImgBitmap = BitmapFactory.decodeStream(imgStream);
                imgStream.close();
                raw = BitmapFactory.decodeResource(getResources(),
                        R.drawable.noti_icon_big);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every message uses request code 0, so the extras of an untapped one are replaced with
        // this message's; the intent fires only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setColor(Color.parseColor("#ff0a4e93"))
                .setContentTitle(title)
                .setSmallIcon(R.drawable.noti_icon_sm)
                .setLargeIcon(raw)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setContentText(message)
                .setAutoCancel(true);

        // The expanded big-picture layout appears only when the download decoded successfully.
        if (bigImgBitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImgBitmap));
        }

        if (raw != null) {
            notificationBuilder.setLargeIcon(raw);
        }

        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
