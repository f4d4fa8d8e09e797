/*
 * Lets the user report an error in one question. startAction packs the question into the intent,
 * initView unpacks it, renders its title as rich text and wires the submit button to submit.
 * submit posts the trimmed text with the item id and the login token, and the screen closes only
 * when the reply's JSON code is 200.
 */
package com.tk160.yicai.moudule.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.rich.RichText;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Error report (纠错) on one question (extra "data"): shows the question and sends the user's text
 * with its item id to Items/feedback.
 */
public class TopicBackActivity extends BaseActivity {

    private EditText etContent;
    private ChapterHomeworkResult mData;

    /**
     * The question goes in under the "data" key and initView reads it back with
     * getSerializableExtra under the same key, so both sides must keep that key.
     */
    public static void startAction(ChapterHomeworkResult data, Context ctx) {
        Intent intent = new Intent(ctx, TopicBackActivity.class);
        intent.putExtra("data", data);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_back;
    }

    @Override
    protected void initView() {
        // mData must be set here before any tap, since submit reads its item id.
        mData = (ChapterHomeworkResult) getIntent().getSerializableExtra("data");
        RichText rtTitle = (RichText) findViewById(R.id.rt_back_title);
        rtTitle.setRichText(mData.getTitle());
        etContent = (EditText) findViewById(R.id.et_back_content);
        findViewById(R.id.bt_back_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming first means input of only spaces counts as empty: it is refused with a toast
        // and no request is sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast("请输入纠错内容");
            return;
        }
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("itemId", mData.getItem_id());
        pam.put("content", content);
        // Read raw: a refused report (code other than 200) has already been toasted.
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/Items/feedback", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is parsed by hand; malformed JSON lands in the catch, shows "提交失败"
                    // and leaves the screen open.
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200) {
                        // The server's msg is preferred; "提交成功" shows only when the reply has no
                        // msg field.
                        AppToast.showToast(json.optString("msg", "提交成功"));
                        finish();
                    }
                } catch (Exception e) {
                    AppToast.showToast("提交失败");
                }
            }

            @Override
            public void onError(String msg) {
                // Transport failures are shown as a toast and leave the typed text in place for
                // another try.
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
