/*
 * Shows a course preview with two tabs ("试听" and "详情") and bottom actions for back, orders, phone
 * service, add-to-cart and apply. The tabs are two fragments created with the activity and paged
 * through a ViewPager tied to the TabLayout. Cart and apply both need a non-empty token, otherwise
 * the login screen opens. Both go through addToCart, which posts an order-create request built
 * from the intent's "packagecalssid" and "target_type" extras. Type 1 only confirms with a toast;
 * type 2 moves on to NetworkConfirmOrderActivity carrying the created order.
 */
package com.tk160.yicai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.githang.statusbar.StatusBarCompat;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.AuditionTabLayoutAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.OrderEntiy;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.moudule.store.fragment.AuditionDetailsFragment;
import com.tk160.yicai.moudule.store.fragment.AuditionFragment;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.CallSerVice;
import com.tk160.yicai.utlis.SetTabLayout;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 试听
 */
public class AuditionActivity extends BaseActivity implements View.OnClickListener {

    private View auditionBack;
    private TabLayout auditionTl;
    private RelativeLayout auditionOrder;
    private ViewPager pager;
    /**
     * Tab titles by position; they must line up with mFragments, which the adapter receives
     * alongside them.
     */
    private String[] titles = new String[]{"试听", "详情"};
    private Fragment[] mFragments = new Fragment[]{new AuditionFragment(), new AuditionDetailsFragment()};//fragment数组
    private AuditionTabLayoutAdapter mAuditionTabLayoutAdapter;
    private LinearLayout auditionServiceLl;
    private LinearLayout auditionShoppingLl;
    private LinearLayout auditionApplyLl;
    /**
     * Overwritten from the intent on every addToCart call.
     */
    private String id = "";//商品id
    private String target_type = "";//商品类型

    @Override
    protected int getContentView() {
        return R.layout.activity_audition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        // Relies on pager and auditionTl already having been assigned by initView before this
        // point; otherwise the calls in initViewPager would hit null fields.
        initViewPager();
    }

    //    设置接收数据fragment
    private void initViewPager() {
        mAuditionTabLayoutAdapter = new AuditionTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        pager.setAdapter(mAuditionTabLayoutAdapter);
        //为TabLayout和ViewPager关联起来
        auditionTl.setupWithViewPager(pager);
        // Deferred with post so the indicator is adjusted after setupWithViewPager has created the
        // tabs and the current setup pass has finished, instead of during onCreate.
        pager.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(auditionTl, 20, 20);
            }
        });

    }

    @Override
    protected void initView() {
        auditionBack = findViewById(R.id.iv_top_left);
        auditionTl = (TabLayout) findViewById(R.id.audition_tl);
        auditionOrder = (RelativeLayout) findViewById(R.id.audition_order);
        pager = (ViewPager) findViewById(R.id.pager);
        auditionServiceLl = (LinearLayout) findViewById(R.id.audition_service_ll);
        auditionShoppingLl = (LinearLayout) findViewById(R.id.audition_shopping_ll);
        auditionApplyLl = (LinearLayout) findViewById(R.id.audition_apply_ll);
        auditionBack.setOnClickListener(this);
        auditionOrder.setOnClickListener(this);
        auditionServiceLl.setOnClickListener(this);
        auditionShoppingLl.setOnClickListener(this);
        auditionApplyLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.audition_order:
                // Opens the order list with "index" 1, the same extra BookActivity's order button
                // sends.
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class).putExtra("index", 1));
                break;
            case R.id.audition_service_ll:
                CallSerVice.callSerVicePhone("4000123456", this);
                break;
            case R.id.audition_shopping_ll:
                // Both purchase actions check the token first; without one the user is sent to
                // LoginActivity and no request is made.
                if (!TextUtils.isEmpty(App.getToken())) {
                    addToCart(1);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.audition_apply_ll:
                if (!TextUtils.isEmpty(App.getToken())) {
                    addToCart(2);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 创建订单：1 加入购物车，2 申请报名
     */
    private void addToCart(final int type) {
        // Extras are read fresh each time; if either is missing or empty, a failure toast is shown
        // and no request is sent.
        id = getIntent().getStringExtra("packagecalssid");
        target_type = getIntent().getStringExtra("target_type");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(target_type)) {
            AppToast.showToast("订单创建失败");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", target_type);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.quiz.example/order/create", map, new BaseCallback<OrderEntiy>(OrderEntiy.class) {
            @Override
            public void onSuccess(OrderEntiy result) {
                // type is final so the callback can tell the two actions apart: 1 only shows a
                // toast, and 2 opens the confirm page with the returned order.
                if (type == 1) {
                    AppToast.showToast("加入购物车成功");
                }
                if (type == 2) {
                    Intent intent = new Intent(AuditionActivity.this, NetworkConfirmOrderActivity.class);
                    intent.putExtra("orderTpye", "0");
                    // Passing result through putExtra needs OrderEntiy to be Serializable or
                    // Parcelable.
                    intent.putExtra("order", result);
                    startActivity(intent);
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

            }
        });
    }
}
