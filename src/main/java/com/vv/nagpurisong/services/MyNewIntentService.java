/*
 * On Android O and later, onCreate first moves the service into the foreground with a minimal
 * notification, then asks the server for one notification video for this app's user and package. A
 * non-null result is stored in the video field and handed to the inner AsyncTask. The task
 * downloads the thumbnail off the main thread, then in onPostExecute posts a big-picture
 * notification that opens VideoPlayActivity with that video.
 */
package com.vv.nagpurisong.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.vv.nagpurisong.R;
import com.vv.nagpurisong.VideoPlayActivity;
import com.vv.nagpurisong.model.Video;
import com.vv.nagpurisong.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one video and posts it as a notification, with the video thumbnail as a big picture. All
 * work starts in onCreate; onHandleWork does nothing, so the content of an enqueued intent is not
 * used. stopSelf is called if the fetch fails or returns no video, and after the notification is
 * posted.
 */
@SuppressLint("NewApi")
public class MyNewIntentService extends JobIntentService {

    /**
     * Set in the fetch callback before the task starts, and read later by onPostExecute for the
     * intent extra; the task depends on that order.
     */
    Video video;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //On Oreo and greater start a foreground service
            NotificationChannel chan = new NotificationChannel("my_channel_01", "Fetching new video", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "my_channel_01");
            Notification notification = notificationBuilder.setContentTitle("").setContentText("").build();
            // Id 1 differs from id 2 used for the video notification, so the two never replace
            // each other.
            startForeground(1, notification);
        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        final Call<Video> responseCall = apiService.getNotificationVideo(Util.getUserId(getApplicationContext()),getPackageName());
        responseCall.enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                // A null body posts nothing and stops the service.
                if(response.body() !=null) {

                    video = response.body();

                    // The thumbnail address is built from the video code: a code abc is placed
                    // after the vi/ segment and before /0.jpg.
                    String imageUrl="http://img.youtube.com/vi/"+video.getVideoCode()+"/0.jpg";

                    // execute runs doInBackground on a background thread and then onPostExecute on
                    // the main thread; the title and description become the notification's title
                    // and text.
                    new generatePictureStyleNotification(getApplicationContext(), video.getTitle(), video.getDescription(), imageUrl).execute();
                } else {
                    MyNewIntentService.this.stopSelf();
                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                MyNewIntentService.this.stopSelf();
            }
        });
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

    }


    /**
     * A non-static inner class, so it can call the service's stopSelf and read its video field.
     */
    class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;

        public generatePictureStyleNotification(Context context, String title, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream in;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(imageUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();
                in = urlConnection.getInputStream();
                // BitmapFactory.decodeStream returns null when the bytes cannot be decoded as an
                // image.
                return BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                MyNewIntentService.this.stopSelf();
            } catch (IOException e) {
                MyNewIntentService.this.stopSelf();
            } finally {
                // Releases the connection and its input stream.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra(getString(R.string.video), video);
            // FLAG_ONE_SHOT lets this pending intent be sent only once. FLAG_UPDATE_CURRENT puts this
            // video into a pending intent that an earlier notification left unused.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                String channelTitle = getString(R.string.default_notification_channel_title);

                // A channel's importance and vibration are fixed once it is created, so it is
                // built only when it is missing.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelTitle, importance);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                Notification.Builder builder = new Notification.Builder(mContext, channelId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(bitmap)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigPictureStyle()
                                .bigPicture(bitmap));
                notification=builder.build();
            }
            else {
                // Before O there are no channels; the content, click intent and style match the
                // branch above.
                Notification.Builder builder = new Notification.Builder(mContext)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(bitmap)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigPictureStyle()
                                .bigPicture(bitmap));
                notification=builder.build();
            }
            try {
                // Id 2 is fixed, so each new video notification replaces the previous one.
                notificationManager.notify(2, notification);
            } catch (Exception e) {
                MyNewIntentService.this.stopSelf();
            }
            // Ends the service once the notification has been handed to the manager.
            MyNewIntentService.this.stopSelf();
        }
    }
}
