package com.tk160.yicai;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Setup of the chapter/paper practice tests (user 1 signed in, fresh TopicClient) and their helpers. */
public abstract class PracticeTestBase extends AppTestBase {

    @Before
    public void signIn() {
        TopicClient.holder = null;
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
    }

    /** NewProductDetailActivity as a single-subject product tap opens it (subject 51). */
    protected ActivityController<NewProductDetailActivity> detail(String product) {
        TopicClient.getInstance().setmProductId(product);
        TopicClient.getInstance().setmProductPrice("98");
        TopicClient.getInstance().setmSubjectId("51");
        return control(NewProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class));
    }

    /** The list row (under a RecyclerView or a ListView) that shows the text title. */
    protected View row(Activity a, String title) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), title)) != null);
        View r = v[0];
        while (!(r.getParent() instanceof RecyclerView || r.getParent() instanceof AbsListView)) {
            r = (View) r.getParent();
        }
        return r;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until TopicActivity shows n questions. */
    protected void questions(TopicActivity a, int n) {
        waitFor(() -> String.valueOf(n).equals(text(a.getWindow().getDecorView(), R.id.tv_size)));
    }
}
