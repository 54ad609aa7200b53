/*
 * Base for home child fragments; each subclass supplies a title and pauses or resumes its own
 * video playback.
 */
package com.yr.homemodule.home.child;

import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;

public abstract class BaseHomeChildFragment<T extends YRBaseContract.BasePresenter> extends YRBaseFragment<T> {

    public abstract String getTitle();

    public abstract void pauseVideoPlayer();

    public abstract void resumeVideoPlayer();
}
