/*
 * Opens the category picker from the store home and picks the "建筑工程" row. The picker must finish,
 * and the home must show that name at once. The saved category id must become "2", and the banners
 * and products must reload for it, so the default category's product disappears.
 */
package com.tk160.yicai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The store's category tap opens the picker; the picked category (Tag "1") becomes the store's. */
public class TestCategoriesActivityTest extends AppTestBase {

    @Test
    public void pickedCategoryReloadsTheStoreHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // Waits for the first load, so the later absence of this product proves a reload happened.
        waitFor(() -> find(home, "初级会计师全科题库") != null);
        main.findViewById(R.id.storefg_categories_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TestCategoriesActivity.class.getName(), intent.getComponent().getClassName());
        TestCategoriesActivity picker = Robolectric.buildActivity(TestCategoriesActivity.class, intent).setup().get();
        View root = picker.getWindow().getDecorView();
        waitFor(() -> find(root, "建筑工程") != null);
        // The shared row helper climbs from the text to its nearest ancestor with a click
        // listener, which is the picker row.
        row(root, "建筑工程").performClick();
        assertTrue(picker.isFinishing());
        // Checked without waiting: the name must be on the home as soon as the picker finishes.
        assertTrue(find(home, "建筑工程") != null);
        assertEquals("2", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid"));
        // The banner reload arrives through the looper, so the test waits until the first banner
        // path ends in b21.png.
        waitFor(() -> App.banners.getApp_mall_banner().get(0).getPath().endsWith("b21.png"));
        // After that reload, the default category's product is gone from the home.
        assertNull(find(home, "初级会计师全科题库"));
    }
}
