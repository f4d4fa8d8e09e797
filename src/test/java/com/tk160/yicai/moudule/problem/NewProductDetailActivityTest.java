/*
 * Opens NewProductDetailActivity the way SelectSubjectActivity leaves it: TopicClient holds
 * product, price and subject "51", and the intent sets isMoreSubject. Product 101 is not owned, so
 * it shows its tabs and price. Buying reaches ConfirmOrderActivity, where payment fails.
 * Activation refuses an empty code and an invalid one. Product 102 is owned, so its expiry shows
 * and the bottom bar is hidden.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.store.activity.ConfirmOrderActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The product detail of TopicClient's subject: type tabs, header, buy (unpaid) and activate (refused). */
public class NewProductDetailActivityTest extends AppTestBase {

    @Before
    public void signIn() {
        // Nulled before each test so TopicClient state set elsewhere does not carry into open().
        TopicClient.holder = null;
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalssid", "5");
    }

    /** Opens the detail with the TopicClient state and intent SelectSubjectActivity prepares. */
    private NewProductDetailActivity open(String product, String price) {
        // The price string is what the screens format. For example, "198" becomes "价格:198元/年" on
        // the detail, "应付：¥198" on the order and "题库价格：¥198" on activation.
        TopicClient.getInstance().setmProductId(product);
        TopicClient.getInstance().setmProductPrice(price);
        TopicClient.getInstance().setmSubjectId("51");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class).putExtra("isMoreSubject", true);
        return Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void unboughtProductShowsTabsAndLetsBuyAndActivate() {
        NewProductDetailActivity detail = open("101", "198");
        View root = detail.getWindow().getDecorView();
        // The header arrives after a request, so the price text is waited for before the tabs are
        // checked.
        waitFor(() -> find(root, "价格:198元/年") != null);
        assertTrue(texts(root).containsAll(Arrays.asList("章节练习", "历年真题", "模拟试卷", "初级会计师全科题库")));

        detail.findViewById(R.id.ll_apply).performClick();
        ConfirmOrderActivity order = next(detail, ConfirmOrderActivity.class);
        waitFor(() -> find(order.getWindow().getDecorView(), "应付：¥198") != null);
        // Payment fails, and the order screen stays open.
        order.findViewById(R.id.bt_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());

        detail.findViewById(R.id.ll_active).performClick();
        QuestionActivateActivity activate = next(detail, QuestionActivateActivity.class);
        assertTrue(texts(activate.getWindow().getDecorView()).contains("题库价格：¥198"));
        activate.findViewById(R.id.bt_activate).performClick();
        // An empty code is refused with a toast at once, without a request.
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        ((EditText) activate.findViewById(R.id.et_code)).setText("ABCD-1234");
        activate.findViewById(R.id.bt_activate).performClick();
        TextView msg = (TextView) activate.findViewById(R.id.tv_msg);
        // A filled-in code is refused with the message shown in tv_msg rather than a toast, and
        // the screen stays open.
        waitFor(() -> "激活码无效".equals(msg.getText().toString()));
        assertFalse(activate.isFinishing());
    }

    @Test
    public void boughtProductShowsItsEndDateWithoutPurchaseBar() {
        NewProductDetailActivity detail = open("102", "98");
        waitFor(() -> find(detail.getWindow().getDecorView(), "有效期至：2030-12-31 23:59:59") != null);
        // An owned product shows its full end time and hides the bottom bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }
}
