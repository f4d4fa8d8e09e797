/*
 * Creates an order and pays for it. onCreate makes mHandler, registers for events and calls
 * loadOrder, which posts the product id with type "4" to order/create. show keeps the returned
 * order and prints its name, order number and price. The pay button hands the order number to
 * PayTask on a new thread, which reports 200 or 201 to mHandler; onPaid then closes the screen on
 * Tag "5".
 */
package com.tk160.yicai.moudule.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.OrderEntiy;
import com.tk160.yicai.entity.connector.MyHandler;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import payment.PayTask;

/**
 * Confirms and pays for a question-bank product (extra productId): creates its order
 * (order/create, type 4) and pays it with PayTask off the main thread. MyHandler turns the result
 * into EventBusValue Tag "5" (paid), on which this screen closes, or a "支付失败" toast.
 * NetworkConfirmOrderActivity pays an order that was made before it opened.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvOrderSn;
    private TextView tvPrice;
    /**
     * Null until order/create succeeds. The pay button checks it, so paying is refused before an
     * order exists.
     */
    private OrderEntiy.DataBean order;
    /**
     * Created in onCreate, before any pay tap can use it; the payment thread reports back through
     * it.
     */
    private MyHandler mHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.bt_pay).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new MyHandler(mContext);
        // Registration must happen before paying, because onPaid only receives events posted while
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadOrder();
    }

    /** Creates the order of the product and shows it. */
    protected void loadOrder() {
        // Called from onCreate; a failure only toasts and leaves order null.
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("productId"));
        map.put("type", "4");
        map.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/order/create", map, new BaseCallback<OrderEntiy>(OrderEntiy.class) {
            @Override
            public void onSuccess(OrderEntiy result) {
                show(result.getData());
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

    /** The order to pay, shown on the screen. */
    protected void show(OrderEntiy.DataBean order) {
        // Kept for onClick, which pays with its order_sn.
        this.order = order;
        tvName.setText(order.getName());
        tvOrderSn.setText("订单号：" + order.getOrder_sn());
        tvPrice.setText("应付：¥" + order.getPrice());
    }

    @Override
    public void onClick(View v) {
        if (order == null) {
            // Also shown while the create request is still running, or after it failed.
            AppToast.showToast("订单创建失败");
        } else {
            // Read on the main thread before the worker starts, so the worker never touches the
            // field.
            final String orderInfo = order.getOrder_sn();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(ConfirmOrderActivity.this).pay(orderInfo);
                    // Only resultStatus "9000" is sent as 200; any other value, or none, becomes
                    // 201.
                    mHandler.sendEmptyMessage("9000".equals(result.get("resultStatus")) ? 200 : 201);
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPaid(EventBusValue value) {
        // Other tags posted on the bus are ignored here.
        if ("5".equals(value.Tag)) {
            AppToast.showToast("支付成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering ends event delivery to a closed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
