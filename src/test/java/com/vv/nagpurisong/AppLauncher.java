/*
 * Leaves ApiClient.BASE_URL at its default address, and uses Robolectric's native graphics mode so
 * that drawing the window yields real pixels. Each stage waits through waitUntil, first for the
 * list's adapter and the background's drawable, last for notification 2. The rows are bound by
 * hand rather than read off the screen.
 */
package com.vv.nagpurisong;

import static com.vv.nagpurisong.fragment.TrendingFragmentTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.vv.nagpurisong.services.MyNewIntentService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on this machine, doing the host's part only; not a test, so it is started by name:
 * mvn -B test -Dtest=AppLauncher, with the backend stand-in (java stubs/BackendServer.java) running.
 * It launches MainActivity, prints the rows shown, renders the screen to target/screen.png, runs the
 * job that MainActivity enqueued as JobScheduler would and prints the notification that it posted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SuperRecyclerView list = activity.findViewById(R.id.recyclerView);
        ImageView background = activity.findViewById(R.id.background);
        // waitUntil idles the main looper between 10 ms sleeps for up to 500 tries, then asserts,
        // so a backend that never answers fails the run.
        waitUntil(() -> list.getAdapter() != null && background.getDrawable() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("Trending screen, " + adapter.getItemCount() + " rows:");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position is created and bound by hand, not only the rows laid out on screen,
            // so the count printed matches the lines printed.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list.getRecyclerView(), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("  " + ((TextView) row.itemView).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // A decor view not yet laid out has width or height 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen rendered to target/screen.png");

        JobScheduler scheduler = (JobScheduler) activity.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // This loop only prints the pending jobs; running one is done below by creating its
        // service.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            System.out.println("Running job " + job.getId() + ": " + job.getService().getClassName());
        }
        // Creating the service is enough to start its work, as MyNewIntentServiceTest also relies
        // on.
        Robolectric.buildService(MyNewIntentService.class).create();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(2) != null);
        Notification notification = shadowOf(manager).getNotification(2);
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " - " + notification.extras.getString(Notification.EXTRA_TEXT)
                + ", opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
    }
}
