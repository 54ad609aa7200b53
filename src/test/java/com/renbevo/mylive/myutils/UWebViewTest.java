/*
 * Tests the in-app web page screen and the JavaScript bridge it registers under the name android.
 * open starts the screen with a url extra, and bridge fetches the registered object through the
 * WebView's shadow. The tests then call the bridge's methods directly: chat, close and share. The
 * last test checks that an outside link drops the bridge and that going back restores it.
 */
package com.renbevo.mylive.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class UWebViewTest extends AppTestBase {

    /**
     * Only the url extra is set; the intent names no component, and Robolectric builds it for the
     * given activity class.
     */
    private UWebViewActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(UWebViewActivity.class, intent).setup().get();
    }

    private static UWebViewActivity.AndroidtoJs bridge(UWebViewActivity activity) {
        WebView webView = activity.findViewById(R.id.web_view);
        // Yields null when nothing is registered under android, as after leaving the app's own
        // pages.
        return (UWebViewActivity.AndroidtoJs) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void opensThePageAndItsBridgeChatsAndCloses() {
        String page = SERVER.baseUrl() + "/h5/help.html";
        UWebViewActivity activity = open(page);
        // The page given in the extra must be the one loaded.
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        bridge(activity).chat("yx10002");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat opens the IM kit's one-to-one message screen.
        assertEquals("com.netease.nim.uikit.business.session.activity.P2PMessageActivity", chat.getComponent().getClassName());

        // An empty argument still closes the screen.
        bridge(activity).closeWebView("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingNeedsAllFourFields() {
        UWebViewActivity activity = open(SERVER.baseUrl() + "/h5/invite.html");
        // The empty image url makes the share data invalid, which brings a toast and no share
        // dialog.
        bridge(activity).app_share("邀请好友", "一起来玩", "", SERVER.baseUrl() + "/h5/invite.html");
        assertEquals("分享数据不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        String link = SERVER.baseUrl() + "/h5/invite.html?from=10001";
        bridge(activity).app_share("邀请好友", "一起来玩", SERVER.baseUrl() + "/static/share.png", link);
        // The share dialog is posted to the main looper, so the looper is run before the dialog is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Copying puts the exact link, query included, on the clipboard.
        share.findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkToAnotherSiteLeavesTheBridgeBehindAndBackBringsItAgain() {
        String page = SERVER.baseUrl() + "/h5/help.html";
        UWebViewActivity activity = open(page);
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        // History is filled by hand so the back button has a page to return to.
        web.pushEntryToHistory(page);

        String other = "http://www.example.com/news.html";
        // Returning true means the screen handles the outside link itself; it loads the link and
        // removes the bridge.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, other));
        assertEquals(other, web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface("android"));
        // The outside page is pushed as well, so back steps from it to the help page.
        web.pushEntryToHistory(other);

        activity.findViewById(R.id.title_back).performClick();
        // Back goes to the previous page instead of closing the screen, and the bridge is
        // registered again.
        assertFalse(activity.isFinishing());
        assertNotNull(bridge(activity));
    }
}
