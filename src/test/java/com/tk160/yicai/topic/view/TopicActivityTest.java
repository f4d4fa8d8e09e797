package com.tk160.yicai.topic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tk160.yicai.R;
import com.tk160.yicai.event.TopicResultEvent;
import com.tk160.yicai.moudule.problem.TopicResultActivity;
import com.tk160.yicai.topic.TopicTestBase;
import com.tk160.yicai.topic.presenter.TopicClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** Practice in TopicActivity, then its result (score, errors by type) and the answerData it saves. */
public class TopicActivityTest extends TopicTestBase {

    private static TopicResultEvent result() {
        return EventBus.getDefault().getStickyEvent(TopicResultEvent.class);
    }

    @Test
    public void answerFavouriteSubmitShowsResultAndReviewsWrongOnes() throws Exception {
        TopicActivity a = chapter("5111", "/know/saveRecords");
        choose(page(a, 0), 0);
        a.findViewById(R.id.tv_collection).performClick();
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_collection)));
        choose(page(a, 1), 0);
        a.findViewById(R.id.tv_collection).performClick();
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_collection)));
        a.findViewById(R.id.tv_collection).performClick();
        waitFor(() -> "未收藏".equals(text(a, R.id.tv_collection)));
        View multi = page(a, 2);
        choose(multi, 0);
        multi.findViewById(R.id.btn_check_anaysis).performClick();
        submit(a);
        TopicResultActivity r = next(a, TopicResultActivity.class);
        assertEquals("共做 3 题，答对 1 题，答错 2 题", text(r, R.id.tv_total));
        assertEquals("单选题：共 2 题，错 1 题\n多选题：共 1 题，错 1 题", text(r, R.id.tv_types));
        JsonArray list = askJson("/Know/getAllItemDedicat", "token", "tok1", "recordsId",
                TopicClient.getInstance().getRecordId()).getAsJsonObject("data").getAsJsonArray("list");
        JsonObject q1 = list.get(0).getAsJsonObject();
        assertEquals("1", q1.get("is_favorites").getAsString());
        assertEquals("A", q1.get("last_answer").getAsString());
        assertEquals("0", list.get(1).getAsJsonObject().get("is_favorites").getAsString());
        assertEquals("0.5", list.get(2).getAsJsonObject().get("user_score").getAsString());
        r.findViewById(R.id.tv_analysis).performClick();
        TopicActivity review = next(r, TopicActivity.class);
        assertEquals("2", text(review, R.id.tv_size));
        assertTrue(page(review, 0).findViewById(R.id.ll_analysis).isShown());
    }

    @Test
    public void paperScoreTakesPartialCreditAndSavesOnlyAnswered() throws Exception {
        TopicClient.getInstance().setmTimer("90");
        TopicClient.getInstance().getTopicManager().setContinue(false).setOldShowAnswer(true).setManner(true);
        TopicActivity a = run("/paper/itemsList", "/paper/savePaperRecords", 5, "token", "tok1", "paperId", "201",
                "productId", "102", "subjectId", "51", "recordsType", 1);
        choose(page(a, 0), 0);
        View multi = page(a, 1);
        choose(multi, 0);
        choose(multi, 1);
        multi.findViewById(R.id.btn_check_anaysis).performClick();
        choose(page(a, 2), 1);
        View essay = page(a, 4);
        ((EditText) essay.findViewById(R.id.et_respondence)).setText("有借必有贷");
        ((EditText) essay.findViewById(R.id.et_grade)).setText(".");
        ((EditText) essay.findViewById(R.id.et_grade)).setText("3");
        submit(a);
        assertEquals(7.0, result().score, 0);
        assertEquals("[{\"item_id\":\"2011\",\"u_answer\":\"A\",\"u_score\":\"2\",\"is_right\":1},"
                + "{\"item_id\":\"2012\",\"u_answer\":\"A,B\",\"u_score\":\"1\",\"is_right\":0},"
                + "{\"item_id\":\"2013\",\"u_answer\":\"1\",\"u_score\":\"1\",\"is_right\":1},"
                + "{\"item_id\":\"2015\",\"u_answer\":\"有借必有贷\",\"u_score\":\"3\",\"is_right\":1}]", result().data);
        TopicResultActivity r = next(a, TopicResultActivity.class);
        assertEquals("得分：7.0分", text(r, R.id.tv_score));
        assertEquals("单选题：共 1 题，错 0 题\n多选题：共 1 题，错 1 题\n判断题：共 1 题，错 0 题\n问答题：共 1 题，错 0 题",
                text(r, R.id.tv_types));
        String rec = ask("/Items/itemsRecords", "token", "tok1");
        assertTrue(rec, rec.contains("\"use_item_num\":\"4\"") && rec.contains("\"score\":\"7\"") && rec.contains("\"status\":\"1\""));
    }

    @Test
    public void failedSaveKeepsScreenAndAnswersForAnotherSubmit() {
        TopicActivity a = chapter("5111", "/know/saveRecords");
        choose(page(a, 0), 0);
        page(a, 3);
        page(a, 0);
        TopicFragment first = (TopicFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopicFragment && f.getArguments().getInt("TOPIC_POS") == 0).findFirst().get();
        assertEquals(1, first.getChildFragmentManager().getFragments().size());
        View essay = page(a, 6);
        ((EditText) essay.findViewById(R.id.et_respondence)).setText("核算");
        ((EditText) essay.findViewById(R.id.et_grade)).setText("");
        server.stop();
        a.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存失败"));
        assertFalse(a.isFinishing());
        server = ApiServer.start(0);
        System.setProperty("yicai.api", server.baseUrl());
        submit(a);
        assertEquals("共做 2 题，答对 1 题，答错 1 题", text(next(a, TopicResultActivity.class), R.id.tv_total));
    }

    @Test
    public void sharedGroupsCountApartAndNothingAnsweredSendsEmpty() throws Exception {
        submit(chapter("512", "/know/saveRecords"));
        assertEquals("[]", result().data);
        assertEquals(0, result().total);
        assertTrue(ask("/Items/itemsRecords", "token", "tok1").contains("\"use_item_num\":\"0\""));
        TopicActivity a = chapter("512", "/know/saveRecords");
        choose(page(a, 2), 1);
        choose(page(a, 4), 0);
        submit(a);
        assertEquals("共享题干题：共 1 题，错 1 题\n共享答案题：共 1 题，错 0 题", text(next(a, TopicResultActivity.class), R.id.tv_types));
    }
}
