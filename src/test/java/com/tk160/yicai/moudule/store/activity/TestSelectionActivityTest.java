/*
 * Stores a category name and id, opens TopicBankActivity, and expects it to start
 * TestSelectionActivity for the question module at once. Picking an exam closes the picker, and
 * the already open bank reloads with that exam's products. The exam id and the old category name
 * are stored, so a second bank screen starts no picker.
 */
package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.moudule.problem.TopicBankActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new category makes the question bank ask for the exam; the pick (Tag "2") reloads it, once. */
public class TestSelectionActivityTest extends AppTestBase {

    @Test
    public void pickedExamReloadsTheQuestionBank() {
        // No old category is stored here, and the bank treats 财会经济 as new and asks for an exam.
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategories", "财会经济");
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategoriesid", "1");
        TopicBankActivity bank = Robolectric.buildActivity(TopicBankActivity.class).setup().get();
        Intent intent = shadowOf(bank).getNextStartedActivity();
        assertEquals(TestSelectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("question", intent.getStringExtra("moudleype"));
        TestSelectionActivity picker = Robolectric.buildActivity(TestSelectionActivity.class, intent).setup().get();
        View root = picker.getWindow().getDecorView();
        waitFor(() -> find(root, "中级会计师") != null);
        // An exam outside this category is not offered.
        assertNull(find(root, "一级建造师"));
        row(root, "中级会计师").performClick();
        // The pick finishes the picker, and the bank already open reloads its list without being
        // rebuilt.
        assertTrue(picker.isFinishing());
        View list = bank.getWindow().getDecorView();
        waitFor(() -> find(list, "中级会计实务题库") != null);
        assertNull(find(list, "初级会计师全科题库"));
        assertNotNull(find(list, "中级会计师"));
        assertEquals("6", SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid"));
        assertEquals("财会经济", SharedPrefUtil.getInstance().getString("com.tk160.yicaioldetesttcategories"));
        TopicBankActivity again = Robolectric.buildActivity(TopicBankActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
