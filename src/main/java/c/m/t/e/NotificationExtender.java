/*
 * Intercepts each OneSignal push before it is displayed and replaces the default look with custom
 * icons, an accent color and a tap action. A tap opens the payload's launch URL when one is
 * present and otherwise brings MApp to the front, and the same MApp intent is the fallback if
 * setting up the icons or URL throws. Returning true tells the SDK not to show its own copy,
 * because displayNotification has already posted this one.
 */
package c.m.t.e;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import free.gfxtool.freefire.gamebooster.R;

import tool.item.nood.exception.js.MApp;

public class NotificationExtender extends NotificationExtenderService {

    /**
     * Overwritten inside the extender for each notification, so it holds the launch URL of the
     * most recent one processed.
     */
    public String url ;
    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        try {
            OverrideSettings settings =
                    new OverrideSettings();
            // The extender runs while displayNotification builds the notification and changes the
            // builder before it is posted.
            settings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder notification) {
                    try {
                        notification.setSmallIcon(
                                R.drawable.noti_ic_small);

                        notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
                        url = receivedResult.payload.launchURL;
                        if (url != null) {
                            try {
                                Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // Request code 0 with equal intents yields a shared PendingIntent,
                                // so notifications with the same URL share one tap target, while
                                // different URLs get separate ones through their differing data.
                                PendingIntent pIntent = PendingIntent.getActivity(NotificationExtender.this, 0, target, 0);
                                notification.setContentIntent(pIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent activity = new Intent(NotificationExtender.this, MApp.class);
                                // NEW_TASK is required because the intent is started from a
                                // service context, and REORDER_TO_FRONT brings an existing MApp
                                // forward instead of stacking a new instance.
                                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                PendingIntent pIntent = PendingIntent.getActivity(NotificationExtender.this, 0, activity, 0);
                                notification.setContentIntent(pIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent activity = new Intent(NotificationExtender.this, MApp.class);
                            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent pIntent = PendingIntent.getActivity(NotificationExtender.this, 0, activity, 0);
                            notification.setContentIntent(pIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Runs after either branch and after the fallback, so every notification that
                    // reaches this point gets the accent color.
                    notification.setColor(getResources().getColor(R.color.colorAccent));
                    return notification;
                }
            };
            displayNotification(settings);
        }
        catch (Exception e)
        {
            // If building or posting throws, the error is logged and the method still returns
            // true, so the SDK does not display the notification itself.
            e.printStackTrace();
        }
        return true;
    }
}
