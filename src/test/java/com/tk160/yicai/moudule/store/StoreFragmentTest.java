/*
 * Starts MainActivity and waits for the mall home to show a featured product. It then checks the
 * category name, a second product, and that category id 1 was stored in preferences.
 */
package com.tk160.yicai.moudule.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's mall home loads the first category and that category's featured goods. */
public class StoreFragmentTest extends AppTestBase {

    @Test
    public void homeShowsCategoryAndFeaturedGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("初级会计师全科题库"));
        assertTrue(texts(root).contains("财会经济"));
        assertTrue(texts(root).contains("初级会计实务（2024版）"));
        // The same key that TestSelectionActivityTest sets by hand before opening the question
        // bank.
        assertEquals("1", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid"));
    }
}
