package com.yr.discovermodule.discover.child;

import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;

/**
 * Each square child tab supplies its tab title.
 */
public abstract class BasediscoverChildFragment<T extends YRBaseContract.BasePresenter> extends YRBaseFragment<T> {

    public abstract String getTitle();
}
