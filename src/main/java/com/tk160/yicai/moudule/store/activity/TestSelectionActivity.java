package com.tk160.yicai.moudule.store.activity;

import com.tk160.yicai.R;
import com.tk160.yicai.moudule.learning.activity.TestCategoriesActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

/**
 * Picks the exam within the current category (pref com.tk160.yicaitesttcategoriesid). A pick posts
 * EventBusValue Tag "2" with the exam name and id, which the question-bank, book and library screens
 * store and reload with. It also records the category the pick was made for
 * (com.tk160.yicaioldetesttcategories), so those screens stop asking until the category changes.
 */
public class TestSelectionActivity extends TestCategoriesActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_test_selection;
    }

    @Override
    protected void onPick() {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaioldetesttcategories",
                SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategories", ""));
    }

    @Override
    protected String tag() {
        return "2";
    }

    @Override
    protected Object pid() {
        return SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid", "1");
    }
}
