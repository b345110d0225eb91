/*
 * Turns PushMessage values into Android notifications and posts them through
 * NotificationManagerCompat, using the notification id the caller passes. buildBuilder prepares
 * the common part: it fills in default text, makes sure a channel named after the package exists
 * on Android O and later, and attaches the tap intent. showNotificationWithStyle loads the message
 * image if there is one. It then lets a StyleCallback change the builder and posts the result. The
 * public show methods differ only in the callback they pass, which fills RemoteViews layouts. Text
 * colours in those layouts depend on the text colour of the system's default notification layout,
 * which shows whether the theme is dark.
 */
package com.iqiyi.selmeno;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.iqiyi.selmeno.fgpush.R;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

import java.util.LinkedList;

/**
 * Builds and posts push notifications in several layouts
 */
public class NotificationFactory {

    /**
     * The application context, or null when the constructor got null. Every build path
     * dereferences it, so callers must pass a non-null context.
     */
    Context context;

    /**
     * The application context outlives any Activity, so keeping it does not hold an Activity
     * passed in as context.
     */
    public NotificationFactory(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            DynamicLog.debug("NotificationFactory", "Comtext packageName " + this.context.getPackageName() + " Context  " + this.context);
            DynamicLog.debug("NotificationFactory", "Comtext Application Context packageName " + this.context.getApplicationContext().getPackageName() + " Context  applicationContext " + this.context.getApplicationContext());
        } else {
            DynamicLog.error("NotificationFactory","mContext is null!!!");
        }
    }

    /**
     * fillDefaults changes the caller's PushMessage in place, so title and text defaults are
     * visible to later pingback and click handling too.
     */
    NotificationCompat.Builder buildBuilder(Context context, PushMessage pushMessage) {
        pushMessage = fillDefaults(pushMessage);
        NotificationManager m = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id and name are both the package name. Creating a channel that already
        // exists does not change its importance, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            m.createNotificationChannel(channel);
        }
        // Read after fillDefaults. A non-zero flag later replaces the default sound with lights
        // only.
        int soundFlag = pushMessage.soundFlag;
        // The "miscellaneous" channel given here is replaced by setChannelId below, so
        // notifications go to the package channel created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "miscellaneous")
                .setContentTitle(pushMessage.title)
                .setTicker(pushMessage.title)
                .setContentText(pushMessage.messageText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setColor(context.getResources().getColor(R.color.default_red))
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.mipush_notification))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setGroupSummary(true)
                .setChannelId(context.getPackageName())
                .setWhen(System.currentTimeMillis())
                //设置通知栏呈现的格式
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage.messageText))
                .setSmallIcon(R.drawable.mipush_small_notification);
        // setDefaults replaces the earlier flags rather than adding to them, so this drops
        // DEFAULT_SOUND and keeps DEFAULT_LIGHTS.
        if (soundFlag != 0) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        Intent intent =ReceiveMessageHandler.createIntent(context, pushMessage);
        // The request code is msgId cut down to int, so ids above the int range wrap; for example
        // 4294967297 becomes 1. FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, (int) pushMessage.msgId, intent,
                        PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * Standard layout; a downloaded image only replaces the default large icon, and a null bitmap
     * keeps the default.
     */
    public void showNotification(final int notificationId, final PushMessage pushMessage) {

        showNotificationWithStyle(notificationId, pushMessage, new StyleCallback() {
            @Override
            public void applyStyle(NotificationCompat.Builder builder, Bitmap bitmap) {
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }
        });

    }

    /**
     * With an image, both views use the small-image layout and the collapsed one hides the
     * extra-content line. Without one, the expanded view uses the no-image layout and the
     * collapsed view the normal layout.
     */
    public void showCustomNotification(final int notificationId, final PushMessage pushMessage) {
        showNotificationWithStyle(notificationId, pushMessage, new StyleCallback() {
            @Override
            public void applyStyle(NotificationCompat.Builder builder, Bitmap bitmap) {
                if (bitmap != null) {
                    RemoteViews bitRemoteViews = buildSmallImageViews(pushMessage, bitmap);
                    // Built a second time so that hiding the extra-content line in the collapsed
                    // view does not also hide it in bitRemoteViews.
                    RemoteViews normalRemoteViews = buildSmallImageViews(pushMessage, bitmap);
                    normalRemoteViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.GONE);
                    builder.setCustomBigContentView(bitRemoteViews);
                    builder.setCustomContentView(normalRemoteViews);
                } else {
                    builder.setCustomBigContentView(buildNoImageViews(pushMessage));
                    builder.setCustomContentView(buildNormalViews(pushMessage));
                }
            }
        });
    }


    /**
     * Builds on the layout with the image at the side. The extra-content line is shown or hidden
     * by setExtraContent and is then coloured like the body text.
     */
    RemoteViews buildSmallImageViews(PushMessage pushMessage, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_small_img);
        remoteViews.setImageViewBitmap(R.id.qiyi_notification_small_image, bitmap);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, pushMessage.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, pushMessage.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        setExtraContent(remoteViews, pushMessage);
        setContentColor(remoteViews, R.id.qiyi_notification_extra_content);
        return remoteViews;
    }

    /**
     * Custom views are used only when extra content is present; otherwise the builder keeps its
     * BigTextStyle. The bitmap is never used here, although an image URL still triggers a load
     * first.
     */
    public void showExtraContentNotification(final int notificationId, final PushMessage pushMessage) {
        showNotificationWithStyle(notificationId, pushMessage, new StyleCallback() {
            @Override
            public void applyStyle(NotificationCompat.Builder builder, Bitmap bitmap) {
                if (pushMessage != null && (pushMessage.contentModel != null && !TextUtils.isEmpty(pushMessage.contentModel.getExtraContent()))) {
                    builder.setCustomContentView(buildNormalViews(pushMessage));
                    builder.setCustomBigContentView(buildNoImageViews(pushMessage));
                }
            }
        });
    }

    /**
     * The expanded view shows the big image with title, text and extra content, or the no-image
     * layout when loading failed or there was no image. The collapsed view is always the normal
     * layout.
     */
    public void showBigImageNotification(final int notificationId, final PushMessage pushMessage) {
        showNotificationWithStyle(notificationId, pushMessage, new StyleCallback() {
            @Override
            public void applyStyle(NotificationCompat.Builder builder, Bitmap bitmap) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_big_img);
                if (bitmap != null) {
                    remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.mipush_notification);
                    remoteViews.setTextViewText(R.id.qiyi_notification_title, pushMessage.title);
                    remoteViews.setTextViewText(R.id.qiyi_notification_content, pushMessage.messageText);
                    setTitleColor(remoteViews, R.id.qiyi_notification_title);
                    setContentColor(remoteViews, R.id.qiyi_notification_content);
                    setExtraContent(remoteViews, pushMessage);
                    remoteViews.setImageViewBitmap(R.id.big_image, bitmap);
                } else {
                    remoteViews = buildNoImageViews(pushMessage);
                }
                builder.setCustomBigContentView(remoteViews);
                builder.setCustomContentView(buildNormalViews(pushMessage));
            }
        });
    }


    /**
     * Posts the plain builder at once, without loading any image or custom views. pushMessage must
     * not be null, because fillDefaults dereferences it.
     */
    public void notifyMessage(final int notificationId, final PushMessage pushMessage) {
        NotificationCompat.Builder builder = buildBuilder(context, pushMessage);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * A null message posts nothing and returns null. On Android versions before Jelly Bean, or
     * with no callback, the plain builder is posted.
     */
    Notification showNotificationWithStyle(final int notificationId, final PushMessage pushMessage,
                                           final StyleCallback styleCallback) {
        if (pushMessage == null) {
            return null;
        }
        final NotificationCompat.Builder builder = buildBuilder(context, pushMessage);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // With an image URL, posting waits for the ImageLoader2 callback, and success and failure
        // each post once. Otherwise the callback runs at once with a null bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && styleCallback != null) {
            // fillDefaults has already turned a null image into "", so both null and empty URLs
            // take the no-image branch.
            if (pushMessage.contentModel != null && !TextUtils.isEmpty(pushMessage.contentModel.getImage())) {
                String imgUrl = pushMessage.contentModel.getImage();
                ImageLoader2.loadBitmap(Uri.parse(imgUrl), new ImageLoader2.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        super.onSuccess(bitmap);
                        if (styleCallback != null) {
                            styleCallback.applyStyle(builder, bitmap);
                        }
                        notificationManager.notify(notificationId, builder.build());
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        if (styleCallback != null) {
                            styleCallback.applyStyle(builder, null);
                        }
                        notificationManager.notify(notificationId, builder.build());
                    }
                });
            } else {
                styleCallback.applyStyle(builder, null);
                notificationManager.notify(notificationId, builder.build());
            }
        } else {
            notificationManager.notify(notificationId, builder.build());
        }
        // Built when this method returns. If the image callback runs later, this Notification does
        // not include the style applied there.
        return builder.build();
    }

    /**
     * Layout without a picture, showing the notification icon
     */
    RemoteViews buildNoImageViews(PushMessage pushMessage) {
        // Only the icon, title, text and extra-content line; the colours follow the dark-theme
        // check.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_no_img);
        remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.mipush_notification);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, pushMessage.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, pushMessage.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        setExtraContent(remoteViews, pushMessage);
        return remoteViews;
    }

    RemoteViews buildNormalViews(PushMessage pushMessage) {
        // No extra-content line is set here, so that view keeps whatever visibility the layout
        // declares.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_normal);
        remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.mipush_notification);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, pushMessage.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, pushMessage.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        return remoteViews;
    }

    void setExtraContent(RemoteViews remoteViews, PushMessage pushMessage) {
        // Shows the extra-content line only for non-empty text, and sets GONE explicitly so that a
        // reused layout does not keep stale text visible.
        if (pushMessage != null && (pushMessage.contentModel != null) && !TextUtils.isEmpty(pushMessage.contentModel.getExtraContent())) {
            remoteViews.setTextViewText(R.id.qiyi_notification_extra_content, pushMessage.contentModel.getExtraContent());
            remoteViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.GONE);
        }
    }

    void setTitleColor(RemoteViews remoteViews, int titleId) {
        // Black text on a light theme, white on a dark one. The theme probe can throw, for example
        // while inflating the system layout, and then the title falls back to gray.
        try {
            applyTextColor(remoteViews, titleId, Color.BLACK, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
            int notTextColor = Color.GRAY;
            remoteViews.setInt(titleId, "setTextColor", notTextColor);
        }
    }


    void setContentColor(RemoteViews remoteViews, int contentId) {
        // Same fallback as setTitleColor, but body text is gray on light themes.
        try {
            applyTextColor(remoteViews, contentId, Color.GRAY, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
            int notTextColor = Color.GRAY;
            remoteViews.setInt(contentId, "setTextColor", notTextColor);
        }
    }

    /**
     * Uses the second color on a dark notification theme, the first one otherwise
     */
    void applyTextColor(RemoteViews remoteViews, int notId, int titleDarkTextColor, int contentHighlightTextColor) {
        // The last argument is used on a dark theme and the third otherwise. The theme probe runs
        // again on every call.
        if (isDarkTheme(context)) {
            remoteViews.setInt(notId, "setTextColor", contentHighlightTextColor);
        } else {
            remoteViews.setInt(notId, "setTextColor", titleDarkTextColor);
        }
    }


    PushMessage fillDefaults(final PushMessage pushMessage) {
        // Missing titles take the default title string from resources, so title and ticker are
        // never empty.
        if (TextUtils.isEmpty(pushMessage.title)) {
            pushMessage.title = context.getResources().getString(R.string.notification_default_title);
        }

        // Empty body text becomes a single space, so setContentText and BigTextStyle always get a
        // non-empty string.
        if (TextUtils.isEmpty(pushMessage.messageText)) {
            pushMessage.messageText = " ";
        }
        // Turns a null image into "", so the image is never null when a content model exists. An
        // empty image still counts as no image.
        if (pushMessage.contentModel != null && TextUtils.isEmpty(pushMessage.contentModel.getImage())) {
            pushMessage.contentModel.setImage("");
        }
        return pushMessage;
    }

    public static boolean isDarkTheme(Context context) {
        // A text colour far from black means the system draws light text, which is taken as a dark
        // theme. White text gives a distance of about 441.7, so the theme is dark. A colour of 0,
        // which findTextColor returns when it finds no text, matches black, so the theme is not
        // dark.
        int textColor = getNotificationTextColor(context);
        return !isColorSimilar(Color.BLACK, textColor);

    }

    /**
     * Returns the notification title text color
     */
    public static int getNotificationTextColor(Context context) {
        // Builds a throwaway notification only to read the layout id of its content view. That
        // layout is then inflated in this app's context, and the colour of the system title is
        // read from it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "miscellaneous");
        builder.setStyle(new NotificationCompat.BigTextStyle());
        Notification bigView = builder.build();
        int layoutId = bigView.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        // Some layouts have no android.R.id.title, so the whole view tree is searched instead.
        if (viewGroup.findViewById(android.R.id.title) != null) {
            TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
            return title.getCurrentTextColor();
        } else {
            return findTextColor(viewGroup);
        }
    }

    /**
     * Returns whether two colors are close to each other. We do not consider
     * alpha value of colors.
     */
    static boolean isColorSimilar(int referenceColor, int color) {
        // Both alphas are fixed at 0xff, so bD is always 0 and only the RGB channels count.
        int currentAlpha = 0xff;
        int referenceAlpha = 0xff;

        int bD = currentAlpha - referenceAlpha;
        int rD = Color.red(referenceColor) - Color.red(color);
        int gD = Color.green(referenceColor) - Color.green(color);
        int bD1 = Color.blue(referenceColor) - Color.blue(color);

        // Finally, Euclidean distance.
        double distance = Math.sqrt((bD * bD) + (rD * rD) + (gD * gD) + (bD1 * bD1));
        // Black against gray 0x888888 gives sqrt(3 × 136²) ≈ 235.6, which is not similar. Against
        // 0x444444 it gives sqrt(3 × 68²) ≈ 117.8, which is similar.
        return distance < 180F;
    }

    /**
     * Breadth First Search over the view hierarchy; returns the last non-white text color found
     */
    static int findTextColor(ViewGroup viewGroup) {
        // The queue holds only ViewGroups. TextViews found in them are checked in place, so every
        // TextView in the tree is visited once.
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(viewGroup);

        int textColor = 0;

        while (queue.size() > 0) {
            ViewGroup queueElement = queue.getFirst();

            for (int i = 0; i < queueElement.getChildCount(); i++) {
                if (queueElement.getChildAt(i) instanceof ViewGroup) {
                    queue.add((ViewGroup) queueElement.getChildAt(i));
                } else if (queueElement.getChildAt(i) instanceof TextView) {
                    // White is skipped, and later matches overwrite earlier ones, so the result is
                    // the last non-white text colour found in breadth-first order.
                    if (((TextView) queueElement.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        textColor = ((TextView) queueElement.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // remove(Object) drops the first equal element, which is the head just read by
            // getFirst, so the loop moves on to the next level.
            queue.remove(queueElement);
        }

        return textColor;
    }

    /**
     * Receives the shared builder and the loaded bitmap, or null when there is no image or loading
     * failed. Posting happens after it returns.
     */
    public static abstract class StyleCallback {
        public abstract void applyStyle(NotificationCompat.Builder builder, Bitmap bitmap);
    }
}
