/*
 * Builds ConfirmOrderActivity for product 102 with order type 0 and checks that the server already
 * has an order for goods 102. It then pays with PaySwitch forced to success, and expects the
 * screen to finish with 支付成功.
 */
package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import payment.PaySwitch;

/** B5: a paid order (MyHandler 200 → Tag "5") closes the pay screen with 支付成功; the order is on the server. */
public class ConfirmOrderActivityTest extends AppTestBase {

    /**
     * setPaid is a static call, so the paid flag is cleared after each test to keep it from
     * affecting later ones.
     */
    @After
    public void unpaid() {
        PaySwitch.setPaid(false);
    }

    @Test
    public void paidOrderClosesThePayScreen() throws Exception {
        PaySwitch.setPaid(true);
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("orderTpye", "0").putExtra("productId", "102");
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        View root = order.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计实务专项题库") != null);
        // The order is on the server before pay is tapped, so it is created when the screen loads.
        assertTrue(ask("/order/index", "token", "tok2").contains("\"goods_id\":\"102\""));
        order.findViewById(R.id.bt_pay).performClick();
        // The toast is checked only after the activity is finishing, so the success path has
        // already run.
        waitFor(order::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
