/*
 * Shows a paper's comment list with paging, and lets the user like a comment or post a new one.
 * init wraps PaperFragmentAdapter in a HeaderAndFooterWrapper whose header holds the comment box
 * and submit button. intData posts the requested page for the paper id held by TopicClient, then
 * replaces or appends to comments. The page counter is shared by lazyLoad, onRefresh, onLoadMore
 * and the submit path. Likes and new comments go through their own requests and redraw the list
 * when those finish.
 */
package com.tk160.yicai.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.PaperFragmentAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.OnSuccessLike;
import com.tk160.yicai.entity.PaperCommenTEntity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.AppToast;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class PaperCommentFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView evaluationfragmentRv;
    private EditText evaluationfragmentEtContent;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Button bt;
    /**
     * One-based page last requested; reset to 1 for a fresh load and incremented for load-more.
     */
    private int page = 1;
    /**
     * Backing list shared with paperFragmentAdapter, so intData changes it in place and then
     * notifies the wrapper.
     */
    private List<PaperCommenTEntity.DataBeanX.DataBean> comments = new ArrayList<>();
    private PaperFragmentAdapter paperFragmentAdapter;
    private Button mBtTj;
    private EditText mEtPl;
    private View header;

    @Override
    protected int setContentView() {
        return R.layout.fragment_papercomment;
    }

    @Override
    protected void init() {
        evaluationfragmentEtContent = (EditText) rootView.findViewById(R.id.evaluationfragment_et_content);
        bt = (Button) rootView.findViewById(R.id.bt);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        evaluationfragmentRv = (RecyclerView) rootView.findViewById(R.id.rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        evaluationfragmentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        paperFragmentAdapter = new PaperFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(paperFragmentAdapter);
        // The wrapper, not paperFragmentAdapter, is attached to the RecyclerView, so list changes
        // are announced on it; its positions include the header row.
        evaluationfragmentRv.setAdapter(mHeaderAndFooterWrapper);
        header = LayoutInflater.from(getContext()).inflate(R.layout.papercomment, (ViewGroup) rootView, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBtTj = (Button) header.findViewById(R.id.bt_tj);
        mBtTj.setOnClickListener(this);
        // Comment text is read from this header field, not from evaluationfragmentEtContent, which
        // is looked up in the fragment layout under the same id.
        mEtPl = (EditText) header.findViewById(R.id.evaluationfragment_et_content);
        paperFragmentAdapter.setLikeOnClickListener(new PaperFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(PaperCommenTEntity.DataBeanX.DataBean comment) {
                inLike(comment);
            }
        });
    }


    public void inLike(final PaperCommenTEntity.DataBeanX.DataBean comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("commentId", comment.getId());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/paper/addFabulous", map, new BaseCallback<OnSuccessLike>(OnSuccessLike.class) {

            @Override
            public void onSuccess(OnSuccessLike result) {
                // Marks the comment as liked with the literal "1" and takes the new count from the
                // server reply instead of adding one locally.
                comment.setIs_fabulous("1");
                comment.setFabulous(result.getData().getFabulous_count());
                mHeaderAndFooterWrapper.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("点赞失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                paperFragmentAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * page is sent as a string, and every caller in this class passes "1" for order.
     */
    public void intData(String page, String order) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("order", order);
        map.put("paperId", TopicClient.getInstance().getCnID());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/paper/commentList", map, new BaseCallback<PaperCommenTEntity>(PaperCommenTEntity.class) {

            @Override
            public void onSuccess(PaperCommenTEntity result) {
                // A refresh or first load replaces the list, while a load-more (isLoading true)
                // appends to it. For example, if page 1 left 10 comments, page 2's items are added
                // after them.
                if (!srlRefresh.isLoading()) {
                    comments.clear();
                }
                List<PaperCommenTEntity.DataBeanX.DataBean> data = result.getData().getData();
                comments.addAll(data);

                mHeaderAndFooterWrapper.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. For example, if page 3 fails, page drops back to 2 and the retry
                // requests 3.
                if (srlRefresh.isLoading()) {
                    PaperCommentFragment.this.page--;
                }
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {

                // Both states are ended whichever kind of request this was, because the callback
                // does not record which action started it.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });


    }

    @Override
    protected void lazyLoad() {
        // Resets paging so the first fetch starts at page 1.
        page = 1;
        intData(page + "", "1");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        intData(page + "", "1");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request is sent; onError reverts it if the load fails.
        page++;
        intData(page + "", "1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tj:
                // An empty box shows a prompt instead of posting. Only emptiness is checked, so
                // text made only of spaces is still sent.
                if (!TextUtils.isEmpty(mEtPl.getText().toString())) {
                    SubmitComments();
                } else {
                    AppToast.showToast("请填写你的评论");
                }
                break;
        }
    }

    private void SubmitComments() {
        Map<String, Object> map = new HashMap<>();
        map.put("paperId", TopicClient.getInstance().getCnID());
        map.put("token", App.getToken());
        map.put("content", mEtPl.getText().toString());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/paper/addComment", map, new BaseCallback<CommonBean>(CommonBean.class) {

            @Override
            public void onSuccess(CommonBean result) {
                AppToast.showToast(result.getMsg());
                mEtPl.setText("");
                // After a successful post the list reloads from page 1, so the new comment appears
                // along with the rest of the first page.
                page = 1;
                comments.clear();
                intData("" + page, "1");

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                paperFragmentAdapter.notifyDataSetChanged();
            }
        });

    }
}
