/*
 * Turns incoming Firebase data messages into rich notifications and stores new registration
 * tokens. onMessageReceived passes the data map's "message" string to showNotification, which
 * splits it into five parts, downloads the icon and banner images over the network, and posts a
 * big-picture notification whose tap opens the app URL. Any failure along the way is caught and
 * printed, so a bad payload or failed download posts nothing. onNewToken writes each new token
 * into the "ah_firebase" preferences under "regId".
 */
package com.lanvenex.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvenex.mylibrary.ResourceIds;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@SuppressLint("Registered")
public class PushMessagingService extends FirebaseMessagingService
{
    @SuppressLint("ObsoleteSdkInt")
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String link)
    {
        // FROM_HTML_MODE_LEGACY gives the same parsing as the single-argument form, which newer
        // API levels deprecate.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?  Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY): Html.fromHtml(link);
    }

    public static void cancelAllNotifications(Context context)
    {
        // Removes every notification this app has posted, including the one shown by
        // showNotification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void playNotificationSound()
    {
        try
        {
            // Plays the raw "notification" resource bundled in the app; a missing resource or null
            // ringtone is caught and only printed.
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
            r.play();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // The payload is '#'-separated: message#title#appURL#iconURL#bannerURL
    private void showNotification(final String value)
    {

        try
        {
            // split drops trailing empty strings, so "m#t#u#i#" yields four parts and reading
            // values[4] throws, which the catch below absorbs.
            String[] values=value.split("#");
            final String title=values[1];
            final String message=values[0];
            final String appURL=values[2];
            final String iconURL=values[3];
            final String bannerURL=values[4];

            Log.w("jdoe","title  :  "+title);
            Log.w("jdoe","message  :  "+message);
            Log.w("jdoe","appURL  :  "+appURL);
            Log.w("jdoe","iconURL  :  "+iconURL);
            Log.w("jdoe","bannerURL  :  "+bannerURL);

                    Intent notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
                    notifyIntent.putExtra("message", message);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                    // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request
                    // code 0, so a tap opens the newest appURL and message extra.
                    PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");

                    // These downloads run on the thread that delivered the message; a decode
                    // failure gives a null bitmap rather than an exception.
                    InputStream iconStream = new URL(iconURL).openConnection().getInputStream();
                    Bitmap app_icon = BitmapFactory.decodeStream(iconStream);
                    iconStream.close();
                    InputStream bannerStream = new URL(bannerURL).openConnection().getInputStream();
                    Bitmap banner_icon = BitmapFactory.decodeStream(bannerStream);
                    bannerStream.close();

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(banner_icon);
                    bigPictureStyle.setBigContentTitle(title);
                    bigPictureStyle.setSummaryText(toSpanned(message).toString());

                    Notification notification = builder.setSmallIcon(ResourceIds.DrawableIds.notification_icon).setAutoCancel(true).setContentTitle(title).setSound(alarmSound).setStyle(bigPictureStyle).setLargeIcon(app_icon).setContentText(message).setContentIntent(resultIntent).build();

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    // The fixed id 101 means each new push replaces the previous notification
                    // instead of stacking.
                    notificationManager.notify(101, notification);

                   playNotificationSound();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewToken(String token)
    {
        // commit writes synchronously and returns only after the token is stored.
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        // A missing "message" key passes null to showNotification, where split throws and the
        // catch leaves no notification.
        if (remoteMessage.getData()!= null) {
            Map data=remoteMessage.getData();
            Log.w("sbg1",""+data.get("message"));
            Log.w("sbg1", "MessagingService :" + data.get("message"));
            showNotification((String) data.get("message"));
        }

    }


}
