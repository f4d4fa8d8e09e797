/*
 * Collects the note text for the lesson id passed in through startAction and posts it, with the
 * stored token, to user/addNote. A 200 reply shows the server's msg and closes the screen. Any
 * other code leaves the screen open with the text still in place, so it can be saved again.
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
import com.tk160.yicai.utlis.AppToast;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a note on one lesson (extra "lessonId") and saves it with user/addNote; the saved note
 * then shows in ClassNotesActivity.
 */
public class AddNotesActivity extends BaseActivity {

    private EditText etContent;
    private String lessonId;

    /**
     * Puts lessonId under the extra that initView reads back. A null id travels through unchanged
     * and is sent as the lessonId value.
     */
    public static void startAction(String lessonId, Context ctx) {
        Intent intent = new Intent(ctx, AddNotesActivity.class);
        intent.putExtra("lessonId", lessonId);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_notes;
    }

    @Override
    protected void initView() {
        lessonId = getIntent().getStringExtra("lessonId");
        etContent = (EditText) findViewById(R.id.et_note_content);
        findViewById(R.id.bt_note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Emptiness is judged on the trimmed text, and the trimmed text is what gets sent, so
        // leading and trailing blanks are not sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast("请输入笔记内容");
            return;
        }
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("lessonId", lessonId);
        pam.put("content", content);
        // Read raw: a refused save (code other than 200) has already been toasted.
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/addNote", pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200) {
                        // optString falls back to 保存成功 only when the reply has no msg entry.
                        AppToast.showToast(json.optString("msg", "保存成功"));
                        finish();
                    }
                } catch (Exception e) {
                    // Reached when the reply cannot be parsed as JSON; the screen stays open with
                    // its text.
                    AppToast.showToast("保存失败");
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
