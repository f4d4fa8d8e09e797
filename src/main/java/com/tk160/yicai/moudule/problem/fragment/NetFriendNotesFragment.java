/*
 * Shows other users' notes for a question in a pull-to-refresh, load-more list and lets the user
 * like them. init wires the list, adapter and like callback, then autoRefresh fires onRefresh,
 * which resets the page and calls intData. intData reads the question id from the host activity's
 * intent and posts to noteList. It then either replaces or appends the results depending on
 * whether a load-more is in progress. The page field is shared between the listeners and the
 * callbacks, which roll it back when a load-more fails, and intLike posts a like and patches the
 * liked note in place before redrawing.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.TiocCommentFragmentAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.dao.entity.NoteBean;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.TiocCommenTEntity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class NetFriendNotesFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView questionnotesRv;
    /**
     * Page number starting at 1; onRefresh resets it and onLoadMore advances it before each
     * request.
     */
    private int page = 1;
    /**
     * The same list instance is given to the adapter, so clearing it in the callbacks empties what
     * the adapter holds.
     */
    private List<NoteBean> comments = new ArrayList<>();
    private SmartRefreshLayout questionnotesRl;
    private AbnormalView avNodata;
    private SmartRefreshLayout srlRefresh;
    private TiocCommentFragmentAdapter tiocCommentFragmentAdapter;


    @Override
    protected int setContentView() {
        return R.layout.fragment_net_friend_notes;
    }

    @Override
    protected void init() {
        questionnotesRl = (SmartRefreshLayout) rootView.findViewById(R.id.questionnotes_rl);
        questionnotesRv = (RecyclerView) rootView.findViewById(R.id.questionnotes_rv);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        questionnotesRl.setOnRefreshLoadMoreListener(this);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        questionnotesRv.setLayoutManager(mLayoutManager);
        tiocCommentFragmentAdapter =
                new TiocCommentFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        questionnotesRv.setAdapter(tiocCommentFragmentAdapter);
        tiocCommentFragmentAdapter.setLikeOnClickListener(new TiocCommentFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(NoteBean note) {
                intLike(note);

            }
        });
        // Triggers onRefresh, so the first page is requested as soon as the views are ready.
        questionnotesRl.autoRefresh();
    }

    /**
     * Likes a note and updates its like count.
     *
     * @param note the note to like
     */
    public void intLike(NoteBean note) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("noteId", note.getNote_id());
        pam.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/Items/addNoteFabulous", pam, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean data) {

                // The payload is parsed from its string form; bad JSON or a missing fabulous_count
                // is only printed, and the list is still redrawn below.
                Object object=data.getData();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String fabulous_count = jsonObject.getString("fabulous_count");
                    note.setFabulous(fabulous_count);
                    // Marks the note as liked locally so its row can show it without reloading the
                    // list.
                    note.setIs_fabulous("1");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                tiocCommentFragmentAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("点赞失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void intData(String page) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("page", page);
        pam.put("limit", 100);
        // The item id comes from the host activity's intent extra "data", not from fragment
        // arguments, so the activity must carry that extra.
        ChapterHomeworkResult chapterHomeworkResult = (ChapterHomeworkResult) getActivity().getIntent().getSerializableExtra("data");

        pam.put("itemId", chapterHomeworkResult.getItem_id() + "");
        pam.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/Items/noteList", pam, new BaseCallback<TiocCommenTEntity>(TiocCommenTEntity.class) {
            @Override
            public void onSuccess(TiocCommenTEntity data) {
                // A refresh replaces the rows, while a load-more keeps the existing rows and the
                // new page is added after them.
                if (!questionnotesRl.isLoading()) {
                    comments.clear();
                }
                List<NoteBean> commenTEntities = data.getData().getData();

                tiocCommentFragmentAdapter.addAll(commenTEntities);
                // The empty state is chosen from the shared list after adding, so a refresh that
                // returns no notes hides the list and shows the placeholder.
                if (comments.size() == 0 || comments == null) {
                    avNodata.setVisibility(View.VISIBLE);
                    questionnotesRv.setVisibility(View.GONE);
                } else {
                    avNodata.setVisibility(View.GONE);
                    questionnotesRv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                if (!questionnotesRl.isLoading()) {
                    comments.clear();
                } else {
                    // Undoes the increment from onLoadMore so the failed page is requested again:
                    // for example, page 3 fails, page drops to 2, and the next load-more asks for
                    // 3.
                    NetFriendNotesFragment.this.page--;
                }
                tiocCommentFragmentAdapter.notifyDataSetChanged();
                avNodata.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both calls run whichever gesture started the request, so the header or footer
                // indicator stops after success or failure.
                questionnotesRl.finishRefresh();
                questionnotesRl.finishLoadMore();
            }
        });

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onRefresh(RefreshLayout rl) {
        page = 1;
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout rl) {
        page++;
        intData(page + "");
    }

}
