/*
 * Reads examId, productId and an optional price from the intent. On tap it sends the trimmed code
 * with those ids and the token to product/activate. Replies and errors are written to tvMsg rather
 * than toasted; success is the exception, which toasts and closes.
 */
package com.tk160.yicai.moudule.problem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Activates a question-bank product with an activation code (product/activate). Only a reply with
 * code 200 counts as activated; any other reply leaves the product locked and shows the server's
 * msg.
 */
public class QuestionActivateActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCode;
    private TextView tvMsg;
    /**
     * Set only from the intent extras and sent as they are, so an extra the caller left out goes
     * as null.
     */
    private String examId;
    private String productId;

    @Override
    protected int getContentView() {
        return R.layout.activity_question_activate;
    }

    @Override
    protected void initView() {
        examId = getIntent().getStringExtra("examId");
        productId = getIntent().getStringExtra("productId");
        String goodPrice = getIntent().getStringExtra("goodPrice");
        etCode = (EditText) findViewById(R.id.et_code);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        // The price row shows only when the caller passed a non-empty goodPrice.
        tvPrice.setVisibility(TextUtils.isEmpty(goodPrice) ? View.GONE : View.VISIBLE);
        tvPrice.setText("题库价格：¥" + goodPrice);
        findViewById(R.id.bt_activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Blank or space-only input only toasts, and no request is made.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            AppToast.showToast("请输入激活码");
        } else {
            activate(code);
        }
    }

    private void activate(String code) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("examId", examId);
        pam.put("productId", productId);
        pam.put("code", code);
        // The raw reply is read, so a refusal is never taken for success.
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/product/activate", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that is not valid JSON lands in the catch and shows "激活失败" on tvMsg;
                    // the screen stays open for a retry.
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        AppToast.showToast("激活成功");
                        finish();
                    } else {
                        // Any code other than 200 shows the server's msg and keeps the screen
                        // open, so the user can correct the code.
                        tvMsg.setText(object.optString("msg"));
                    }
                } catch (Exception e) {
                    tvMsg.setText("激活失败");
                }
            }

            @Override
            public void onError(String msg) {
                // Transport errors also go to tvMsg, replacing any earlier message.
                tvMsg.setText(msg);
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
