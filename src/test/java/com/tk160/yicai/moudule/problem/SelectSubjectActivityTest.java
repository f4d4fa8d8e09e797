/*
 * Taps two products in TopicBankActivity and checks where each leads. Product 101 has several
 * subjects, so it opens SelectSubjectActivity. Choosing a subject there stores product, price and
 * subject in TopicClient and then starts NewProductDetailActivity with isMoreSubject true. Product
 * 102 has one subject, so it skips the choice and starts the detail directly, with the flag false
 * and subject "51".
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.topic.presenter.TopicClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A product of several subjects asks for one first; a product of one subject opens its detail at once. */
public class SelectSubjectActivityTest extends AppTestBase {

    @Test
    public void productTapPicksTheSubjectThenOpensTheDetail() {
        // TopicClient is reset so the values asserted later come only from these taps.
        TopicClient.holder = null;
        TopicBankActivity bank = Robolectric.buildActivity(TopicBankActivity.class).setup().get();
        View root = bank.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计实务专项题库") != null);
        row(root, "初级会计师全科题库").performClick();
        Intent intent = shadowOf(bank).getNextStartedActivity();
        SelectSubjectActivity select = Robolectric.buildActivity(SelectSubjectActivity.class, intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lv_content);
        // Rows are laid out in Robolectric first, so the subject row can be found by its text.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        View row = find(select.getWindow().getDecorView(), "经济法基础");
        // The click passes the row's own adapter position. Choosing "经济法基础" must store subject
        // "52" along with product 101's price "198".
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(select).getNextStartedActivity();
        assertEquals(NewProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isMoreSubject", false));
        assertEquals("101", TopicClient.getInstance().getmProductId());
        assertEquals("198", TopicClient.getInstance().getmProductPrice());
        assertEquals("52", TopicClient.getInstance().getmSubjectId());

        // The single-subject product starts the detail from the bank itself, so the next intent is
        // read from bank, not from a selection screen.
        row(root, "初级会计实务专项题库").performClick();
        detail = shadowOf(bank).getNextStartedActivity();
        assertEquals(NewProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getBooleanExtra("isMoreSubject", false));
        assertEquals("102", TopicClient.getInstance().getmProductId());
        assertEquals("51", TopicClient.getInstance().getmSubjectId());
    }
}
