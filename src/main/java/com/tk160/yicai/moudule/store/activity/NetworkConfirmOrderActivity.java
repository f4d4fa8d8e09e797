package com.tk160.yicai.moudule.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.OrderEntiy;
import com.tk160.yicai.entity.connector.MyHandler;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.utlis.AppToast;

import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import payment.PayTask;

/**
 * Confirms and pays for a course order made by AuditionActivity (extra order). It pays with
 * PayTask off the main thread; MyHandler turns the result into EventBusValue Tag "5" (paid), on
 * which this screen closes, or a "支付失败" toast.
 */
public class NetworkConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private OrderEntiy.DataBean order;
    private MyHandler mHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_network_confirm_order;
    }

    @Override
    protected void initView() {
        order = ((OrderEntiy) getIntent().getSerializableExtra("order")).getData();
        ((TextView) findViewById(R.id.tv_name)).setText(order.getName());
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + order.getOrder_sn());
        ((TextView) findViewById(R.id.tv_price)).setText("应付：¥" + order.getPrice());
        findViewById(R.id.bt_pay).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new MyHandler(mContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        final String orderInfo = order.getOrder_sn();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(NetworkConfirmOrderActivity.this).pay(orderInfo);
                mHandler.sendEmptyMessage("9000".equals(result.get("resultStatus")) ? 200 : 201);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPaid(EventBusValue value) {
        if ("5".equals(value.Tag)) {
            AppToast.showToast("支付成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
