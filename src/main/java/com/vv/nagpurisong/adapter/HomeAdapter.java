/*
 * Binds a list of Video to RecyclerView rows: each row inflates row_video, its ViewHolder looks up
 * the title view once, and binding sets that view's text from the video at the row's position.
 */
package com.vv.nagpurisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vv.nagpurisong.R;
import com.vv.nagpurisong.model.Video;

import java.util.ArrayList;

/**
 * One row per video, showing its title.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so add() and any change the caller makes to this list both change
     * getItemCount and what is bound.
     */
    private ArrayList<Video> videos;

    public HomeAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Appends a further page; the caller notifies the change.
     */
    public void add(ArrayList<Video> more) {
        // Example: 10 rows plus a page of 5 make getItemCount 15, with positions 10 to 14 new.
        videos.addAll(more);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
