/*
 * Lists orders a page at a time under a three-tab filter. The selected tab's position indexes
 * STATUS, so each request sends the status of the tab on screen, or none for 全部. Selecting another
 * tab calls autoRefresh, which resets page to 1 through onRefresh and replaces the list. mDatas is
 * shared with the adapter: a refresh clears it on success, a load-more appends to it, and
 * onFinished redraws, ends the gesture and shows AbnormalView when the list is empty.
 */
package com.tk160.yicai.moudule.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
 * The user's orders (order/index), newest first, in three tabs: all, unpaid, paid. The extra
 * "index" picks the tab shown first (the shop screens pass 1, the unpaid orders).
 */
public class MyOrderActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    /** One page of the order/index reply. */
    static class OrderPage {
        /**
         * Field names follow the reply's JSON keys for Gson: data.data is the list of orders.
         */
        Data data;

        static class Data {
            List<Order> data;
        }
    }

    static class Order {
        String order_sn;
        String name;
        String price;
        /**
         * "0" is shown as 待付款. Any other value, including a missing one, is shown as 已付款.
         */
        String status;
        String create_time;
    }

    /**
     * TITLES and STATUS run in parallel: tab i shows TITLES[i] and filters by STATUS[i], so the
     * two must change together. For example, tab 2, 已付款, sends status "1".
     */
    private static final String[] TITLES = {"全部", "待付款", "已付款"};
    /** The order/index status of each tab; "" sends none. */
    private static final String[] STATUS = {"", "0", "1"};

    private TabLayout tlOrder;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvOrder;
    private AbnormalView avNodata;
    private BaseCommonAdapter<Order> mAdapter;
    private List<Order> mDatas = new ArrayList<>();
    /**
     * The page last requested. It goes back to 1 on each refresh, including each tab change.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is already set because super.onCreate has run initView. The first load uses
        // whichever tab initView selected.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        tlOrder = (TabLayout) findViewById(R.id.tl_order);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);

        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseCommonAdapter<Order>(this, R.layout.item_my_order, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Order order, int position) {
                holder.setText(R.id.tv_order_name, order.name);
                holder.setText(R.id.tv_order_price, "¥" + order.price);
                holder.setText(R.id.tv_order_sn, "订单号：" + order.order_sn);
                holder.setText(R.id.tv_order_time, order.create_time);
                holder.setText(R.id.tv_order_status, "0".equals(order.status) ? "待付款" : "已付款");
            }
        };
        rvOrder.setAdapter(mAdapter);

        // Tabs are added in TITLES order, so each tab's position is also its index into STATUS.
        for (String title : TITLES) {
            tlOrder.addTab(tlOrder.newTab().setText(title));
        }
        // The extra picks the starting tab, and 0 when it is absent. For example, 1 opens 待付款, and
        // the first request sends status "0".
        tlOrder.getTabAt(getIntent().getIntExtra("index", 0)).select();
        // Added after the first selection, so only the user's tab changes reload.
        tlOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                srlRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", "" + page);
        // Read when each request is built, so the filter always matches the tab selected at that
        // moment.
        String status = STATUS[tlOrder.getSelectedTabPosition()];
        // 全部 maps to "", and the request then carries no status key at all.
        if (!status.isEmpty()) {
            pam.put("status", status);
        }
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/order/index", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                // A load-more keeps the orders already shown and appends to them. A refresh, such
                // as after a tab change, replaces them with page 1 of the new filter.
                if (!srlRefresh.isLoading()) {
                    mDatas.clear();
                }
                OrderPage orderPage = new Gson().fromJson(result, OrderPage.class);
                // A reply with no data or no list adds nothing. After a refresh the tab is then
                // empty and the empty view is shown.
                if (orderPage.data != null && orderPage.data.data != null) {
                    mDatas.addAll(orderPage.data.data);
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
        // page is raised before initData, so the request asks for the next page under the same
        // tab's filter.
        page++;
        initData();
    }

    @Override
    public void OnClickListener(View view) {
        // Retrying from the empty view reloads the selected tab from page 1.
        srlRefresh.autoRefresh();
    }
}
