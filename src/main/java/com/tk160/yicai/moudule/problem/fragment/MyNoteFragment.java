/*
 * Lets the user write or edit their own note on a question held in a ChapterHomeworkResult passed
 * through the fragment arguments. init reads that result and binds the views, and refreshUi sets
 * the editor text and button label from whether a note already exists. onClick validates the
 * input, and intAddData posts it to the saveNote endpoint. On success the returned note replaces
 * the stored one and refreshUi runs again, so the screen switches from publish mode to edit mode.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.dao.entity.AddNoteBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.ObjectUtil;
import com.tk160.yicai.utlis.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyNoteFragment extends BaseFragment implements View.OnClickListener {


    private EditText etContent;
    private Button btnPublish;
    /**
     * Read from the "data" argument in init; whether its note field is empty decides create versus
     * edit mode in every method below.
     */
    private ChapterHomeworkResult mData;

    /**
     * Stores the result under the "data" key that init reads back, so the data travels with the
     * fragment's arguments.
     */
    public static Fragment getInstance(ChapterHomeworkResult data) {
        MyNoteFragment fragment = new MyNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_my_notes;
    }

    @Override
    protected void init() {
        mData = (ChapterHomeworkResult) getArguments().getSerializable("data");

        etContent = (EditText) rootView.findViewById(R.id.et_content);
        btnPublish = (Button) rootView.findViewById(R.id.btn_publish);
        btnPublish.setOnClickListener(this);
        refreshUi();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnPublish) {
            // With no saved note, only blank input after trimming is rejected. With a saved note,
            // input identical to the saved content is rejected: for example, saved "abc" and typed
            // " abc " both trim to "abc", so a toast is shown and no request is sent.
            if (ObjectUtil.isNullOrEmpty(mData.getMynote())) {
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    AppToast.showToast("请输入笔记");
                } else {
                    intAddData();
                }
            } else {
                if (TextUtils.equals(etContent.getText().toString().trim(), mData.getMynote().getContent())) {
                    AppToast.showToast("请修改笔记");
                } else {
                    intAddData();
                }
            }


        }
    }

    private void intAddData() {
        ProgressDialogUtil.getInstance().startLoad(getActivity(), "正在提交");
        Map<String, Object> map = new HashMap();
        map.put("itemId", mData.getItem_id());
        map.put("token", App.getToken());
        map.put("status", "2");
        map.put("content", etContent.getText().toString().trim());
        // An empty noteId is sent for a new note; otherwise the saved note's id goes with the
        // content so the same note is saved again.
        map.put("noteId", ObjectUtil.isNullOrEmpty(mData.getMynote()) ? "" : mData.getMynote().getNote_id());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/Items/saveNote", map, new BaseCallback<AddNoteBean>(AddNoteBean.class) {
            @Override
            public void onSuccess(AddNoteBean data) {
                AppToast.showToast("发布成功");
                // Keeps the server's returned note so later clicks compare against its content and
                // send its id.
                mData.setMynote(data.getData());
                refreshUi();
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
                // Runs after success or error alike, so the progress dialog started at the top of
                // intAddData is dismissed either way.
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });

    }

    private void refreshUi() {

        // Setting the text here replaces whatever the user typed with the saved content.
        if (!ObjectUtil.isNullOrEmpty(mData.getMynote())) {
            etContent.setText(mData.getMynote().getContent());
            btnPublish.setText("确认修改");
        } else {
            etContent.setText("");
            etContent.setHint("请输入");
            btnPublish.setText("确认发布");
        }

    }
}
