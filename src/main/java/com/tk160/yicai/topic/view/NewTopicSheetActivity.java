/*
 * Shows a six-column answer-sheet grid that lets the user pick a question, review answers or
 * restart, and sends the result back to the quiz screen. The list comes from TopicUtil.sheetItems
 * for a code chosen by the radio group. Each action ends by posting a TopicEvent on the default
 * EventBus and finishing, so whatever subscribes to TopicEvent does the actual jump or reset.
 * findViews must run before initData because it creates mAdapter.
 */
package com.tk160.yicai.topic.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.NewTopicSheetAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.topic.TopicUtil;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicEvent;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.presenter.TopicManager;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.Dialog.CommonDialog;
import com.tk160.yicai.view.Dialog.IDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewTopicSheetActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private RecyclerView gvSheet;
    private Button btnCheckAnswer;
    private Button btnNewTopic;
    private NewTopicSheetAdapter mAdapter;
    private List<ChapterHomeworkResult> data = new ArrayList<>();
    private RadioGroup rgSetsize;
    private View llBottom;

    /**
     * Puts the current position into the intent under the key "sheet".
     */
    public static void startAction(Context mContext, int currentItem) {
        Intent intent = new Intent(mContext, NewTopicSheetActivity.class);
        intent.putExtra("sheet", currentItem);
        mContext.startActivity(intent);
    }

    private void findViews() {
        backButton = findViewById(R.id.backButton);
        gvSheet = (RecyclerView) findViewById(R.id.rv_content);
        btnCheckAnswer = (Button) findViewById(R.id.btn_check_answer);
        btnNewTopic = (Button) findViewById(R.id.btn_new_topic);
        rgSetsize = (RadioGroup) findViewById(R.id.rg_setsize);
        llBottom = findViewById(R.id.ll_bottom);

        backButton.setOnClickListener(this);
        btnCheckAnswer.setOnClickListener(this);
        btnNewTopic.setOnClickListener(this);
        btnCheckAnswer.setOnClickListener(this);
        btnNewTopic.setOnClickListener(this);

        // The bottom bar is hidden only when the shared TopicManager reports ismContinue,
        // isOldShowAnswer is false and TopicClient has an empty or null submit URL; otherwise it
        // stays as the layout defines it.
        TopicManager topicManager = TopicClient.getInstance().getTopicManager();
        if (topicManager.ismContinue() && !topicManager.isOldShowAnswer() && TextUtils.isEmpty(TopicClient.getInstance().getSubmit_url())) {
            llBottom.setVisibility(View.GONE);
        }

        gvSheet.setLayoutManager(new GridLayoutManager(mContext, 6));
        mAdapter = new NewTopicSheetAdapter(mContext, data);
        gvSheet.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TopicEvent event = new TopicEvent();
                event.isjumpPos = true;
                // The event carries the item's own index field, not the adapter position, so a
                // filtered list still jumps to the right question.
                event.sheet = mAdapter.get(position).index;
                // Posts first and then finishes; the subscriber receives the jump while this
                // screen closes.
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgSetsize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each button swaps the whole list for TopicUtil.sheetItems with its own code; a
                // checked id not listed here leaves the list unchanged.
                switch (checkedId) {
                    case R.id.rb_all:
                        mAdapter.replaceAll(TopicUtil.sheetItems(123));
                        break;
                    case R.id.rb_wrong:
                        mAdapter.replaceAll(TopicUtil.sheetItems(124));
                        break;
                    case R.id.rb_notdone:
                        mAdapter.replaceAll(TopicUtil.sheetItems(125));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == btnCheckAnswer) {
            // Needs at least one item, because the jump target is taken from get(0); an empty
            // filtered list shows a toast instead.
            if (mAdapter.getSize() > 0) {
                // Runs checkParse on exactly the items now shown, so the current radio filter
                // decides which questions are affected.
                TopicUtil.checkParse(mAdapter.getDatas());
                TopicEvent event = new TopicEvent();
                event.isjumpPos = true;
                // isResetAdapter asks the receiver to rebuild its pages, and the jump goes to the
                // first shown item's index.
                event.isResetAdapter = true;
                event.sheet = mAdapter.get(0).index;
                EventBus.getDefault().post(event);
                finish();
            } else {
                AppToast.showToast("当前类型无题目");
            }
        } else if (v == btnNewTopic) { //重新做题
            new CommonDialog.Builder(mContext)
                    .setTitle("确认")
                    .setContent("确认要重新做题吗？")
                    .setPositiveButton("确认", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                            // reformTopic runs before the event is posted, so the receiver
                            // rebuilds from the reset state and starts again at position 0.
                            TopicUtil.reformTopic();
                            TopicEvent event = new TopicEvent();
                            event.isjumpPos = true;
                            event.isResetAdapter = true;
                            event.sheet = 0;
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_topic_sheet;
    }

    @Override
    protected void initView() {
        findViews();
        initData();
    }

    private void initData() {
        // Uses the same code as rb_all, so the first list matches that radio button.
        mAdapter.replaceAll(TopicUtil.sheetItems(123));
    }
}
