/*
 * Settings screen for the question text-size scale and for clearing practice records on the
 * server. Choosing a size stores the old scale under the previous key and the new one under the
 * current key in SharedPrefUtil, then posts a TextSizeEvent. Four checkable rows map to
 * record-type keys in checkViews. On confirm, getType joins the checked keys, and after a dialog
 * agrees, delRecord posts them with the login token.
 */
package com.tk160.yicai.topic.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.CommonBean;
import com.tk160.yicai.event.TextSizeEvent;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.Dialog.CommonDialog;
import com.tk160.yicai.view.Dialog.IDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class TopicSetActivity extends BaseActivity implements View.OnClickListener {
    private View ivTopLeft;
    private LinearLayout llSize;
    private RadioGroup rgSetsize;
    private RadioButton rbLittle;
    private RadioButton rbMiddle;
    private RadioButton rbLarge;
    private LinearLayout llClearCache;
    private CheckedTextView tvClearSection;
    private CheckedTextView tvClearCollect;
    private CheckedTextView tvClearPaper;
    private CheckedTextView tvClearAll;
    private Button btnConfirmClear;
    /**
     * Each key is the record-type name sent to the server for the row it maps to.
     */
    private HashMap<String, CheckedTextView> checkViews = new HashMap<String, CheckedTextView>();
    private TextView tvTopName;
    public static final String TOPIC_CURRENT_SIZE = "topic_current_size";
    public static final String TOPIC_PROVIOUS_SIZE = "topic_provious_size";
    /**
     * Scale factors stored in preferences; MIDDLE also serves as the default when nothing is
     * stored.
     */
    public static final float LITTLE = 0.75f;
    public static final float MIDDLE = 1.0f;
    public static final float LARGE = 1.25f;
    private float currentSize = 1.0f;

    private void findViews() {
        ivTopLeft = findViewById(R.id.iv_top_left);
        llSize = (LinearLayout) findViewById(R.id.ll_size);
        rgSetsize = (RadioGroup) findViewById(R.id.rg_setsize);
        rbLittle = (RadioButton) findViewById(R.id.rb_little);
        rbMiddle = (RadioButton) findViewById(R.id.rb_middle);
        rbLarge = (RadioButton) findViewById(R.id.rb_large);
        llClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        tvClearSection = (CheckedTextView) findViewById(R.id.tv_clear_section);
        tvClearCollect = (CheckedTextView) findViewById(R.id.tv_clear_collect);
        tvClearPaper = (CheckedTextView) findViewById(R.id.tv_clear_paper);
        tvClearAll = (CheckedTextView) findViewById(R.id.tv_clear_all);
        btnConfirmClear = (Button) findViewById(R.id.btn_confirm_clear);
        currentSize = SharedPrefUtil.getInstance().getFloat(TOPIC_CURRENT_SIZE, 1.0f);
        // Exact float comparison works because only these same constants are written. Any other
        // stored value selects the middle size.
        if (currentSize == LARGE) {
            rbLarge.setChecked(true);
        } else if (currentSize == LITTLE) {
            rbLittle.setChecked(true);
        } else {
            rbMiddle.setChecked(true);
        }
        checkViews.put("practice", tvClearSection);
        checkViews.put("favorite", tvClearCollect);
        checkViews.put("paper", tvClearPaper);
        checkViews.put("all", tvClearAll);
        ivTopLeft.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvClearSection.setOnClickListener(this);
        tvClearCollect.setOnClickListener(this);
        tvClearPaper.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        btnConfirmClear.setOnClickListener(this);
        // The listener is attached after the initial setChecked, so opening the screen neither
        // writes preferences nor posts an event.
        rgSetsize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The outgoing value is saved as the previous size before it is overwritten. Going
                // from middle to large, for example, leaves previous 1.0 and current 1.25.
                SharedPrefUtil.getInstance().putFloat(TOPIC_PROVIOUS_SIZE, SharedPrefUtil.getInstance().getFloat(TOPIC_CURRENT_SIZE, 1.0f));
                switch (checkedId) {
                    case R.id.rb_little:
                        SharedPrefUtil.getInstance().putFloat(TOPIC_CURRENT_SIZE, LITTLE);
                        break;
                    case R.id.rb_middle:
                        SharedPrefUtil.getInstance().putFloat(TOPIC_CURRENT_SIZE, MIDDLE);
                        break;
                    case R.id.rb_large:
                        SharedPrefUtil.getInstance().putFloat(TOPIC_CURRENT_SIZE, LARGE);
                        break;
                    default:
                        break;
                }
                // The event is posted even when the default branch leaves the current size
                // unchanged.
                EventBus.getDefault().post(new TextSizeEvent());
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_set;
    }

    @Override
    protected void initView() {
        findViews();
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            finish();
        } else if (v == llClearCache) {//清除缓存
            AppToast.showToast("清除缓存成功");
        } else if (v == tvClearSection) {
            tvClearSection.toggle();
        } else if (v == tvClearCollect) {
            tvClearCollect.toggle();
        } else if (v == tvClearPaper) {
            tvClearPaper.toggle();
        } else if (v == tvClearAll) {
            tvClearAll.toggle();
            // Toggling the all row sets the other three rows to its new state. Unchecking a single
            // row later leaves all checked.
            tvClearSection.setChecked(tvClearAll.isChecked());
            tvClearCollect.setChecked(tvClearAll.isChecked());
            tvClearPaper.setChecked(tvClearAll.isChecked());
        } else if (v == btnConfirmClear) {
            String types = getType();
            // The shortest key is "all" with 3 characters, so a length under 3 can only mean the
            // empty string, that is, no row checked.
            if(types.length()<3){
                AppToast.showToast("请选择要删除的记录类型");
            }else{
                new CommonDialog.Builder(mContext).setTitle("清空做题记录")
                        .setContent("确定要清空吗？")
                        .setPositiveButton("是", new IDialog.OnClickListener() {

                            @Override
                            public void onClick(IDialog dialog) {
                                // Deletion runs only after the positive button; the negative
                                // button and cancelling just dismiss the dialog.
                                delRecord(types);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("先不要", new IDialog.OnClickListener() {

                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).show();
            }
        }
    }
    /**
     * Sends the comma list or "all" with the current token and shows a success toast or the
     * server's error message. Cancellation and completion have no handling.
     */
    private void delRecord(String data){
        Map<String,Object> pam = new HashMap<String, Object>();
        pam.put("token", App.getToken());
        pam.put("type",data);
        HttpClient.getInstance().post(mContext,"https://api.quiz.example/items/clean",pam,new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                AppToast.showToast("清除记录成功");
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
    /**
     * HashMap iteration order is not fixed, so checked keys may come out in any order, for example
     * "paper,practice" instead of "practice,paper". Once a checked all row is reached, the builder
     * is reset to "all" alone and the loop stops. Keys not yet visited never reach the builder.
     */
    private String getType() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, CheckedTextView> entry : checkViews.entrySet()) {
            if(!entry.getValue().isChecked()){
                continue;
            }
            if(entry.getValue() == tvClearAll){
                builder = new StringBuilder();
                builder.append(entry.getKey());
                break;
            }
            builder.append(entry.getKey()).append(",");
        }
        // Removes the comma left after the last appended key; the "all" case has none.
        if(builder.toString().endsWith(",")){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

    public static void startAction(Context mContext) {
        mContext.startActivity(new Intent(mContext, TopicSetActivity.class));
    }
}
