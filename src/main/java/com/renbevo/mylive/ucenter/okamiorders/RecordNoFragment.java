/*
 * Shows the fixed record_no layout, with no data or listeners of its own, and keeps the inflated
 * root in couponView.
 */
package com.renbevo.mylive.ucenter.okamiorders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevo.mylive.R;

public class RecordNoFragment extends Fragment {
    View couponView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment host adds the returned view, while container
        // still supplies the layout params.
        couponView = inflater.inflate(R.layout.record_no, container, false);
        return couponView;
    }
}
