/*
 * Builds OkHttp requests: a GET with query parameters, a url-encoded form, or a multipart body
 * with one or several files. send passes each request through HttpReqManager's sign and enqueues
 * the result on that manager's client. Results arrive on a background thread. deliver posts them
 * to a main-thread Handler, which drops them when the callback is null or the context is an
 * Activity that is finishing or destroyed. Delivered callbacks always get 0 as their last
 * argument.
 */
package com.renbevo.mylive.myutils.uploadimage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;
import com.yr.network.HttpReqManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's plain HTTP requests (forms and uploads) to the server, signed like the Retrofit ones.
 * The callback runs on the main thread, and not at all once the calling screen has finished.
 */
public class HttpUtil {
    /**
     * The content type for every uploaded file part, whatever the file holds.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static HttpUtil sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so callers on several threads all share one instance and one main-thread
     * Handler.
     */
    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void getRequest(String url, Map<String, String> params, Context context, MyStringCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparsable url is reported at once, on the calling thread and with a null Call,
        // without going through the main-thread handler.
        if (httpUrl == null) {
            callBack.onError(null, new IOException("bad url: " + url), 0);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each entry is appended as a query parameter after any already in the url.
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), context, callBack);
    }

    public void postRequest(String url, Map<String, String> params, Context context, MyStringCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with a null value are left out of the form.
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        // Unlike getRequest, an invalid url string here makes Request.Builder throw
        // IllegalArgumentException on the calling thread.
        send(new Request.Builder().url(url).post(form.build()).build(), context, callBack);
    }

    public void postImageRequest(String url, Map<String, String> params, Context context, String name,
                                 String filePath, MyStringCallBack callBack) {
        MultipartBody.Builder body = multipart(params);
        // A null path adds no file part, and the request is still sent with the parameters alone.
        addFile(body, name, filePath);
        send(new Request.Builder().url(url).post(body.build()).build(), context, callBack);
    }

    public void postImagesRequest(String url, Map<String, String> params, Context context, String name,
                                  List<LocalMedia> medias, MyStringCallBack callBack) {
        MultipartBody.Builder body = multipart(params);
        if (medias != null) {
            for (LocalMedia media : medias) {
                // The compressed path is used whenever it is non-null, otherwise the original.
                // Every file goes under the same part name.
                String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                addFile(body, name, path);
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), context, callBack);
    }

    public void postFileRequest(String url, Map<String, String> params, Context context, String name,
                                String filePath, MyStringCallBack callBack) {
        // Builds the same multipart request as an image upload with one file.
        postImageRequest(url, params, context, name, filePath, callBack);
    }

    private MultipartBody.Builder multipart(Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        return body;
    }

    private void addFile(MultipartBody.Builder body, String name, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        // The part's file name is the last segment of the path. The file is read only when the
        // body is written, so it must still exist when the request goes out.
        body.addFormDataPart(name, file.getName(), RequestBody.create(OCTET, file));
    }

    private void send(Request request, final Context context, final MyStringCallBack callBack) {
        HttpReqManager manager = HttpReqManager.getInstance();
        // OkHttp runs these callbacks on its own dispatcher threads, so nothing here may touch
        // views directly.
        manager.getClient().newCall(manager.sign(request)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(context, callBack == null ? null : () -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The body is read fully on the background thread before handing over, and a
                    // missing body becomes "". Reading can throw, which is caught below.
                    final String body = response.body() == null ? "" : response.body().string();
                    // Any code outside 200 to 299 becomes an IOException naming the code, for
                    // example "HTTP 404", and the body is not passed on.
                    if (response.isSuccessful()) {
                        deliver(context, callBack == null ? null : () -> callBack.onResponse(body, 0));
                    } else {
                        final IOException e = new IOException("HTTP " + response.code());
                        deliver(context, callBack == null ? null : () -> callBack.onError(call, e, 0));
                    }
                } catch (final IOException e) {
                    deliver(context, callBack == null ? null : () -> callBack.onError(call, e, 0));
                } finally {
                    // Closes the response on every path, including after a failed read.
                    response.close();
                }
            }
        });
    }

    private void deliver(final Context context, final Runnable runnable) {
        mMainHandler.post(() -> {
            if (runnable == null) {
                return;
            }
            // The check runs on the main thread when the result is delivered, so a screen closed
            // while the request ran gets nothing. A context that is not an Activity always
            // receives the callback.
            if (context instanceof Activity && (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed())) {
                return;
            }
            runnable.run();
        });
    }
}
