/*
 * Checks Router's URL matching and navigation. A route is looked up by its path, and navigation
 * starts the matched activity with the query parameters and any values added through the builder.
 * An unknown path matches nothing and starts no activity.
 */
package com.yr.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renbevo.mylive.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RouterTest extends AppTestBase {

    @Test
    public void aRouteIsItsPathWhateverTheSchemeAndHost() {
        String target = "com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity";
        // The two URLs differ in scheme and host, and one has a trailing slash, yet both match the
        // same activity class name.
        assertEquals(target, Router.getInstance().match("miyueapp://m.renbevo.com/login_module/select_login_type"));
        assertEquals(target, Router.getInstance().match("demoapp://m.app.example/login_module/select_login_type/"));
        // A prefix of a route's path is not a match, so match returns null.
        assertNull(Router.getInstance().match("miyueapp://m.renbevo.com/login_module"));
    }

    @Test
    public void navigationCarriesTheGivenValuesAndTheQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The query sets url=x but withString sets url to "given", and the given value wins;
        // tab_type comes from the query as the string "3".
        Router.getInstance().buildWithUrl("exampleapp://m.app.example/main/index?tab_type=3&url=x")
                .withString("url", "given").withInt("origin", 1).navigation(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renbevo.mylive.MainActivity", intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("tab_type"));
        assertEquals("given", intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("origin", 0));
    }

    @Test
    public void anUnknownRouteOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating to a path with no match starts nothing and does not throw.
        Router.getInstance().buildWithUrl("demoapp://m.app.example/nowhere/index").navigation(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
