/*
 * Gives the tabbed video list fragments one pause/resume entry point that forwards to the
 * adapter's player, doing nothing until a subclass assigns mNuShenTanAdapter.
 */
package com.renbevo.mylive.home.avchat;

import com.renbevo.mylive.BaseFragment;

public abstract class BaseNushenTanFragment extends BaseFragment {
    protected NuShenTanAdapter mNuShenTanAdapter;
    public void resumeVideoPlayer() {
        if (mNuShenTanAdapter != null) {
            mNuShenTanAdapter.resumePlayer();
        }

    }

    public void pauseVideoPlayer() {
        if (mNuShenTanAdapter != null) {
            mNuShenTanAdapter.pausePlayer();
        }
    }
}
