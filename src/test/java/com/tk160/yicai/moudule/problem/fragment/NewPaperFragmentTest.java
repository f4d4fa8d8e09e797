/*
 * Covers the paper rows of a product in NewProductDetailActivity: each row's result summary, its
 * three taps, and the download icon. The analysis tap, the wrong-questions tap and the whole-paper
 * tap each start a screen and set TopicClient's state. Which rows open depends on the product and
 * the stored token, and the icon depends on what PaperDao already holds. The download test reads
 * the saved paper and its questions back through new PaperDao and WorkDao instances.
 */
package com.tk160.yicai.moudule.problem.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tk160.yicai.PracticeTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.dao.db.PaperDao;
import com.tk160.yicai.dao.db.WorkDao;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.moudule.problem.PaperDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Papers of a product and downloading one (ProductPaperAdapter's stored/not-stored state). */
public class NewPaperFragmentTest extends PracticeTestBase {
    private static final String P201 = "2023年初级会计实务真题";

    /**
     * Returns the resource id that the row's download ImageView drawable was created from. This
     * lets tests compare it with R.mipmap.download or R.mipmap.folder, using the id Robolectric's
     * drawable shadow records.
     */
    private int icon(Activity a, String paper) {
        return shadowOf(((ImageView) row(a, paper).findViewById(R.id.iv_download)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void paperRowOpensDetailWrongQuestionsAndAnalysis() {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok2");
        NewProductDetailActivity d = detail("102").get();
        View r = row(d, P201);
        assertEquals("已完成", text(r, R.id.tv_complete));
        assertEquals("得分：7", text(r, R.id.tv_score));
        assertEquals("错误：3", text(r, R.id.tv_error_num));
        r.findViewById(R.id.tv_show_analysis).performClick();
        TopicActivity analysis = next(d, TopicActivity.class);
        // The analysis run shows five questions and sets record 901 in TopicClient. Its first page
        // already shows the analysis panel.
        questions(analysis, 5);
        assertEquals("901", TopicClient.getInstance().getRecordId());
        assertTrue(page(analysis, 0).findViewById(R.id.ll_analysis).isShown());
        r.findViewById(R.id.tv_error_topic).performClick();
        // The wrong-questions tap opens three questions, matching the row's 错误：3.
        questions(next(d, TopicActivity.class), 3);
        r.findViewById(R.id.tv_all_topic).performClick();
        next(d, PaperDetailActivity.class);
        // The whole-paper tap goes through PaperDetailActivity and leaves paper id 201 and time
        // limit 90 in TopicClient.
        assertEquals("201", TopicClient.getInstance().getCnID());
        assertEquals("90", TopicClient.getInstance().getmTimer());
        // The 2022 paper of this product cannot be opened by tok2, so its tap only toasts and
        // starts no activity.
        row(d, "2022年初级会计实务真题").findViewById(R.id.tv_all_topic).performClick();
        assertEquals("请先购买题库！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void downloadedPaperAndItsQuestionsComeBackFromFreshDaos() {
        NewProductDetailActivity d = detail("102").get();
        assertEquals(R.mipmap.download, icon(d, P201));
        row(d, P201).findViewById(R.id.iv_download).performClick();
        // The DAOs are read only after the icon flips to folder, so the download has finished
        // before they are checked.
        waitFor(() -> icon(d, P201) == R.mipmap.folder);
        // get(0) expects the downloaded paper to be the first stored one; its time, 90, matches
        // the limit seen in TopicClient above.
        PaperBean stored = new PaperDao().query().get(0);
        assertEquals(P201, stored.getName());
        assertEquals("90", stored.getTime());
        assertEquals("企业购入原材料应借记（ ）。", new WorkDao().query("201").get(0).getTitle());
        assertEquals(5, new WorkDao().query("201").size());
    }

    @Test
    public void downloadIconFollowsStoreAndPurchase() {
        // Stores paper 202 with only an id and a name. The 2022 row then shows the folder icon,
        // which shows that the icon follows the store by id.
        PaperDao.getInstance().add(new Gson().fromJson("{\"id\":\"202\",\"name\":\"x\"}", PaperBean.class));
        NewProductDetailActivity d = detail("101").get();
        assertEquals(R.mipmap.folder, icon(d, "2022年初级会计实务真题"));
        // Under product 101 the 2023 paper is not bought, so download only toasts. Paper 201 stays
        // out of PaperDao (has is checked with an id-only bean), and the icon stays download.
        row(d, P201).findViewById(R.id.iv_download).performClick();
        assertEquals("购买后才可下载！", ShadowToast.getTextOfLatestToast());
        assertFalse(PaperDao.getInstance().has(new Gson().fromJson("{\"id\":\"201\"}", PaperBean.class)));
        assertEquals(R.mipmap.download, icon(d, P201));
    }
}
