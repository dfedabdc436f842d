/*
 * Holds the ad response of getAds: a YouTube key read from the JSON field youtubekey, plus a
 * Video; both have plain getters and setters.
 */
package com.vv.nagpurisong.model;

import com.google.gson.annotations.SerializedName;

public class Ad {
    @SerializedName("youtubekey")
    private String youtubeKey;
    private Video video;

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
