package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.ShopUi;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J25: the library lists the exam's documents; the filter panel (Tag "4") narrows them and hides. */
public class LibraryBankActivityTest extends AppTestBase {

    @Test
    public void filterNarrowsTheDocuments() throws Exception {
        ShopUi.resetBus();
        LibraryBankActivity library = Robolectric.buildActivity(LibraryBankActivity.class).setup().get();
        View root = library.getWindow().getDecorView();
        waitFor(() -> ShopUi.find(root, "初级会计实务押题卷") != null);
        assertTrue(texts(ShopUi.row(root, "初级会计实务考点汇总")).contains("免费"));
        assertTrue(texts(ShopUi.row(root, "经济法基础重点笔记")).contains("20学习币"));
        library.findViewById(R.id.ib_search).performClick();
        waitFor(() -> ShopUi.find(root, "初级会计实务") != null);
        ShopUi.find(root, "初级会计实务").performClick();
        ShopUi.find(root, "真题试卷").performClick();
        library.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShopUi.find(root, "初级会计实务考点汇总") == null);
        assertNotNull(ShopUi.find(root, "初级会计实务押题卷"));
        assertNull(ShopUi.find(root, "经济法基础重点笔记"));
        Fragment panel = library.getSupportFragmentManager().findFragmentById(R.id.fl);
        assertTrue(panel.isHidden());
    }
}
