/*
 * Runs four ApiService calls synchronously against a MockWebServer. For each call one body is
 * queued and the parsed result is checked. The request path must start with the call's script
 * followed by the dbname parameter.
 */
package com.vv.nagpurisong.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vv.nagpurisong.model.HomeFragmentModel;
import com.vv.nagpurisong.model.Stats;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final MockWebServer server = new MockWebServer();
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiClient.BASE_URL = server.url("/").toString();
        // Created after BASE_URL is set, so getClient builds a Retrofit for this server.
        api = ApiClient.getClient().create(ApiService.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private void assertAsked(String prefix) throws InterruptedException {
        String path = server.takeRequest().getPath();
        // The path is the assertion message, so a failure shows what was actually asked.
        assertTrue(path, path.startsWith("/" + prefix + "?dbname=vv_nagpurisong"));
    }

    @Test
    public void callsReturnTheirModels() throws Exception {
        // The body has quotes and braces and is not JSON; getting it back unchanged shows aboutUs
        // returns the text as it came.
        answer("We make \"songs\" {1}");
        assertEquals("We make \"songs\" {1}", api.aboutUs().execute().body());
        assertAsked("aboutus.php");

        answer("{\"youtubekey\":\"key-9\",\"video\":{\"videoCode\":\"v1\"}}");
        assertEquals("key-9", api.getAds("u1", "pkg").execute().body().getYoutubeKey());
        assertAsked("getAdsForVideoApp2.php");

        answer("{\"videoCount\":12,\"userCount\":3}");
        Stats stats = api.getStats().execute().body();
        assertEquals(12, stats.getVideoCount());
        // Keys absent from the JSON leave Java defaults: 0 here, and null for oldsongs below.
        assertEquals(0, stats.getCategoryCount());
        assertAsked("getStats.php");

        answer("{\"newVideos\":[{\"title\":\"Fresh\"}]}");
        HomeFragmentModel home = api.getHomeFragment("u1", 0).execute().body();
        assertEquals("Fresh", home.getNewVideos().get(0).getTitle());
        assertNull(home.getOldsongs());
        assertAsked("getHomeFragment.php");
    }
}
