package com.renbevo.mylive.ucenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.AppTestBase;
import com.yr.base.Config;
import com.yr.base.YRBaseBizAppLike;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The wallet tests' shared steps: signing in as a seeded user, rows of lists, dialog buttons. */
public abstract class WalletTestBase extends AppTestBase {

    protected static final int BUYER = 10001;
    protected static final int PROVIDER = 10002;

    /**
     * The first test of a JVM creates the application before AppTestBase sets the server setting;
     * the app then reads the server address again, and Config is built anew from it.
     */
    @Before
    public void pointAtServer() {
        if (!SERVER.baseUrl().equals(YRBaseBizAppLike.getInstance().getApiServer())) {
            YRBaseBizAppLike.getInstance().onCreate(RuntimeEnvironment.getApplication());
        }
        if (Config.mConfig != null && !Config.mConfig.API_USER_WALLET.startsWith(SERVER.baseUrl())) {
            Config.mConfig = null;
        }
    }

    protected static void signIn(int userId) {
        String token = SERVER.loginAs(userId);
        UserManager manager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo info = manager.getUserInfo();
        info.setAccessToken(token);
        manager.updateOrSaveUserInfo(info);
        HttpReqManager.getInstance().setToken(token);
    }

    /** The list's row at position, waiting until the list has that many rows laid out. */
    protected static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the alert dialog shown last. */
    protected static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            tap(((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            tap(((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    protected static Map<String, Object> table(String name, String key, int id) {
        synchronized (SERVER.state()) {
            for (Map<String, Object> r : SERVER.state().table(name)) {
                if (((Number) r.get(key)).intValue() == id) return r;
            }
        }
        return null;
    }

    protected static int intOf(Map<String, Object> row, String key) {
        return ((Number) row.get(key)).intValue();
    }

    /** The pay orders the stand-in holds for the user, of the given kind. */
    protected static List<Map<String, Object>> payOrders(int userId, String kind) {
        synchronized (SERVER.state()) {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (Map<String, Object> o : SERVER.state().table("pay_orders")) {
                if (intOf(o, "user_id") == userId && kind.equals(o.get("kind"))) out.add(o);
            }
            return out;
        }
    }
}
