package com.renbevo.mylive.ucenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.AppTestBase;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The wallet tests' shared steps: signing in as a seeded user, rows of lists, dialog buttons. */
public abstract class WalletTestBase extends AppTestBase {

    protected static final int BUYER = 10001;
    protected static final int PROVIDER = 10002;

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

    /** A new user of the given role (1 user, 3 provider), kept apart from other tests' data. */
    protected static int newUser(int roles) {
        Map<String, Object> f = new java.util.HashMap<>();
        f.put("user_roles", roles);
        f.put("perfect_info_status", 1);
        return intOf(SERVER.addUser(f), "user_id");
    }

    /** Adds a skill order of the buyer with the provider in the given state; returns its id. */
    protected static int addOrder(int buyer, int provider, int status) {
        synchronized (SERVER.state()) {
            List<Map<String, Object>> orders = SERVER.state().table("user_orders");
            int id = 600;
            for (Map<String, Object> o : orders) id = Math.max(id, intOf(o, "order_id") + 1);
            Map<String, Object> o = new java.util.LinkedHashMap<>();
            o.put("order_id", id);
            o.put("user_id", buyer);
            o.put("okami_user_id", provider);
            o.put("skill_name", "王者荣耀");
            o.put("price", "20");
            o.put("duration", "1");
            o.put("actual_amount", "20");
            o.put("status", status);
            o.put("evaluate_status", 0);
            o.put("order_time", "2024-05-01 10:00");
            orders.add(o);
            return id;
        }
    }

    /** The n-th view (0 = first) with this id under the root, in layout order. */
    protected static View nthView(View root, int id, int n) {
        List<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        return found.size() > n ? found.get(n) : null;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, found);
        }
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

    protected static Map<String, Object> rowWhere(String name, String key, int id) {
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
