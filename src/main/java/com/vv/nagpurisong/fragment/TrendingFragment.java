/*
 * Shows a list of trending videos from the server that can be refreshed by pulling down and grows
 * by loading more as the user scrolls. onCreateView sets up the list and starts the first load.
 * getRecyclerviewData fetches from offset zero and installs a new adapter. onMoreAsked fetches the
 * next page at the current offset and appends it to that adapter. onRefresh re-registers the
 * load-more listener and reloads. The offset counter and the adapter are state shared by these
 * paths, and paging needs a non-empty first page to have created the adapter.
 */
package com.vv.nagpurisong.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.vv.nagpurisong.R;
import com.vv.nagpurisong.adapter.HistoryAdapter;
import com.vv.nagpurisong.adapter.HomeAdapter;
import com.vv.nagpurisong.model.Video;
import com.vv.nagpurisong.services.ApiClient;
import com.vv.nagpurisong.services.ApiService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView recyclerView;
    private ApiService apiService = null;
    /**
     * Holds only the first page; later pages go to the adapter through add and are not stored
     * here.
     */
    private ArrayList<Video> videoArraylist;

    /**
     * Created only when the first page is non-empty; onMoreAsked appends to it, so it needs that
     * page to have arrived first.
     */
    private HomeAdapter adapter;

    /**
     * Count of videos loaded so far, which is also the offset of the next request: a first page of
     * 10 sets it to 10, and a further page of 8 sets it to 18.
     */
    private int offset = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        try {
            ImageView imageView = view.findViewById(R.id.background);
            Glide.with(getContext()).load(R.drawable.background).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            recyclerView = view.findViewById(R.id.recyclerView);
            int orientation = getResources().getConfiguration().orientation;
            // Landscape shows two columns in a grid; any other orientation shows a single list.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            recyclerView.setRefreshListener(this);
            // Registers onMoreAsked with a threshold of one; onRefresh registers it again after an
            // empty page has removed it.
            recyclerView.setupMoreListener(this, 1);
            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        } catch (Exception e) {
        }
        getRecyclerviewData();
        return view;
    }

    private void getRecyclerviewData() {
        // Resetting to zero makes a refresh start again from the first item, and the response
        // counts up from zero.
        offset = 0;
        apiService = ApiClient.getClient().create(ApiService.class);
        final Call<ArrayList<Video>> responseCall = apiService.getTrendingVideos(offset,"");
        responseCall.enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                videoArraylist = response.body();
                if (videoArraylist != null && videoArraylist.size() > 0) {
                    offset += videoArraylist.size();
                    // A new adapter replaces any earlier one, so a refresh drops the pages that
                    // were appended before it.
                    adapter = new HomeAdapter(getContext(), videoArraylist);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty adapter clears the old list, and the progress and refresh
                    // indicators are turned off explicitly.
                    recyclerView.setAdapter(new HistoryAdapter(getContext(), new ArrayList<Video>()));
                    recyclerView.hideProgress();
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                recyclerView.hideProgress();
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // An empty page may have ended paging; the reloaded list pages again from its end.
        recyclerView.setLoadingMore(false);
        recyclerView.setupMoreListener(this, 1);
        getRecyclerviewData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        apiService = ApiClient.getClient().create(ApiService.class);
        // Requests the page that starts at the current count, e.g. offset 18 after pages of 10 and
        // 8.
        final Call<ArrayList<Video>> responseCall = apiService.getTrendingVideos(offset, "");
        responseCall.enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // A null body clears the loading-more state, so scrolling asks for the page again.
                if (response.body() != null) {
                    if (response.body().size() > 0) {
                        offset += response.body().size();
                        adapter.add(response.body());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page marks the end: once the more listener is removed, no
                        // further requests go out until onRefresh.
                        recyclerView.setLoadingMore(false);
                        recyclerView.removeMoreListener();
                        recyclerView.hideMoreProgress();
                    }
                } else {
                    recyclerView.setLoadingMore(false);
                    recyclerView.hideMoreProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                // A failure leaves offset unchanged, so the next scroll asks for the same page.
                recyclerView.setLoadingMore(false);
                recyclerView.hideMoreProgress();
            }
        });
    }
}
