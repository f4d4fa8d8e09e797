/*
 * Lists the documents the user owns a page at a time, with a refresh and load-more cycle.
 * BaseCallback is given LibraryEntity.class, so replies arrive already typed. QuestionBankAdapter
 * draws the LibraryBean rows from the shared mDatas list. onRefresh resets page to 1, and the list
 * is cleared when the reply arrives; onLoadMore raises page and appends. onFinished redraws the
 * list, ends the gesture and switches the empty view.
 */
package com.tk160.yicai.moudule.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.QuestionBankAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.LibraryBean;
import com.tk160.yicai.entity.LibraryEntity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The documents the user has bought (ApiLibrary/myLibrary), in the library's own rows; a tap opens
 * the document's details.
 */
public class MyLibraryActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvLibrary;
    private AbnormalView avNodata;
    private QuestionBankAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is only changed in place and never reassigned.
     * notifyDataSetChanged then redraws it.
     */
    private List<LibraryBean> mDatas = new ArrayList<>();
    /**
     * The page last requested: 1 after a refresh, plus one for each load-more.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has called initView, where srlRefresh is set. It starts the
        // first load through onRefresh.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvLibrary = (RecyclerView) findViewById(R.id.rv_library);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvLibrary.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QuestionBankAdapter(this, R.layout.question_bank_item, mDatas);
        rvLibrary.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", "" + page);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/ApiLibrary/myLibrary", pam, new BaseCallback<LibraryEntity>(LibraryEntity.class) {
            @Override
            public void onSuccess(LibraryEntity result) {
                // During a load-more the rows already loaded stay and this page is added.
                // Otherwise the list is rebuilt from this page alone.
                if (!srlRefresh.isLoading()) {
                    mDatas.clear();
                }
                // Either level of data may be missing. Then nothing is added, and after a refresh
                // the empty view appears.
                if (result.getData() != null && result.getData().getData() != null) {
                    mDatas.addAll(result.getData().getData());
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mAdapter.notifyDataSetChanged();
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
                // Whenever the list is empty when a request finishes, the empty view is shown.
                avNodata.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        initData();
    }

    @Override
    public void OnClickListener(View view) {
        // The empty view's button starts again from page 1, through autoRefresh and onRefresh.
        srlRefresh.autoRefresh();
    }
}
