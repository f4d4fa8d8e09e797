package com.tk160.yicai.topic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.tk160.yicai.R;
import com.tk160.yicai.topic.TopicTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The answer sheet filters, jumps, rebuilds for 查看解析 and starts over. */
public class NewTopicSheetActivityTest extends TopicTestBase {

    private NewTopicSheetActivity sheet(TopicActivity a) {
        a.findViewById(R.id.tv_sheet).performClick();
        return next(a, NewTopicSheetActivity.class);
    }

    private List<String> cells(NewTopicSheetActivity s, int filter, int n) {
        s.findViewById(filter).performClick();
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.rv_content);
        waitFor(() -> rv.getChildCount() == n);
        return texts(rv);
    }

    @Test
    public void filterJumpCheckAnswersAndStartOver() {
        TopicActivity a = chapter("5111", "/know/saveRecords");
        choose(page(a, 1), 0);
        choose(page(a, 0), 0);
        NewTopicSheetActivity s = sheet(a);
        assertEquals(7, cells(s, R.id.rb_all, 7).size());
        assertEquals(5, cells(s, R.id.rb_notdone, 5).size());
        assertEquals("[2]", cells(s, R.id.rb_wrong, 1).toString());
        s.findViewById(R.id.btn_check_answer).performClick();
        assertTrue(s.isFinishing());
        assertEquals(1, a.getViewPager().getCurrentItem());
        assertEquals("2", text(a, R.id.tv_show_size));
        assertTrue(page(a, 1).findViewById(R.id.ll_analysis).isShown());

        s = sheet(a);
        cells(s, R.id.rb_all, 7);
        ((RecyclerView) s.findViewById(R.id.rv_content)).getChildAt(4).performClick();
        assertEquals(4, a.getViewPager().getCurrentItem());

        s = sheet(a);
        s.findViewById(R.id.btn_new_topic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(0, a.getViewPager().getCurrentItem());
        assertEquals(7, cells(sheet(a), R.id.rb_notdone, 7).size());
    }
}
