/*
 * Opens BookActivity and checks that it lists only books of the stored exam, with their prices. It
 * then builds BookDetailsActivity from the intent the row tap started and waits for the details
 * page.
 */
package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tk160.yicai.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The books of the stored exam; a book opens its details. */
public class BookActivityTest extends AppTestBase {

    @Test
    public void listsTheExamsBooksAndOpensOne() {
        BookActivity books = Robolectric.buildActivity(BookActivity.class).setup().get();
        View root = books.getWindow().getDecorView();
        waitFor(() -> find(root, "经济法基础（2024版）") != null);
        assertTrue(texts(row(root, "经济法基础（2024版）")).contains("¥42元"));
        // A book of another exam must not appear.
        assertNull(find(root, "中级会计实务（2024版）"));
        row(root, "经济法基础（2024版）").performClick();
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                shadowOf(books).getNextStartedActivity()).setup().get();
        View page = details.getWindow().getDecorView();
        waitFor(() -> find(page, "作者：考试编写组") != null);
        // The details page shows the price and the original price on one line, separated by four
        // spaces, followed by the count of buyers.
        assertTrue(texts(page).containsAll(Arrays.asList("经济法基础（2024版）", "¥42    原价：¥55", "980人已购买")));
    }
}
