package com.yr.loginmodule;

import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;

/**
 * Base of the login screens.
 */
public abstract class BaseLoginActivity<P extends YRBaseContract.BasePresenter> extends YRBaseActivity<P> {
}
