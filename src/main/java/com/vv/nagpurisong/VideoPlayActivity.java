/*
 * Makes a WebView the whole screen, sets the window title from the passed Video and loads the
 * embed page for its code.
 */
package com.vv.nagpurisong;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.vv.nagpurisong.model.Video;

/**
 * Plays the video handed in under R.string.video in YouTube's embedded player.
 */
public class VideoPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the starter stored a Video under the text of R.string.video; otherwise
        // video is null here.
        Video video = (Video) getIntent().getSerializableExtra(getString(R.string.video));
        setTitle(video.getTitle());
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + video.getVideoCode());
    }
}
