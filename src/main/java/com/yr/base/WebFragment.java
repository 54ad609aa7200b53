/*
 * Fragment whose view is a WebView created in code, loading the URL passed in through
 * getFragment's arguments; JavaScript and DOM storage are switched on for that page.
 */
package com.yr.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab that shows one web page (e.g. the home tab bar's live channel).
 */
public class WebFragment extends Fragment {
    private static final String KEY_URL = "url";

    /**
     * The URL is put in the arguments Bundle rather than a field, because arguments are restored
     * when the system re-creates the fragment.
     */
    public static WebFragment getFragment(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // If the arguments are missing or hold no url, the WebView is still returned, just blank.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
