package com.renbevo.mylive.notify;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevo.mylive.R;

/**
 * A plain host for the Messages tab (its real host, MainActivity, is another area's).
 */
public class SessionListHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(container.getId(), new NewSessionListFragment()).commitNow();
    }
}
