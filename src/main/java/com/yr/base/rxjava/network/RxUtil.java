package com.yr.base.rxjava.network;

import android.text.TextUtils;

import com.yr.network.exception.ApiException;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.functions.Function;

/**
 * Turns a reply that carries error_msg into an ApiException, so it reaches the subscriber's
 * handleException; any other reply passes on unchanged.
 */
public class RxUtil {

    public static <T> Function<T, T> handleResponse() {
        return new Function<T, T>() {
            @Override
            public T apply(T bean) {
                check(bean);
                return bean;
            }
        };
    }

    public static <T> Function<T, T> handleResponseEx() {
        return handleResponse();
    }

    private static void check(Object bean) {
        if (bean instanceof BaseRespBean) {
            BaseRespBean resp = (BaseRespBean) bean;
            if (!TextUtils.isEmpty(resp.getErrorMsg())) {
                throw new ApiException(resp.getErrorCode(), resp.getErrorMsg());
            }
        }
    }
}
