/*
 * Shows the question bank of the current subject as tabs, one per question type returned by the
 * getTikuType endpoint, with a bottom bar to activate, buy or call service. The subject and
 * product ids are read from the shared TopicClient instance, and the activation exam id from
 * shared preferences, so these must be set before this screen opens. initView reads the
 * isMoreSubject extra, finds the views, then loads the types behind a progress dialog.
 * setProductInfo fills the header and hides the bottom bar when the product is already bought.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.ProductAllListAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.dao.entity.ProductInfoBean;
import com.tk160.yicai.dao.entity.SubjectBelowBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.store.activity.ConfirmOrderActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.CallSerVice;
import com.tk160.yicai.utlis.ProgressDialogUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private View ibBack;
    private TextView tvSwitch;
    private LinearLayout profile;
    private TextView tvClassTitle;
    private TextView tvItemNum;
    private TextView tvValidity;
    private TabLayout tabs;
    private ViewPager viewPager;
    private boolean isMoreSubject;
    private LinearLayout llBottom;
    private LinearLayout llService;
    private LinearLayout llActive;
    private LinearLayout llApply;
    private ProductAllListAdapter mAdapter;

    /**
     * Opens the screen with isMoreSubject false, so the switch link stays hidden.
     */
    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, NewProductDetailActivity.class);
        mContext.startActivity(intent);
    }

    public static void startAction(Context mContext, boolean isMoreSubject) {
        Intent intent = new Intent(mContext, NewProductDetailActivity.class);
        intent.putExtra("isMoreSubject", isMoreSubject);
        mContext.startActivity(intent);
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        profile = (LinearLayout) findViewById(R.id.profile);
        tvClassTitle = (TextView) findViewById(R.id.tv_class_title);
        tvItemNum = (TextView) findViewById(R.id.tv_item_num);
        tvValidity = (TextView) findViewById(R.id.tv_validity);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llActive = (LinearLayout) findViewById(R.id.ll_active);
        llApply = (LinearLayout) findViewById(R.id.ll_apply);

        // The switch link appears only when opened with isMoreSubject true; tapping it finishes
        // the activity, just like the back button.
        tvSwitch.setVisibility(isMoreSubject ? View.VISIBLE : View.GONE);

        ibBack.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        llActive.setOnClickListener(this);
        llApply.setOnClickListener(this);
        llService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ibBack) {
            finish();
        } else if (v == tvSwitch) {
            finish();
        } else if (v == llActive) {
            Intent intent = new Intent(mContext, QuestionActivateActivity.class);
            // The exam id is read from shared preferences under a fixed key and the product id
            // from TopicClient; goodPrice is added only when the stored price is non-empty.
            intent.putExtra("examId", SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid"));
            intent.putExtra("productId", TopicClient.getInstance().getmProductId());
            if (!TextUtils.isEmpty(TopicClient.getInstance().getmProductPrice())) {
                intent.putExtra("goodPrice", TopicClient.getInstance().getmProductPrice());
            }
            startActivity(intent);
        } else if (v == llApply) {
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            // Starts the order confirmation with order type "0" and the current product id.
            intent.putExtra("orderTpye", "0");
            intent.putExtra("productId", TopicClient.getInstance().getmProductId());
            startActivity(intent);
        } else if (v == llService) {
            // Dials the fixed service number through CallSerVice.
            CallSerVice.callSerVicePhone("4000000000", this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_product_detail;
    }

    @Override
    protected void initView() {
        // Read before findViews, which uses it to show or hide the switch link.
        isMoreSubject = getIntent().getBooleanExtra("isMoreSubject", false);
        findViews();
        initData();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("subject_id", TopicClient.getInstance().getmSubjectId());

        // The dialog is closed in onFinished, after both success and error.
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在加载...");
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/tiku/getTikuType", pam, new BaseCallback<SubjectBelowBean>(SubjectBelowBean.class) {

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onSuccess(SubjectBelowBean result) {
                returnTopicType(result.getData());

            }

            @Override
            public void onError(String msg) {
                // Passing null leaves the pager untouched, so an error shows only the message.
                returnTopicType(null);
                AppToast.showToast(msg);
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }

        });
    }

    /**
     * Builds one tab title per type in server order and gives both lists to a new pager adapter;
     * null input leaves the pager unchanged.
     */
    public void returnTopicType(List<SubjectBelowBean.DataBean> topicTypes) {
        if (topicTypes != null) {
            List<String> mTitles = new ArrayList<>();
            for (int i = 0; i < topicTypes.size(); i++) {
                mTitles.add(topicTypes.get(i).getName());
            }
            mAdapter = new ProductAllListAdapter(getSupportFragmentManager(), topicTypes, mTitles);
            viewPager.setAdapter(mAdapter);
            // Keeps all other pages alive, e.g. 4 types give a limit of 3, so tabs keep their
            // state; ViewPager raises values below 1 to 1.
            viewPager.setOffscreenPageLimit((mTitles.size() - 1));
            tabs.setupWithViewPager(viewPager);
        }

    }

    public void setProductInfo(ProductInfoBean bean) {
        tvClassTitle.setText(bean.getName());
        tvItemNum.setText("试题数量：" + bean.getItemtotal());

        // Only is_buy equal to 1 counts as bought.
        boolean isBuy = (1 == bean.getIs_buy() ? true : false);

        // A bought product shows its end date; otherwise the yearly price is shown.
        tvValidity.setText(isBuy ? "有效期至：" + bean.getEnd_time() : "价格:" + bean.getGood_price() + "元/年");
        setBottomVis(isBuy);
    }

    public void setBottomVis(boolean vis) {
        // The parameter means bought: true hides the purchase bar, false shows it.
        llBottom.setVisibility(vis ? View.GONE : View.VISIBLE);
    }

}
