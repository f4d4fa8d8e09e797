/*
 * Pages through the user's notes in a pull-to-refresh list. A refresh resets page to 1 and
 * replaces mDatas; a load-more raises page and appends to it. Each reply is parsed by Gson into
 * the nested NotePage classes. onFinished, the xUtils callback that ends each request, then
 * redraws the list, ends the active gesture and shows the empty view when mDatas is empty.
 * onCreate and the empty view's button both start the same auto refresh.
 */
package com.tk160.yicai.moudule.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BaseCommonAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's course notes (user/noteList), newest first: class and lesson, the note and its time.
 */
public class ClassNotesActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    /** One page of the user/noteList reply. */
    static class NotePage {
        /**
         * Gson fills these fields by name, so they must keep the reply's JSON keys: the outer data
         * holds an inner data, which is the list of notes.
         */
        Data data;

        static class Data {
            List<Note> data;
        }
    }

    /**
     * Field names match the keys of one note in the reply, one to one, for Gson.
     */
    static class Note {
        String lesson_name;
        String class_name;
        String content;
        String create_time;
    }

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvNotes;
    private AbnormalView avNodata;
    private BaseCommonAdapter<Note> mAdapter;
    private List<Note> mDatas = new ArrayList<>();
    /**
     * The page most recently requested: 1 after a refresh, and one higher after each load-more.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_class_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is only assigned in initView, so this call relies on super.onCreate having
        // already run initView. autoRefresh then triggers onRefresh and the first request.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvNotes = (RecyclerView) findViewById(R.id.rv_notes);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvNotes.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseCommonAdapter<Note>(this, R.layout.item_class_note, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Note note, int position) {
                // Class and lesson are joined by two spaces into one title line.
                holder.setText(R.id.tv_note_title, note.class_name + "  " + note.lesson_name);
                holder.setText(R.id.tv_note_content, note.content);
                holder.setText(R.id.tv_note_time, note.create_time);
            }
        };
        rvNotes.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", "" + page);
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/noteList", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                // isLoading is true while a load-more runs, so a load-more keeps the rows already
                // shown while a refresh clears them before adding page 1. For example, 10 rows
                // plus a second page of 10 gives 20 rows.
                if (!srlRefresh.isLoading()) {
                    mDatas.clear();
                }
                NotePage notePage = new Gson().fromJson(result, NotePage.class);
                // A reply with no data object or no list adds nothing. After a refresh the list is
                // then empty, and onFinished shows the empty view.
                if (notePage.data != null && notePage.data.data != null) {
                    mDatas.addAll(notePage.data.data);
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
                // Both gestures are finished because either one may have started this request.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
                // When the list is empty, AbnormalView is shown; its button calls OnClickListener
                // to try again.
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
        // page is raised before the request, so initData asks for the next page.
        page++;
        initData();
    }

    @Override
    public void OnClickListener(View view) {
        // Retrying from the empty view goes through autoRefresh, and onRefresh then resets page to
        // 1.
        srlRefresh.autoRefresh();
    }
}
