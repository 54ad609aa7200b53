/*
 * Hosts an in-app WebView page that can call back into the app and hand payment and share actions
 * to other apps. Static start methods send a URL into this activity, to an external browser, or,
 * for URLs starting with "alipay", straight to an installed app through haveLocalApplicationUrl.
 * initView reads the "url" and "referrer" extras and finds the views, then initData configures the
 * WebView, installs the clients that filter navigation and file picking, and loads the link. The
 * script object named "android" stays exposed only while the page's host matches the starting
 * link's host, which exposeBridgeFor checks on forward and back navigation. Its app_share call
 * stores share fields that the bottom share dialog then sends to WeChat, QQ, Qzone or the
 * clipboard.
 */
package com.renbevo.mylive.myutils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.commonutils.TimeUtils;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yr.base.MIConstants;
import com.yr.discovermodule.utils.GlideEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one WebView page; the share fields and the pending file-chooser callback are instance
 * state shared by the page's script calls, the dialogs and activity results.
 */
public class UWebViewActivity extends BaseActivity {

    // 分享 start
    private String mAppShare_title;
    /**
     * Along with mAppShare_title, these hold the share description, page URL and thumbnail URL;
     * app_share sets all four together, and only when none is null or empty.
     */
    private String mAppShare_des;
    private String mAppShare_weburl;
    private String mAppShare_thumburl;
    // SDK 微信分享
    private IWXAPI mWxApi;
    /**
     * Set just before wxShare runs; any value other than 1 ends up as the timeline scene.
     */
    private int mWxShareType; // 微信分享类型 1：分享到好友 ；2：分享到朋友圈

    /**
     * Created in initData; friends_qq and space_qq send nothing while it is null.
     */
    private Tencent mTencent;  // QQ分享的接口

    // 分享 end

    private WebView webView;
    private TextView title;
    private ImageView close;
    private ImageView back;
    /**
     * URL from the "url" extra; its host decides on which pages the script bridge stays exposed.
     */
    private String link;
    private String picUrl;
    private List<String> urls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Used as the Referer for later wx.tenpay.com navigations; it is null when the page was opened
     * through the one-argument actionStart.
     */
    private String referrer;

    /**
     * URLs starting with "alipay" go straight to another app and this activity is not opened; if
     * no app handles them, nothing is shown. Every other URL opens this activity in a new task
     * with no referrer extra. webUrl must be non-null.
     */
    public static void actionStart(Context context, String webUrl) {
        if (webUrl.startsWith("alipay")) {
            try {
                haveLocalApplicationUrl(webUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(context, UWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", webUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the page with a referrer that shouldOverrideUrlLoading sends on wx.tenpay.com links;
     * unlike the other start method, no "alipay" check is made.
     */
    public static void actionStart(Context context, String url, String referrer) {
        Intent intent = new Intent(context, UWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }

    /**
     * Like actionStart, but URLs not starting with "alipay" go to DeviceUtils.chooseBrowserOpen
     * instead of this activity.
     */
    public static void actionOutWebStart(Context context, String url) {
        if (url.startsWith("alipay")) {
            try {
                haveLocalApplicationUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DeviceUtils.chooseBrowserOpen(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_u_webview;
    }

    /**
     * Must run before initData, which uses the link and webView fields filled here.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        link = intent.getStringExtra("url");
        referrer = intent.getStringExtra("referrer");
        title = findViewById(R.id.title_text);
        webView = findViewById(R.id.web_view);
        close = findViewById(R.id.title_finish);
        back = findViewById(R.id.title_back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canGoBack guarantees an entry before the current one, so currentIndex - 1 is
                // valid; the bridge is set for that entry's host before going back.
                if (webView.canGoBack()) {
                    WebBackForwardList history = webView.copyBackForwardList();
                    exposeBridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        //设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true); // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        // Pages are always fetched from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  // 证书校验失败时中止加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar keeps its previous text when the page has no title.
                String titleText = view.getTitle();
                if (!TextUtils.isEmpty(titleText))
                    title.setText(titleText);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("weixin://")) {//微信的url前缀
                    try {
                        boolean installed = haveLocalApplicationUrl(url);
                        if (!installed) {
                            toastShort("未检测到微信客户端，请安装后重试。");
                        }
                    } catch (Exception e) {
                        toastShort("未检测到微信客户端，请安装后重试。");
                    }
                    return true;
                } else if (url.startsWith("alipay")) {
                    try {
                        haveLocalApplicationUrl(url);
                    } catch (Exception e) {
                        new AlertDialog.Builder(UWebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else {
                    // Only http and https URLs are loaded here; any other scheme is swallowed by
                    // returning true.
                    if (url.startsWith("http") || url.startsWith("https")) {

                        // wx.tenpay.com URLs are loaded at most once per activity, gated by
                        // firstVisitWXH5PayUrl.
                        if (url.contains("wx.tenpay.com")) {
                            // Outside Android 4.4.3 and 4.4.4 the first such URL is loaded with an
                            // explicit Referer header set to the referrer extra; later tenpay URLs
                            // return true and are not loaded.
                            if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                                HashMap<String, String> extraHeader = new HashMap<>(1);
                                extraHeader.put("Referer", referrer);

                                if (firstVisitWXH5PayUrl) {
                                    exposeBridgeFor(url);
                                    view.loadUrl(url, extraHeader);
                                    firstVisitWXH5PayUrl = false;
                                }
                                return true;
                            } else {
                                // On 4.4.3 and 4.4.4 the first visit loads a one-line page whose
                                // base URL is the referrer and whose script redirects to the pay
                                // URL; returning false lets the WebView go on with its own load of
                                // the URL, on later tenpay URLs too.
                                if (firstVisitWXH5PayUrl) {
                                    view.loadDataWithBaseURL(referrer,
                                            "<script>window.location.href=\"" + url + "\";</script>",
                                            "text/html", "utf-8", null);
                                    firstVisitWXH5PayUrl = false;
                                }
                                return false;
                            }

                        } else {
                            // Other http(s) URLs set the bridge for the target host, then load in
                            // this WebView; the method then reaches the final return true.
                            exposeBridgeFor(url);
                            view.loadUrl(url);
                        }
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        // A long press on an image or a linked image offers to save it; any other target returns
        // false so the default handling applies.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UWebViewActivity.this);
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 获取图片的路径：
                            picUrl = hitTestResult.getExtra();
                            // The image URL from the hit test is fetched as a bitmap through
                            // Glide, and save2Album runs once that bitmap is ready.
                            Glide.with(UWebViewActivity.this)
                                    .asBitmap()
                                    .load(GlideUtil.getGlideUrlByUrl(picUrl))
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            save2Album(resource);
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A still-pending callback gets null first, so the WebView's earlier chooser
                // request is closed before the new one replaces it.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }

                mUploadMessage5 = filePathCallback;

                // Opens a single-image gallery picker; its result arrives in onActivityResult
                // under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
                PictureSelector.create(UWebViewActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .compress(false)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .imageFormat(".JPEG")
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .forResult(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                // Returning true tells the WebView the chooser is handled and filePathCallback
                // will be answered later.
                return true;
            }
        });
        // Exposed before the first load because the starting link always matches its own host;
        // exposeBridgeFor adds or removes it on later navigation.
        webView.addJavascriptInterface(new AndroidtoJs(), "android");

        // The first load follows the same tenpay rules as shouldOverrideUrlLoading, but with a
        // fixed referrer instead of the referrer extra; link must be non-null here, so the "url"
        // extra is required.
        if (link.contains("wx.tenpay.com")) {
            if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                HashMap<String, String> extraHeader = new HashMap<>(1);
                extraHeader.put("Referer", "http://www.app.example");
                if (firstVisitWXH5PayUrl) {
                    webView.loadUrl(link, extraHeader);
                    firstVisitWXH5PayUrl = false;
                }
            } else {
                if (firstVisitWXH5PayUrl) {
                    webView.loadDataWithBaseURL("http://www.app.example",
                            "<script>window.location.href=\"" + link + "\";</script>",
                            "text/html", "utf-8", null);
                    firstVisitWXH5PayUrl = false;
                }
            }
        } else {
            webView.loadUrl(link);
        }

        // 分享 start
        // 初始化微信
        mWxApi = WXAPIFactory.createWXAPI(this, MIConstants.LOGIN_WECHAT_APP_ID, true);
        // 将应用的appid注册到微信
        mWxApi.registerApp(MIConstants.LOGIN_WECHAT_APP_ID);
        // QQ
        mTencent = Tencent.createInstance(MIConstants.LOGIN_QQ_APP_ID, this);
        // 分享 end
    }

    // 5.0+ 版本回调
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Request code that ties the picker started in onShowFileChooser to its result in
     * onActivityResult.
     */
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 照片相册返回
        if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) { // 5.0+ 版本照片相册返回
            // Results are ignored when no chooser callback is waiting.
            if (null == mUploadMessage5) {
                return;
            }
            List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
            Uri[] uris = new Uri[pictureList.size()];
            for (int i = 0; i < pictureList.size(); i++) {
                uris[i] = Uri.parse("file://" + pictureList.get(i).getPath());
            }

            mUploadMessage5.onReceiveValue(uris);
            // Cleared after delivery so a later chooser does not answer this callback a second
            // time.
            mUploadMessage5 = null;
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap
     */
    private void save2Album(Bitmap bitmap) {
        // Images go into a glx folder at the external storage root, created if missing; if it
        // cannot be made, opening the file throws and the failure toast shows.
        File albumFile = new File(Environment.getExternalStorageDirectory(), "glx");
        if (!albumFile.exists()) {
            albumFile.mkdir();
        }
        // The file name is the value from TimeUtils.getCurrentTimeInLong followed by .jpg.
        String albumName = TimeUtils.getCurrentTimeInLong() + ".jpg";
        File file = new File(albumFile, albumName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100; onSaveSuccess runs only after the stream is flushed and closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            onSaveSuccess(file);
        } catch (IOException e) {
            toastShort("保存失败");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 刷新相册
     *
     * @param file
     */
    private void onSaveSuccess(File file) {
        //广播刷新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner broadcast lets gallery apps pick up the new file.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        toastShort("保存成功");
    }

    /**
     * Methods callable from page script as window.android; they run on a thread other than the UI
     * thread, which is why app_share posts the dialog through runOnUiThread.
     */
    public class AndroidtoJs {

        /**
         * Closes this page; the string argument is ignored.
         */
        @JavascriptInterface // 必须添加注解,否则无法调用
        public void closeWebView(String string) {
            Log.i("info", "=======getUserInfo=======");
            finish();
        }

        /**
         * Hands the string from the page to SessionHelper.startP2PSession.
         */
        @JavascriptInterface // 必须添加注解,否则无法调用
        public void chat(String string) {
            SessionHelper.startP2PSession(UWebViewActivity.this, string);
        }

        /**
         * Script passes title, description, thumbnail URL, then page URL; if any is null or empty
         * a toast is shown and the earlier share values are kept.
         */
        @JavascriptInterface // 分享
        public void app_share(String mAppShare_title1, String mAppShare_des1, String mAppShare_thumburl1, String mAppShare_weburl1) {
            if (TextUtils.isEmpty(mAppShare_title1) || TextUtils.isEmpty(mAppShare_des1) || TextUtils.isEmpty(mAppShare_thumburl1) || TextUtils.isEmpty(mAppShare_weburl1)) {
                toastShort("分享数据不正确！");
                return;
            }
            mAppShare_title = mAppShare_title1;
            mAppShare_des = mAppShare_des1;
            mAppShare_weburl = mAppShare_weburl1;
            mAppShare_thumburl = mAppShare_thumburl1;

            // 弹出分享窗口
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog();
                }
            });
        }
    }

    /**
     * Builds a bottom sheet from share_dialog; each option cancels the dialog before acting, and
     * the share actions read the fields that app_share stored.
     */
    private void showShareDialog() {
        final Dialog mShareDialog = new Dialog(UWebViewActivity.this, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(UWebViewActivity.this);
        LinearLayout mShareDialog_lin = (LinearLayout) inflater.inflate(R.layout.share_dialog, null);
        TextView share_cancel = (TextView) mShareDialog_lin.findViewById(R.id.cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();
            }
        });

        // share_contain sends to a WeChat chat (type 1); friends_contain below sends to the
        // timeline (type 2).
        LinearLayout friends_contain_lin = (LinearLayout) mShareDialog_lin.findViewById(R.id.share_contain);
        friends_contain_lin.setOnClickListener(new View.OnClickListener() {// 微信好友
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();
                mWxShareType = 1;
                wxShare();
            }
        });
        LinearLayout space_contain_lin = (LinearLayout) mShareDialog_lin.findViewById(R.id.friends_contain);
        space_contain_lin.setOnClickListener(new View.OnClickListener() {// 朋友圈
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();
                mWxShareType = 2;
                wxShare();
            }
        });
        LinearLayout friends_qq_contain_lin = (LinearLayout) mShareDialog_lin.findViewById(R.id.friends_qq);
        friends_qq_contain_lin.setOnClickListener(new View.OnClickListener() {// QQ好友
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();
                friends_qq();
            }
        });
        LinearLayout space_qq_contain_lin = (LinearLayout) mShareDialog_lin.findViewById(R.id.space_qq);
        space_qq_contain_lin.setOnClickListener(new View.OnClickListener() {// QQ空间
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();
                space_qq();
            }
        });
        LinearLayout copy_link_contain_lin = (LinearLayout) mShareDialog_lin.findViewById(R.id.copy_link);
        copy_link_contain_lin.setOnClickListener(new View.OnClickListener() {// 复制连接
            @Override
            public void onClick(View v) {
                // 退出窗口
                mShareDialog.cancel();

                // Copies only the page URL, not the title or description.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mAppShare_weburl);
                toastShort("复制成功");
            }
        });


        mShareDialog.setContentView(mShareDialog_lin);
        Window dialogWindow = mShareDialog.getWindow();
        // Full screen width, height fitted to content, 90% opacity, anchored at the bottom; a tap
        // outside closes it.
        dialogWindow.setGravity(Gravity.BOTTOM);   //此处可以设置dialog显示的位置
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = getResources().getDisplayMetrics().widthPixels;// 占满屏幕宽度
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应
        dialogParams.alpha = 0.9f;    //设置本身透明度
        dialogWindow.setAttributes(dialogParams);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();
    }

    /**
     * 微信分享网页
     */
    private void wxShare() {
        // The thumbnail loads asynchronously, and the message is built and sent only once the
        // bitmap is ready, so mWxShareType and the share fields are read at that later point.
        Glide.with(UWebViewActivity.this)
                .asBitmap()
                .load(GlideUtil.getGlideUrlByUrl(mAppShare_thumburl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = mAppShare_weburl;
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = mAppShare_title;
                        msg.description = mAppShare_des;

                        // The size limit is 30 * 1024 = 30720 bytes, but bitmap2Bytes can still
                        // return more once quality reaches its floor.
                        msg.thumbData = bitmap2Bytes(resource, 30 * 1024);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        // Type 1 picks a chat; any other value picks the timeline.
                        req.scene = mWxShareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        //调用api接口发送数据到微信
                        mWxApi.sendReq(req);
                    }
                });
    }

    /**
     * Tries lossless PNG first and returns it if it already fits in size bytes. Otherwise it
     * re-encodes as JPEG at quality 100, 90 and so on, stopping at the first result within size;
     * after the pass at 20, quality becomes 10 and the loop ends, returning that last output even
     * if it is still too large. Example: a 50 KB PNG with size 30720 is re-encoded as JPEG at 100,
     * and if that gives 28 KB, those bytes are returned.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int quality = 100;
        // 超过指定大小时逐步降低质量压缩，质量降到10时停止
        while (baos.toByteArray().length > size && quality != 10) {
            baos.reset(); //重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;  //每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * Sends the stored share fields to QQ as a link share (req_type 1) with no result listener.
     */
    private void friends_qq() {
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", mAppShare_title);
        //分享的链接
        params.putString("targetUrl", mAppShare_weburl);
        //描述
        params.putString("summary", mAppShare_des);
        //网络图片地址
        params.putString("imageUrl", mAppShare_thumburl);
        if (mTencent != null) {
            //分享
            mTencent.shareToQQ(UWebViewActivity.this, params, null);
        }
    }

    /**
     * Same fields as friends_qq, but for Qzone the image goes in as a one-item list under
     * imageUrl.
     */
    private void space_qq() {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(mAppShare_thumburl);

        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", mAppShare_title);
        //分享的链接
        params.putString("targetUrl", mAppShare_weburl);
        //描述
        params.putString("summary", mAppShare_des);
        //网络图片地址
        params.putStringArrayList("imageUrl", imageUrls);
        if (mTencent != null) {
            //分享
            mTencent.shareToQzone(UWebViewActivity.this, params, null);
        }
    }


    /**
     * android 接口只给本页打开的 link 同域名的页面用，去别的域名前移除，回到本域名时再加上
     */
    private void exposeBridgeFor(String url) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(link).getHost())) {
            webView.addJavascriptInterface(new AndroidtoJs(), "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
    }

    /**
     * The hardware back key steps back in page history and sets the bridge for the earlier entry's
     * host, as the title back button does; with no history the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            exposeBridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns the URL into an Intent limited to browsable activities and starts a chooser from the
     * application context if at least one activity matches. Returns true only when the chooser was
     * started, and false for an unparsable URL or no match; exceptions from startActivity reach
     * the callers.
     */
    public static boolean haveLocalApplicationUrl(String url) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent == null) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing these means the URL cannot pick a specific activity; matching goes by action,
        // data and category alone.
        intent.setComponent(null);
        intent.setSelector(null);
        PackageManager packageManager = MiApplication.getInstance().getPackageManager();
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
        if (info != null && info.size() > 0) {
            Intent openIntent = Intent.createChooser(intent, "选择");
            // NEW_TASK is needed because the application context, not an activity, starts the
            // chooser.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MiApplication.getInstance().startActivity(openIntent);
            return true;
        }
        return false;
    }

    /**
     * Set to false by the first wx.tenpay.com load in initData or shouldOverrideUrlLoading, so
     * that load happens at most once per activity instance.
     */
    boolean firstVisitWXH5PayUrl = true;

}
