/*
 * A test-only screen that hosts a single fragment. onCreate installs a bare FrameLayout with id
 * CONTAINER as the content, and show adds the given fragment there with commitNow, so the
 * fragment's view exists by the time show returns.
 */
package com.renbevo.mylive.ucenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A plain screen that shows one fragment, as MainActivity's tabs do.
 */
public class FragmentHostActivity extends AppCompatActivity {
    static final int CONTAINER = 0x7f0fff01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An AppCompat theme is set before super.onCreate because AppCompat views and fragments
        // fail to inflate under a non-AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.setId(CONTAINER);
        setContentView(root);
    }

    public <T extends Fragment> T show(T fragment) {
        // commitNow runs the transaction at once rather than posting it, so callers can use the
        // fragment's view straight away.
        getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        return fragment;
    }
}
