/*
 * Loads filter options from the server into three single-choice grids, then starts a new
 * TopicActivity session with the choices. initView binds the views, initEvent sets up adapters and
 * listeners, and initData posts the token to the filter endpoint and fills the grids. On confirm,
 * each non-empty selection is written into TopicClient's shared parameter map, TopicClient.clear()
 * is called, TopicActivity is started and this screen finishes. A section whose list stays empty
 * after the request is hidden.
 */
package com.tk160.yicai.topic.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.SectionFilterAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.KnowFilterBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.NoDoubleClickListener;
import com.tk160.yicai.view.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionFilterActivity extends BaseActivity {


    private LinearLayout llIsshow;
    private LinearLayout llOne;
    private TextView tvOne;
    private RecyclerView rvOne;
    private LinearLayout llTwo;
    private TextView tvTwo;
    private RecyclerView rvTwo;
    private LinearLayout llThree;
    private TextView tvThree;
    private RecyclerView rvThree;
    private TextView tvConfirm;
    /**
     * Each of the three lists goes to one SectionFilterAdapter; onFinished reads the sizes of
     * these same fields to decide which section to show.
     */
    private List<KnowFilterBean.DataBean.ItemTypeListBean> itemtypes = new ArrayList<>();
    private SectionFilterAdapter itemtypesAdapter;
    private List<Integer> numbers = new ArrayList<>();
    private SectionFilterAdapter numbersAdapter;
    private List<KnowFilterBean.DataBean.TypeListBean> types = new ArrayList<>();
    private SectionFilterAdapter typesAdapter;

    /**
     * These hold the last confirmed selections, set only inside the confirm click handler.
     */
    private String itemType;
    private String num;
    private String type;
    private NavigationBar nbAgre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent dereferences rvOne, tvConfirm and nbAgre, so it relies on initView having
        // assigned them during super.onCreate; otherwise these calls throw a NullPointerException.
        initEvent();

        initData();


    }

    private void initEvent() {
        rvOne.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvTwo.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvThree.setLayoutManager(new GridLayoutManager(mContext, 3));

        itemtypesAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, itemtypes);
        numbersAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, numbers);
        typesAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, types);
        // All three adapters start with position 0 as their default before any data arrives.
        itemtypesAdapter.setDefaultPos(0);
        numbersAdapter.setDefaultPos(0);
        typesAdapter.setDefaultPos(0);
        rvOne.setAdapter(itemtypesAdapter);
        rvTwo.setAdapter(numbersAdapter);
        rvThree.setAdapter(typesAdapter);

        itemtypesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A click only moves the selection inside its own adapter; nothing is saved until
                // confirm.
                itemtypesAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        numbersAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                numbersAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        typesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                typesAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                itemType = itemtypesAdapter.getSelectedValue();
                num = numbersAdapter.getSelectedValue();
                type = typesAdapter.getSelectedValue();
                // Empty selections are skipped rather than written, so an earlier value for that
                // key stays in the shared map. For example, if num is empty, a "num" entry from a
                // previous filter remains and goes into the next session.
                if (!TextUtils.isEmpty(itemType)) {
                    TopicClient.getInstance().getPam().put("itemType", itemType);
                }
                if (!TextUtils.isEmpty(num)) {
                    TopicClient.getInstance().getPam().put("num", num);
                }
                if (!TextUtils.isEmpty(type)) {
                    TopicClient.getInstance().getPam().put("type", type);
                }
                // The parameters are written before clear() and before TopicActivity starts, so
                // the new screen sees this filter.
                TopicClient.getInstance().clear();
                mContext.startActivity(new Intent(mContext,TopicActivity.class));
                finish();
            }
        });
        nbAgre.setOnBackListen(new NavigationBar.OnBackListen() {
            @Override
            public void back() {
                finish();
            }
        });
    }

    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        // Only the token is sent; the response is parsed into KnowFilterBean by the callback.
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/know/getFilterList", pam, new BaseCallback<KnowFilterBean>(KnowFilterBean.class) {
            @Override
            public void onSuccess(KnowFilterBean result) {
                // Assumes getData() is non-null; each list is handled on its own, and a null list
                // clears its grid instead of keeping older options.
                if (result.getData().getItem_type_list() != null) {
                    itemtypesAdapter.replaceAll(result.getData().getItem_type_list());
                } else {
                    itemtypesAdapter.clear();
                }
                if (result.getData().getNum_list() != null) {
                    numbersAdapter.replaceAll(result.getData().getNum_list());
                } else {
                    numbersAdapter.clear();
                }
                if (result.getData().getType_list() != null) {
                    typesAdapter.replaceAll(result.getData().getType_list());
                } else {
                    typesAdapter.clear();
                }
            }

            @Override
            public void onError(String msg) {
                // A failed request empties all three grids, so onFinished then hides every
                // section, and the message is shown as a toast.
                itemtypesAdapter.clear();
                numbersAdapter.clear();
                typesAdapter.clear();
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // For example, if the server returns an item-type list of 4 and null for the
                // others, only llOne stays visible.
                llOne.setVisibility(itemtypes.size() > 0 ? View.VISIBLE : View.GONE);
                llTwo.setVisibility(numbers.size() > 0 ? View.VISIBLE : View.GONE);
                llThree.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_section_filter;
    }

    @Override
    protected void initView() {
        llIsshow = (LinearLayout) findViewById(R.id.ll_isshow);
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        llOne = (LinearLayout) findViewById(R.id.ll_one);
        tvOne = (TextView) findViewById(R.id.tv_one);
        rvOne = (RecyclerView) findViewById(R.id.rv_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        rvTwo = (RecyclerView) findViewById(R.id.rv_two);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        tvThree = (TextView) findViewById(R.id.tv_three);
        rvThree = (RecyclerView) findViewById(R.id.rv_three);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }
}
