/*
 * Tests the trending list through MainActivity: each test points ApiClient.BASE_URL at its own
 * MockWebServer, queues bodies in the order they will be asked for, launches the activity and
 * checks the request paths and rows. Scrolling the inner RecyclerView far down drives paging, and
 * calling SwipeRefreshLayout's listener drives refresh. waitUntil, shared with the other test
 * classes, idles the main looper while polling.
 */
package com.vv.nagpurisong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.vv.nagpurisong.MainActivity;
import com.vv.nagpurisong.R;
import com.vv.nagpurisong.services.ApiClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must happen before launch: getClient rebuilds its Retrofit whenever BASE_URL differs
        // from the cached one's base URL.
        ApiClient.BASE_URL = server.url("/").toString();
        // JobIntentService keeps each service's enqueuer, with an earlier test's JobScheduler, in a static map.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A JSON page of count videos, numbered from first. */
    static String page(int first, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = first; i < first + count; i++) {
            // Example: page(10, 2) gives [{"videoCode":"code10","title":"Video
            // 10","description":"About 10"},{...code11...}], a comma going before each entry but
            // the first.
            json.append(i > first ? "," : "").append("{\"videoCode\":\"code").append(i)
                    .append("\",\"title\":\"Video ").append(i).append("\",\"description\":\"About ").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s, let other threads
     * answer and their posted work run; then the condition is asserted.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Bodies are queued before launch because the first request can go out during setup(); they
     * are served one per request in order.
     */
    private SuperRecyclerView launch(String... pages) {
        for (String page : pages) {
            server.enqueue(new MockResponse().setBody(page));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.findViewById(R.id.recyclerView);
    }

    private static int rows(SuperRecyclerView list) {
        // -1 marks no adapter yet, so a wait for 0 rows cannot pass early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private String nextPath() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    @Test
    public void showsTheFirstPageThenAppendsPagesUntilAnEmptyOne() throws Exception {
        SuperRecyclerView list = launch(page(0, 10), page(10, 5), "[]");
        assertEquals("/getTrendingVideos.php?dbname=vv_nagpurisong&offset=0&filter=", nextPath());
        waitUntil(() -> rows(list) == 10);
        RecyclerView recycler = list.getRecyclerView();
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Video 0", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        recycler.scrollBy(0, 100000);
        // offset is the number of rows already shown: 0, then 10 after the first page, then 15.
        assertEquals("/getTrendingVideos.php?dbname=vv_nagpurisong&offset=10&filter=", nextPath());
        waitUntil(() -> rows(list) == 15);

        recycler.scrollBy(0, 100000);
        assertEquals("/getTrendingVideos.php?dbname=vv_nagpurisong&offset=15&filter=", nextPath());
        waitUntil(() -> !list.isLoadingMore());
        // After the empty page, scrolling away and back must ask for nothing more: takeRequest
        // waits 300 ms and returns null.
        recycler.scrollBy(0, -100000);
        recycler.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals(15, rows(list));

        // MainActivity also asked for the new-video notification.
        JobScheduler scheduler = (JobScheduler) activity.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals("com.vv.nagpurisong.services.MyNewIntentService",
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void pullToRefreshReloadsFromZeroPagesAgainAndAnEmptyPageStopsTheSpinner() throws Exception {
        // Responses in order: first page, the empty page that ends paging, then after a refresh a
        // new first page and a second page, and the empty answer to the second refresh.
        SuperRecyclerView list = launch(page(0, 10), "[]", page(0, 10), page(10, 5), "[]");
        nextPath();
        waitUntil(() -> rows(list) == 10);
        RecyclerView recycler = list.getRecyclerView();
        recycler.scrollBy(0, 100000);
        nextPath();
        waitUntil(() -> !list.isLoadingMore());
        recycler.scrollBy(0, -100000);
        recycler.scrollBy(0, 100000);
        SwipeRefreshLayout swipe = list.getSwipeToRefresh();
        // The refresh is seen by the adapter object changing, since the count is 10 both before
        // and after.
        RecyclerView.Adapter<?> before = list.getAdapter();
        refresh(swipe);
        assertEquals("/getTrendingVideos.php?dbname=vv_nagpurisong&offset=0&filter=", nextPath());
        waitUntil(() -> list.getAdapter() != before);
        recycler.scrollBy(0, -100000);
        recycler.scrollBy(0, 100000);
        // Paging restarts after a refresh: the earlier empty page had stopped it, yet offset 10 is
        // asked for again.
        assertEquals("/getTrendingVideos.php?dbname=vv_nagpurisong&offset=10&filter=", nextPath());
        waitUntil(() -> rows(list) == 15);

        refresh(swipe);
        nextPath();
        waitUntil(() -> rows(list) == 0);
        assertFalse(swipe.isRefreshing());
    }

    private static void refresh(SwipeRefreshLayout swipe) {
        // setRefreshing(true) does not notify the listener, so the spinner is shown first and the
        // private mListener is called as a pull would.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void aFailedFirstPageOrRefreshStopsTheSpinners() throws Exception {
        // With the server shut down before launch and nothing queued, the first load and the
        // refresh both fail to connect.
        server.shutdown();
        SuperRecyclerView list = launch();
        waitUntil(() -> list.getProgressView().getVisibility() == View.GONE);
        SwipeRefreshLayout swipe = list.getSwipeToRefresh();
        refresh(swipe);
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTwoColumns() {
        SuperRecyclerView list = launch("[]");
        assertEquals(2, ((GridLayoutManager) list.getRecyclerView().getLayoutManager()).getSpanCount());
    }
}
