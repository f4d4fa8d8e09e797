/*
 * Drives the search screen and checks that one query fills only the tab the pager is on. An empty
 * query is refused with a toast. The same typed text is then run twice, on pager positions 1 and
 * 3. Each run must show matching titles of that tab and none of another tab's titles or
 * non-matching ones.
 */
package com.tk160.yicai.moudule.learning.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.learning.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A search (Tag "3") fills only the tab of the current type, from that type's endpoint. */
public class SearchFragmentTest extends AppTestBase {

    @Test
    public void searchFillsOnlyTheCurrentTab() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        View go = search.findViewById(R.id.search_rl);
        ViewPager pager = (ViewPager) search.findViewById(R.id.search_vp);
        // Nothing has been typed yet, so the click only raises the empty-input toast.
        go.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_et)).setText("实务");
        pager.setCurrentItem(1);
        go.performClick();
        // Results arrive after the click, so the test waits for the first expected title before
        // checking the rest.
        waitFor(() -> find(root, "中级会计实务题库") != null);
        assertNotNull(find(root, "初级会计实务专项题库"));
        assertNull(find(root, "初级会计师全科题库"));
        // This title contains the query text but belongs to another tab, so it must not appear
        // while position 1 is current.
        assertNull(find(root, "初级会计实务考点精讲"));
        // The query text is unchanged, so switching to position 3 is the only thing that changes
        // the result set.
        pager.setCurrentItem(3);
        go.performClick();
        waitFor(() -> find(root, "中级会计实务（2024版）") != null);
        assertNotNull(find(root, "初级会计实务（2024版）"));
        assertNull(find(root, "经济法基础（2024版）"));
    }
}
