/*
 * Runs keyword searches for one kind of result and keeps the rows in a single list shared with
 * that kind's adapter. A search event stores the keyword and starts a refresh. The refresh or
 * load-more callback sets the page and calls initData, which chooses the endpoint and parameters
 * by type, gets the raw reply, turns it into rows with parse, and either replaces or appends them.
 * onFinished then redraws the list, stops both spinners, and shows the empty view when no rows
 * remain.
 */
package com.tk160.yicai.moudule.learning.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BookEntity;
import com.tk160.yicai.adapter.QuestionBankAdapter;
import com.tk160.yicai.adapter.QuickAdapter;
import com.tk160.yicai.adapter.StoreCourseAdapter;
import com.tk160.yicai.adapter.TopicBankAdapter;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.NetworkCourseBean;
import com.tk160.yicai.entity.LibraryEntity;
import com.tk160.yicai.entity.TopicBankBean;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One search tab of SearchActivity; the argument "type" says which: "1" courses, "2" question banks,
 * "3" documents, "4" books. It searches on EventBusValue Tag "3" whose searchType is its own type
 * and lists the results, paged, in the shop's own rows, which also open them: a course its
 * AuditionActivity, a question bank its subject choice or detail, a document or book its details.
 */
public class SearchFragment extends BaseFragment implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    /**
     * Any value other than "1", "2" or "3" falls to the book branch in init, initData and parse
     * alike.
     */
    private String type;
    private String keyword;
    /**
     * The page is 1-based. A refresh resets it to 1 and each load-more adds one, so a refresh
     * followed by two load-mores asks for pages 1, 2 and 3.
     */
    private int page = 1;
    /**
     * Rows are held as Object so that one list can serve all four adapters. Types "2" and "3" hand
     * it over through a raw List cast.
     */
    private List<Object> mDatas = new ArrayList<>();
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvSearch;
    private AbnormalView avNodata;
    private RecyclerView.Adapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "type" argument must be set. A null type would make the String switch in init throw.
        type = getArguments().getString("type");
        // EventBus throws when an object registers twice, hence the check. The registration is
        // undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init() {
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        rvSearch = (RecyclerView) rootView.findViewById(R.id.rv_search);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        // Courses and books use a two-column grid, while question banks and documents use a single
        // column.
        switch (type) {
            case "1":
                rvSearch.setLayoutManager(new GridLayoutManager(mContext, 2));
                mAdapter = new StoreCourseAdapter(mContext, R.layout.storecourse_iten, mDatas);
                break;
            case "2":
                rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
                mAdapter = new TopicBankAdapter(mContext, R.layout.topic_bank_item, (List) mDatas);
                break;
            case "3":
                rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
                mAdapter = new QuestionBankAdapter(mContext, R.layout.question_bank_item, (List) mDatas);
                break;
            default:
                rvSearch.setLayoutManager(new GridLayoutManager(mContext, 2));
                mAdapter = new QuickAdapter(mContext, R.layout.book_iten, mDatas);
                break;
        }
        rvSearch.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // A search made while this page had no view runs once the view exists.
        if (!TextUtils.isEmpty(keyword) && mDatas.isEmpty()) {
            srlRefresh.autoRefresh();
        }
    }

    /** Every search tab gets the event; only the one of the chosen type searches. */
    @Subscribe
    public void onSearch(EventBusValue eventBusValue) {
        if (eventBusValue != null && "3".equals(eventBusValue.Tag) && type.equals(eventBusValue.searchType)) {
            keyword = eventBusValue.searchString;
            // Before init has run, the layout is still null. The keyword is kept so that lazyLoad
            // can start the search once the view exists.
            if (srlRefresh != null) {
                srlRefresh.autoRefresh();
            }
        }
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("page", "" + page);
        String url;
        switch (type) {
            case "1":
                url = "https://api.quiz.example/course/index";
                // Courses and question banks take the keyword as a plain parameter. Documents and
                // books instead take a JSON filter under "data".
                pam.put("keyword", keyword);
                break;
            case "2":
                url = "https://api.quiz.example/product/index";
                pam.put("keyword", keyword);
                break;
            case "3":
                url = "https://api.quiz.example/apiLibrary/libraryPage";
                pam.put("data", likeFilter("doc_name"));
                break;
            default:
                url = "https://api.quiz.example/apibook/bookPage";
                pam.put("data", likeFilter("book_name"));
                break;
        }
        // With a String callback, HttpClient passes the raw body without checking the envelope
        // code. A reply that carries no data therefore still reaches onSuccess, and parse returns
        // null for it.
        HttpClient.getInstance().post(mContext, url, pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                // A load-more appends while a refresh replaces. For example, a refresh that brings
                // 10 rows leaves 10, and a load-more that brings 10 more leaves 20.
                if (!srlRefresh.isLoading()) {
                    mDatas.clear();
                }
                List<?> list = parse(result);
                if (list != null) {
                    mDatas.addAll(list);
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
                // HttpClient calls this after both success and error, so the spinners always stop
                // and the empty view reflects whatever rows remain.
                mAdapter.notifyDataSetChanged();
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
                avNodata.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** The data filter of libraryPage and bookPage: the field contains the keyword. */
    private String likeFilter(String field) {
        Map<String, String> filter = new HashMap<>();
        filter.put("field", field);
        filter.put("op", "like");
        filter.put("val", keyword);
        // For the keyword "tax" and the field doc_name, this gives a JSON array holding one object
        // with field doc_name, op like and val tax. The key order follows the HashMap.
        return new Gson().toJson(Collections.singletonList(filter));
    }

    /** The result rows of one reply page, or null when it carries none. */
    private List<?> parse(String result) {
        Gson gson = new Gson();
        switch (type) {
            case "1":
                NetworkCourseBean coursePage = gson.fromJson(result, NetworkCourseBean.class);
                // Every reply bean nests its rows as data.data. When the outer data is absent, no
                // rows are added.
                return coursePage.getData() != null ? coursePage.getData().getData() : null;
            case "2":
                TopicBankBean topicBankBean = gson.fromJson(result, TopicBankBean.class);
                return topicBankBean.getData() != null ? topicBankBean.getData().getData() : null;
            case "3":
                LibraryEntity libraryEntity = gson.fromJson(result, LibraryEntity.class);
                return libraryEntity.getData() != null ? libraryEntity.getData().getData() : null;
            default:
                BookEntity bookEntity = gson.fromJson(result, BookEntity.class);
                return bookEntity.getData() != null ? bookEntity.getData().getData() : null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a keyword, for example when retried before any search, the spinner simply stops
        // and the list stays as it is.
        if (TextUtils.isEmpty(keyword)) {
            srlRefresh.finishRefresh();
            return;
        }
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(keyword)) {
            srlRefresh.finishLoadMore();
            return;
        }
        // The page is raised before the request is sent, so the page that was asked for becomes
        // the current one.
        page++;
        initData();
    }

    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
