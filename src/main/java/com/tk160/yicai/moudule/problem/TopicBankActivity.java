/*
 * Question-bank home screen: a banner header above a paged list of question products for the
 * selected exam, with pull-to-refresh and load-more. The exam id is read from shared preferences
 * on every request. An EventBus event tagged "2" rewrites that preference and the title, then
 * triggers a refresh. onRefresh and onLoadMore set page and call intData, whose callback replaces
 * or extends mDatas. The list goes through TopicBankAdapter wrapped in EmptyWrapper wrapped in
 * HeaderAndFooterWrapper, so the banner sits above every item and notifications go to the outer
 * wrapper. initEvent uses the views looked up in initView, so it must run after initView.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.QuickAdapter;
import com.tk160.yicai.adapter.RecycleViewDivider;
import com.tk160.yicai.adapter.TopicBankAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.MallHostbean;
import com.tk160.yicai.entity.TopicBankBean;
import com.tk160.yicai.entity.TopicQuestionBean;
import com.tk160.yicai.entity.connector.GlideImageLoader;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.learning.activity.SearchActivity;
import com.tk160.yicai.moudule.mian.activity.XieYiActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.moudule.store.activity.TestSelectionActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.CallSerVice;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.NoDoubleClickListener;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.AbnormalView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicBankActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener
    ,OnBannerListener {
    private View ibBack;
    private ImageButton ibSearch;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCourse;
    private TopicBankAdapter mAdapter;
    private QuickAdapter quickAdapter;
    private List<TopicQuestionBean> mDatas = new ArrayList<>();
    private View emptyView;
    private AbnormalView mAbnormalView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private EmptyWrapper mEmptyWrapper;
    private View header;
    private LinearLayout llExam;
    private TextView tvExam;
    private LinearLayout llService;
    private LinearLayout llOrder;
    private Banner mBanner;
    private MallHostbean.DataBean.BannersBean banner;
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mBannerPaths = new ArrayList<>();

    /**
     * Default exam name and id. The same defaults are used when reading preferences in initView
     * and intData.
     */
    String mTestCalss = "初级会计师";
    String mTestCalssId = "5";
    /**
     * Page counter: reset to 1 on refresh, incremented on load-more, and decremented when a
     * load-more fails.
     */
    private int page = 1;

    @Override

    protected int getContentView() {
        return R.layout.activity_topic_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from failing if onCreate runs again
        // on the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Ask for an exam selection when the selected categories changed
        if (!SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategories", "").equals(SharedPrefUtil.getInstance().getString("com.tk160.yicaioldetesttcategories", ""))) {
            // Opens the same exam selection screen as tapping llExam, with "moudleype" set to
            // "question".
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            intent.putExtra("moudleype", "question");
            startActivity(intent);
        }
        initEvent();
        // autoRefresh fires onRefresh, so the first page loads through the normal refresh path.
        srlRefresh.autoRefresh();
    }

    /**
     * 接受传递value
     *
     * @param eventBusValue
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Only events tagged "2" change anything; others are ignored. The id is written to
        // preferences before autoRefresh because intData reads the exam id from preferences, not
        // from mTestCalssId.
        if (eventBusValue == null) {
            return;
        } else {
            if ("2".equals(eventBusValue.Tag)) {
                mTestCalss = eventBusValue.testCategories;
                mTestCalssId = eventBusValue.pid;
                LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId);
                SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalss", mTestCalss);
                SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalssid", mTestCalssId);
                LogUtil.d(SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalss"));
                tvExam.setText(mTestCalss);
                srlRefresh.autoRefresh();
            }

        }

    }

    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }

    private void intData(String page) {
        Map<String, Object> pam = new HashMap<>();
        // Falls back to exam id "5" when no exam has been saved yet.
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5"));
        pam.put("page", page);

        HttpClient.getInstance().post(mContext, "https://api.quiz.example/product/index", pam
                , new BaseCallback<TopicBankBean>(TopicBankBean.class) {
                    @Override
                    public void onSuccess(TopicBankBean result) {
                        // A refresh replaces the list and a load-more appends the new page after
                        // the existing rows.
                        if (!srlRefresh.isLoading()) {
                            mDatas.clear();
                        }
                        List<TopicQuestionBean> data = result.getData().getData();
                        mDatas.addAll(data);
                        // The outer wrapper is notified so the header and empty-view positions are
                        // recalculated along with the items.
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        srlRefresh.finishRefresh();//刷新完成
                        srlRefresh.finishLoadMore();//加载完成
                    }

                    @Override
                    public void onError(String msg) {
                        // Only a failed load-more rolls back the page. For example, if page 2
                        // fails, page returns to 1 and the next load-more asks for 2 again. A
                        // failed refresh keeps the old rows.
                        if (srlRefresh.isLoading()) {
                            TopicBankActivity.this.page--;
                        }
                        srlRefresh.finishRefresh();//刷新完成
                        srlRefresh.finishLoadMore();//加载完成
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Finishing both indicators again here closes them also when the request
                        // ends by cancellation.
                        srlRefresh.finishRefresh();//刷新完成
                        srlRefresh.finishLoadMore();//加载完成
                    }
                });
    }

    @Override
    public void OnBannerClick(int position) {
        // banner is the snapshot taken in initEvent. With no banner or no app_question entries, a
        // click does nothing.
        if (banner == null) {
            return;
        }
        List<MallHostbean.DataBean.BannersBean.AppQuestionBean> app_question = banner.getApp_question();
        if (app_question == null ||app_question.size() <=0 ){
            return ;
        }
        LogUtil.d("" + app_question.get(position).getImg_url());
        // Only entries with a non-empty img_url open XieYiActivity, which receives that URL and a
        // fixed title.
        if (!TextUtils.isEmpty(app_question.get(position).getImg_url())) {
            Intent intent = new Intent(this, XieYiActivity.class);
            intent.putExtra("url", "" + app_question.get(position).getImg_url());
            intent.putExtra("title", "学习平台");
            startActivity(intent);
        }
    }

    private void initEvent() {
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.topic_bank_item_divider));
        rvCourse.addItemDecoration(divider);
        mAdapter = new TopicBankAdapter(mContext, R.layout.topic_bank_item, mDatas);
        // Wrapping order: EmptyWrapper shows emptyView when the list is empty, and
        // HeaderAndFooterWrapper places the banner header above everything.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mEmptyWrapper);
        rvCourse.setAdapter(mHeaderAndFooterWrapper);
        // Inflated with rvCourse only for layout params and not attached. EmptyWrapper takes care
        // of placing it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, rvCourse, false);
        mEmptyWrapper.setEmptyView(emptyView);
        mAbnormalView = (AbnormalView) emptyView.findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);
        //banner
        header = LayoutInflater.from(this).inflate(R.layout.topicbabk_rl, llService, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBanner = (Banner) header.findViewById(R.id.banner);

        mBanner.setOnBannerListener(this);
        mBanner.setImageLoader(new GlideImageLoader());
        // Reads App.banners once, so a later reassignment of App.banners does not reach this
        // screen until it is recreated.
        banner = App.banners;
        LogUtil.d(banner != null ? banner.toString() :"banner对象为空");
        // Uses the remote banner paths when app_question is non-empty. Otherwise it uses mImages,
        // the single local image added in initView.
        mBanner.setImages(banner != null && banner.getApp_question() !=null && banner.getApp_question().size()>0 ?
                getBannerList(banner.getApp_question()) : mImages);
        mBanner.start();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ibSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        llService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CallSerVice.callSerVicePhone("4000000000", mContext);
            }
        });
        llOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class)
                        .putExtra("index", 1));
            }
        });
        llExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype", "question");
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initView() {
        // mImages must be filled here, before initEvent may pass it to the banner as the fallback.
        mImages.add(R.mipmap.school_network);

        ibBack = findViewById(R.id.ib_back);
        llExam = (LinearLayout) findViewById(R.id.ll_exam);
        tvExam = (TextView) findViewById(R.id.tv_exam);
        ibSearch = (ImageButton) findViewById(R.id.ib_search);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);

        // Shows the saved exam name, or the same default as mTestCalss when none is saved.
        String examName = SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalss", "初级会计师");
        LogUtil.d(examName);
        tvExam.setText(examName);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        intData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        intData("" + page);
    }


    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppQuestionBean> app_question) {
        // Appends to mBannerPaths without clearing it. It is called only once, from initEvent, so
        // each path appears once.
        for (int i = 0; i < app_question.size(); i++) {
            mBannerPaths.add(app_question.get(i).getPath());
        }
        return mBannerPaths;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBanner != null) {
            // Autoplay runs only while the screen is visible: it starts here and stops in onStop.
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            // 停止自动轮播
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mContext);
        super.onDestroy();

    }
}
