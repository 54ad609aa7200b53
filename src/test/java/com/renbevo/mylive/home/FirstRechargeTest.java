/*
 * Checks the first-recharge offer screen. The amount options act as a single choice: after
 * choosing the first and then the third, only the third is selected. Tapping the detail image
 * starts FirstRechargeDetailsActivity, and that screen is then built on its own to check that it
 * sets up without error.
 */
package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.renbevo.mylive.R;

/** The first-recharge offer (FirstRechargeActivity) and its details (FirstRechargeDetailsActivity). */
public class FirstRechargeTest extends HomeScreensTestBase {

    @Test
    public void oneAmountIsChosenAtATimeAndTheDetailImageOpensTheDetails() throws Exception {
        login();
        FirstRechargeActivity activity = Robolectric.buildActivity(FirstRechargeActivity.class).setup().get();
        click(activity, R.id.first_price);
        click(activity, R.id.first_price3);
        assertFalse(activity.findViewById(R.id.first_price).isSelected());
        assertFalse(activity.findViewById(R.id.first_price2).isSelected());
        assertTrue(activity.findViewById(R.id.first_price3).isSelected());
        click(activity, R.id.first_recharge_activity_detail);
        String details = waitForStarted(activity).getComponent().getClassName();
        assertEquals(FirstRechargeDetailsActivity.class.getName(), details);
        Robolectric.buildActivity(FirstRechargeDetailsActivity.class).setup();
    }
}
