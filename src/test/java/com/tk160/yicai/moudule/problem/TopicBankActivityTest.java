/*
 * Checks that the question bank, opened with a stored sign-in token, lists only the products of
 * the stored exam and marks which of them the user owns.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The question bank lists the stored exam's products; the signed-in user's own is marked bought. */
public class TopicBankActivityTest extends AppTestBase {

    @Test
    public void listsTheExamsProductsWithOwnership() {
        // Written before the activity is built because the product list is loaded during setup,
        // and the 已购买 mark depends on this token.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        TopicBankActivity bank = Robolectric.buildActivity(TopicBankActivity.class).setup().get();
        View root = bank.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计实务专项题库") != null);
        // The owned product shows 已购买, while the product that is not owned shows its price, ¥198,
        // instead.
        assertTrue(texts(row(root, "初级会计实务专项题库")).contains("已购买"));
        assertTrue(texts(row(root, "初级会计师全科题库")).contains("¥198"));
        assertFalse(texts(row(root, "初级会计师全科题库")).contains("已购买"));
        // A product of another exam must not be listed at all.
        assertNull(find(root, "中级会计实务题库"));
        assertTrue(texts(root).contains("初级会计师"));
    }
}
