/*
 * Declares the server endpoints as Retrofit GET requests. Most paths carry a fixed dbname query
 * built from the name constant, and each @Query parameter is appended to the URL after it.
 * Instances come from ApiClient.getClient().create(ApiService.class), and each method returns a
 * Call that the caller enqueues, as TrendingFragment and MyNewIntentService do. The return type
 * decides how the body is read: a model or a list of models, a String, or a raw ResponseBody when
 * the caller does not parse it.
 */
package com.vv.nagpurisong.services;

import com.vv.nagpurisong.model.Ad;
import com.vv.nagpurisong.model.Category;
import com.vv.nagpurisong.model.CategoryVideo;
import com.vv.nagpurisong.model.Favourite;
import com.vv.nagpurisong.model.HomeFragmentModel;
import com.vv.nagpurisong.model.Setting;
import com.vv.nagpurisong.model.Stats;
import com.vv.nagpurisong.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * A compile-time constant, so it can be joined into the annotation strings below; changing it
     * changes the dbname of every path that appends it.
     */
    String name="vv_nagpurisong";

    @GET("aboutus.php?dbname="+ApiService.name)
    Call<String> aboutUs();

    /**
     * The comment text travels as a query parameter, so Retrofit URL-encodes it into the URL.
     */
    @GET("addComment.php?dbname="+ApiService.name)
    Call<String> addComment(@Query("userid") String userid,
                            @Query("comment") String comment,
                            @Query("videoid") String videoid);

    /**
     * The package query carries a package name supplied by the caller, alongside the user and
     * video ids.
     */
    @GET("addFavouriteVideo.php?dbname="+ApiService.name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid,
                               @Query("package") String package_name,
                               @Query("videoid") String videoid);

    @GET("suggestion.php?dbname=")
    Call<ResponseBody> feedback(@Query("name") String name,
                            @Query("mobile") String mobile,
                            @Query("type") String type,
                            @Query("message") String message);

    /**
     * The user id goes under the key uid here, not userid, and the body is read into a single Ad.
     */
    @GET("getAdsForVideoApp2.php?dbname="+ApiService.name)
    Call<Ad> getAds(@Query("uid") String userid,
                    @Query("package") String package_name);

    /**
     * Three category endpoints share one list type; only the script they call differs.
     */
    @GET("getCategories.php?dbname="+ApiService.name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+ApiService.name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname="+ApiService.name)
    Call<ArrayList<Category>> getCategories3();

    /**
     * Served by getHomeFragment3.php, and the result is read as a CategoryVideo for the given
     * user.
     */
    @GET("getHomeFragment3.php?dbname="+ApiService.name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    @GET("getFavouriteVideos2.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid,
                                              @Query("package") String package_name);

    /**
     * Offset-paged endpoints such as this one expect the number of items already loaded, which is
     * how TrendingFragment counts it.
     */
    @GET("getHDVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getHistoryVideos2.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid,
                                            @Query("offset") int offset,
                                            @Query("package") String package_name);

    /**
     * Returns the sectioned home screen model rather than a flat list, paged by offset.
     */
    @GET("getHomeFragment.php?dbname="+ApiService.name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userid,
                                            @Query("offset") int offset);

    /**
     * The Java parameter keyword is sent as the filter query.
     */
    @GET("getHomeVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid,
                         @Query("offset") int offset,
                         @Query("filter") String keyword);

    @GET("getHomeVideosByCategoryId.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                        @Query("categoryid") int categoryid,
                                        @Query("filter") String keyword);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                           @Query("subcategoryid") int subcategoryid,
                                           @Query("filter") String keyword);

    /**
     * getLatestVideos is overloaded: this form pages a flat list by offset and filter.
     */
    @GET("getLatestVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
    @Query("filter") String keyword);


    /**
     * This form takes only a user id and calls a different script, returning a CategoryVideo.
     */
    @GET("getLatestVideosByCategory.php?dbname="+ApiService.name)
    Call<CategoryVideo> getLatestVideos(@Query("userid") String userid);

    /**
     * MyNewIntentService calls this with the stored user id and the app's own package name, and
     * expects one Video.
     */
    @GET("getNotificationVideo1.php?dbname="+ApiService.name)
    Call<Video> getNotificationVideo(@Query("userid") String userid,
                                     @Query("package") String package_name);

    @GET("getNotificationVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String keyword);

    /**
     * Unlike the other video lists, keyword here is sent under its own name, before offset.
     */
    @GET("getSearchVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid,
                          @Query("keyword") String keyword,
                          @Query("offset") int offset);

    /**
     * The count query is passed straight through from the caller, together with the user id.
     */
    @GET("getSettings.php?dbname="+ApiService.name)
    Call<Setting> getSettings(@Query("userid") String userid,
                                              @Query("count") int count);

    @GET("getStats.php?dbname="+ApiService.name)
    Call<Stats> getStats();

    /**
     * The result is read as a Favourite, not as a list of videos.
     */
    @GET("getSuggestedVideos2.php?dbname="+ApiService.name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid,
                              @Query("videoid") String videoid,
                              @Query("categoryid") int categoryid,
                              @Query("package") String package_name);

    /**
     * getTodaysVideos and getTodaysVideos2 take the same parameters but call different scripts.
     */
    @GET("getTodaysVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getTodaysVideos(@Query("userid") String userid,
                                           @Query("offset") int offset,
                                           @Query("package") String package_name);

    @GET("getTodaysVideos2.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getTodaysVideos2(@Query("userid") String userid,
                                           @Query("offset") int offset,
                                           @Query("package") String package_name);

    /**
     * TrendingFragment calls this with its running offset and an empty filter.
     */
    @GET("getTrendingVideos.php?dbname="+ApiService.name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String keyword);

    /**
     * Maps a device id to a user id returned as a plain String.
     */
    @GET("getUserId.php?dbname="+ApiService.name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * The category id is sent here as a String, while the listing endpoints take it as an int.
     */
    @GET("insertUserVideo.php?dbname="+ApiService.name)
    Call<String> insertUserVideo(@Query("userid") String userid,
                                 @Query("videoid") String videoid,
                                 @Query("catid") String catid);

    /**
     * Clears all favourites of a user for the given package; the body is left unparsed.
     */
    @GET("removeAllFavouriteVideos.php?dbname="+ApiService.name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid,
                                      @Query("package") String package_name);

    @GET("removeAllHistoryVideos.php?dbname="+ApiService.name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid,
                                        @Query("package") String package_name);

    @GET("removeFavouriteVideo.php?dbname="+ApiService.name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid,
                                  @Query("package") String package_name,
                                  @Query("videoid") String videoid);

    @GET("removeHistoryVideo.php?dbname="+ApiService.name)
    Call<ResponseBody> removeHistory(@Query("userid") String userid,
                               @Query("package") String package_name,
                               @Query("videoid") String videoid);

    @GET("saveReview.php?dbname="+ApiService.name)
    Call<String> saveReview(@Query("userid") String userid,
                            @Query("review") String review);

    /**
     * Takes only a user and a video, with no package, and reads the reply as a Favourite.
     */
    @GET("setFavouriteVideo.php?dbname="+ApiService.name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid,
                               @Query("videoid") String videoid);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+ApiService.name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    /**
     * The user id is sent under uid, and the body is left unparsed.
     */
    @GET("updateRatingFeedback.php")
    Call<ResponseBody> updateRatingFeedback(@Query("uid") String uid,
                                  @Query("package") String package_name,
                                  @Query("feedback") String feedback);

    @GET("updateUserName.php?dbname="+ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String userid,
                            @Query("name") String name);

    /**
     * Reports a playback problem with a reason, listed before the video and user ids.
     */
    @GET("updateVideoError.php?dbname="+ApiService.name)
    Call<String> updateVideoError(@Query("reason") String reason,
                            @Query("videoid") String videoid,
                    @Query("userid") String userid);
}
