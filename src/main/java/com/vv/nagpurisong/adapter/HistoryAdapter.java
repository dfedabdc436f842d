/*
 * Adds no behaviour: rows, binding and add() all come from HomeAdapter.
 */
package com.vv.nagpurisong.adapter;

import android.content.Context;

import com.vv.nagpurisong.model.Video;

import java.util.ArrayList;

/**
 * The same rows as HomeAdapter.
 */
public class HistoryAdapter extends HomeAdapter {
    public HistoryAdapter(Context context, ArrayList<Video> videos) {
        super(context, videos);
    }
}
