package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J25: the library lists the exam's documents; the filter panel (Tag "4") narrows them and hides. */
public class LibraryBankActivityTest extends AppTestBase {

    @Test
    public void filterNarrowsTheDocuments() {
        LibraryBankActivity library = Robolectric.buildActivity(LibraryBankActivity.class).setup().get();
        View root = library.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计实务押题卷") != null);
        assertTrue(texts(row(root, "初级会计实务考点汇总")).contains("免费"));
        assertTrue(texts(row(root, "经济法基础重点笔记")).contains("20学习币"));
        library.findViewById(R.id.ib_search).performClick();
        waitFor(() -> find(root, "初级会计实务") != null);
        find(root, "初级会计实务").performClick();
        find(root, "真题试卷").performClick();
        library.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> find(root, "初级会计实务考点汇总") == null);
        assertNotNull(find(root, "初级会计实务押题卷"));
        assertNull(find(root, "经济法基础重点笔记"));
        Fragment panel = library.getSupportFragmentManager().findFragmentById(R.id.fl);
        assertTrue(panel.isHidden());
    }
}
