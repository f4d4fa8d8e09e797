/*
 * Lets the user write or edit a personal note on the item passed to the host activity in the
 * "data" extra. lazyLoad fetches any existing note into data and switches the form between "new"
 * mode (radio group shown, button "发表") and "edit" mode (radio group hidden, button "修改", old text
 * filled in). The button label chosen there then drives onClick's checks. intAddData sends the
 * text, status and noteId, and closes the activity on success. Both requests show a progress
 * dialog that is closed in onFinished.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.entity.TopicNetesEntity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class TopicNotesFragment extends BaseFragment implements View.OnClickListener {
    private EditText evaluationfragmentEtContent;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private Button bt;
    /**
     * Note text as loaded from the server; onClick compares against it to block saving an
     * unchanged note in edit mode.
     */
    private String content;
    /**
     * Result of the last myNote fetch; intAddData needs it non-null, and its id tells new and
     * existing notes apart.
     */
    private TopicNetesEntity.DataBean data;

    @Override
    protected int setContentView() {
        return R.layout.fragment_topic_notes;
    }

    @Override
    protected void init() {
        evaluationfragmentEtContent = (EditText) rootView.findViewById(R.id.evaluationfragment_et_content);
        rg = (RadioGroup) rootView.findViewById(R.id.rg);
        rb1 = (RadioButton) rootView.findViewById(R.id.rb1);
        rb2 = (RadioButton) rootView.findViewById(R.id.rb2);
        bt = (Button) rootView.findViewById(R.id.bt);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        intData();
    }

    private void intData() {
        // Both requests read the item id from the host activity's "data" extra, so that extra must
        // be a ChapterHomeworkResult or the cast fails.
        ProgressDialogUtil.getInstance().startLoad(getActivity(), "正在请求数据");
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", "" + ((ChapterHomeworkResult) getActivity().getIntent().getSerializableExtra("data")).getItem_id());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/Items/myNote", map, new BaseCallback<TopicNetesEntity>(TopicNetesEntity.class) {
            @Override
            public void onSuccess(TopicNetesEntity result) {
                data = result.getData();
                // A non-empty id means a note already exists, so the form switches to edit mode.
                if (!TextUtils.isEmpty( data.getId())){
                    // In edit mode the radio group is hidden, but the buttons are still checked
                    // from the saved status, so intAddData resends the same status.
                    rg.setVisibility(View.GONE);
                    bt.setText("修改");
                    content = data.getContent();
                    evaluationfragmentEtContent.setText(content);
                    // Status "2" maps to rb1 and any other value to rb2, matching intAddData,
                    // which sends "2" for rb1 and "0" otherwise.
                    if ("2".equals(data.getStatus())){
                        rb1.setChecked(true);
                    }else{
                        rb2.setChecked(true);
                    }
                }else {
                    rg.setVisibility(View.VISIBLE);
                    bt.setText("发表");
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
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });
    }

    private void intAddData() {
        ProgressDialogUtil.getInstance().startLoad(getActivity(), "正在提交");
        // data is still null if the initial fetch has not succeeded; the dialog opened just above
        // is closed here because no request will reach onFinished.
        if (data==null){
            AppToast.showToast(" 发表笔记失败");
            ProgressDialogUtil.getInstance().stopLoad();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", "" + ((ChapterHomeworkResult) getActivity().getIntent().getSerializableExtra("data")).getItem_id());
        map.put("token", App.getToken());
        map.put("status", rb1.isChecked()?"2":"0");
        map.put("content", evaluationfragmentEtContent.getText().toString());
        // An empty noteId marks a new note; otherwise the existing note's id is sent so it is
        // updated.
        map.put("noteId", TextUtils.isEmpty(data.getId())?"":data.getId());
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/Items/saveNote", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                AppToast.showToast(""+result.getMsg());
                // Closing the host activity on success returns the user to the previous screen
                // once the note is saved.
                getActivity().finish();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(""+msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view==rb1){
        }else if (view==rb2){

        }else if (view==bt){
            // The button label doubles as the mode flag: empty text is refused only when creating,
            // and unchanged text (equal to content) is refused only when editing.
            if (TextUtils.isEmpty(evaluationfragmentEtContent.getText().toString())&&"发表".equals(bt.getText().toString())){
                AppToast.showToast("请输入笔记。。");
                return;
            }
            if (evaluationfragmentEtContent.getText().toString().equals(content)&&"修改".equals(bt.getText().toString())){
                AppToast.showToast("请修改你的笔记。。");
                return;
            }
            intAddData();
        }
    }
}
