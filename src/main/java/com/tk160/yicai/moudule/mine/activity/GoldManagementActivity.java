/*
 * Shows the coin balance and lets the user top it up. initView first shows the stored balance,
 * then loadBalance asks /user/info. On code 200 it writes the server's figure to shared
 * preferences and redisplays it through App.getBalance. recharge runs the payment on a new thread
 * and sends 200 or 201 to MyHandler. A paid recharge comes back as an EventBus event, which onPaid
 * answers on the main thread with a toast and another loadBalance.
 */
package com.tk160.yicai.moudule.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.connector.MyHandler;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import payment.PayTask;

/**
 * The user's study coins: the stored balance until /user/info answers with the current one (then
 * stored too), and a recharge of the amount entered, paid with
 * PayTask off the main thread. MyHandler turns the result into EventBusValue Tag "5" (paid) or a
 * "支付失败" toast.
 */
public class GoldManagementActivity extends BaseActivity {

    private TextView tvBalance;
    private EditText etAmount;
    /**
     * Created in initView with this screen. The thread started by recharge reports its result only
     * through this handler.
     */
    private MyHandler mHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_gold_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can start, because the Tag "5" event is how a paid
        // recharge reaches this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        tvBalance = (TextView) findViewById(R.id.tv_gold_balance);
        etAmount = (EditText) findViewById(R.id.et_gold_amount);
        // The stored value is shown first, so the label has a figure while the request is out.
        tvBalance.setText(App.getBalance());
        loadBalance();
        // Created before the recharge button is wired, so recharge, reachable only from that
        // button, always finds it set.
        mHandler = new MyHandler(this);
        findViewById(R.id.bt_gold_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /** Shows and stores the server's balance; a failed request leaves the stored one shown. */
    private void loadBalance() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/info", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200) {
                        // The figure is saved first and the label is then filled from
                        // App.getBalance, so the label shows what App.getBalance returns after the
                        // save.
                        String balance = json.getJSONObject("data").optString("balance");
                        SharedPrefUtil.getInstance().putString("com.tk160.yicaibalance", balance);
                        tvBalance.setText(App.getBalance());
                    }
                } catch (Exception e) {
                    // An unreadable reply leaves the stored balance shown.
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void recharge() {
        final String amount = etAmount.getText().toString().trim();
        // Only emptiness is checked. The trimmed text goes into the order string, so "50" becomes
        // "recharge=50".
        if (TextUtils.isEmpty(amount)) {
            AppToast.showToast("请输入充值金额");
            return;
        }
        // pay returns only with its result map, so it runs on its own thread. The outcome reaches
        // the screen only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(GoldManagementActivity.this).pay("recharge=" + amount);
                // A resultStatus of "9000" maps to 200, the paid case in MyHandler. Any other
                // status, or none at all, maps to 201.
                mHandler.sendEmptyMessage("9000".equals(result.get("resultStatus")) ? 200 : 201);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPaid(EventBusValue value) {
        // Other tags on this event type are ignored. The new balance is fetched by loadBalance
        // rather than added locally.
        if ("5".equals(value.Tag)) {
            AppToast.showToast("充值成功");
            loadBalance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
