/*
 * Stores paper 201 locally: its questions go into WorkDao and its summary into PaperDao. The test
 * reaches OfflineQuestionActivity from the main screen's "离线题库" entry and practises the paper from
 * storage. A confirmed long press then deletes it, after which both stores must be empty and the
 * empty view's button must lead to TopicBankActivity.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.dao.db.PaperDao;
import com.tk160.yicai.dao.db.WorkDao;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.topic.model.TopicBean;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The offline bank (from the launcher's 离线题库) practises a downloaded paper and deletes it. */
public class OfflineQuestionActivityTest extends PracticeTestBase {

    @Test
    public void practisesStoredPaperThenDeletesIt() throws Exception {
        // The questions are the server's download reply for paper 201, parsed as TopicBean and
        // saved under the same id.
        WorkDao.getInstance().add("201", new Gson().fromJson(ask("/paper/downloadPaper", "token", "tok1", "paperId", "201"),
                TopicBean.class).getData().getList());
        // The summary supplies the row's labels: item_num "5" and time "90".
        PaperDao.getInstance().add(new Gson().fromJson(
                "{\"id\":\"201\",\"name\":\"2023年初级会计实务真题\",\"item_num\":\"5\",\"time\":\"90\",\"score\":\"12\"}", PaperBean.class));
        MainActivity m = start(MainActivity.class);
        waitFor(() -> find(m.getWindow().getDecorView(), "离线题库") != null);
        find(m.getWindow().getDecorView(), "离线题库").performClick();
        OfflineQuestionActivity o = next(m, OfflineQuestionActivity.class);
        View r = row(o, "2023年初级会计实务真题");
        assertEquals("总题数:5", text(r, R.id.tv_item_num));
        assertEquals("总时长：90", text(r, R.id.tv_time));
        r.performClick();
        TopicActivity t = next(o, TopicActivity.class);
        questions(t, 5);
        // A paper practised from storage leaves TopicClient's URL null.
        assertNull(TopicClient.getInstance().getUrl());
        r.performLongClick();
        // A long press asks for confirmation, and its positive button deletes the paper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> o.findViewById(R.id.av_nodata).isShown());
        // Deletion removes both the summary and the questions stored under 201.
        assertTrue(PaperDao.getInstance().query().isEmpty());
        assertTrue(WorkDao.getInstance().query("201").isEmpty());
        o.findViewById(R.id.abnormal_button).performClick();
        next(o, TopicBankActivity.class);
    }
}
