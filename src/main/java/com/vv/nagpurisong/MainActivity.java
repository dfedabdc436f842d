/*
 * Puts TrendingFragment into the content view on a fresh start and enqueues MyNewIntentService's
 * work on every creation.
 */
package com.vv.nagpurisong;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.FragmentActivity;

import com.vv.nagpurisong.fragment.TrendingFragment;
import com.vv.nagpurisong.services.MyNewIntentService;

/**
 * The start: shows the trending videos and asks for the new-video notification.
 */
public class MainActivity extends FragmentActivity {
    /**
     * JobIntentService expects one fixed job id per service class.
     */
    static final int NOTIFICATION_JOB_ID = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets the fragment back from saved state; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TrendingFragment())
                    .commit();
        }
        JobIntentService.enqueueWork(this, MyNewIntentService.class, NOTIFICATION_JOB_ID, new Intent());
    }
}
