/*
 * Shows a paged list of library documents for the chosen exam, optionally narrowed by subject and
 * type, under a banner header. initView builds the list adapter chain and the banner. onCreate
 * then calls autoRefresh, which reaches onRefresh and then intData with page 1. Pulling up calls
 * onLoadMore, which raises page. The intData callback either replaces or appends mDatas, depending
 * on whether the refresh layout is loading more. EventBus events tagged "2" (exam chosen) and "4"
 * (subject and type chosen) update the shared filter fields and start a new refresh.
 */
package com.tk160.yicai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.QuestionBankAdapter;
import com.tk160.yicai.adapter.RecycleViewDivider;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.LibraryBean;
import com.tk160.yicai.entity.LibraryEntity;
import com.tk160.yicai.entity.MallHostbean;
import com.tk160.yicai.entity.connector.GlideImageLoader;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.learning.activity.SearchActivity;
import com.tk160.yicai.moudule.mian.activity.XieYiActivity;
import com.tk160.yicai.moudule.problem.fragment.ScreeningFragment;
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

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文库页面
 */

public class LibraryBankActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener, OnBannerListener {
    /**
     * 返回按钮
     */
    private View ibBack;
    /**
     * 选择考试按钮
     */
    private LinearLayout llExam;
    /**
     * 选择考试
     */
    private TextView tvExam;
    /**
     * 搜索按钮
     */
    private TextView ibSearch;
    /**
     * Opens SearchActivity; ibSearch instead shows the screening fragment over the list.
     */
    private LinearLayout mstore_search_ll;
    /**
     * 刷新加载
     */
    private SmartRefreshLayout srlRefresh;
    /**
     * 列表
     */
    private RecyclerView rvCourse;
    /**
     * Backing list shared by reference with questionBankAdapter. intData changes it in place, so
     * the list only redraws when onFinished calls notifyDataSetChanged on the outer wrapper.
     */
    private List<LibraryBean> mDatas = new ArrayList<>();
    private QuestionBankAdapter mAdapter;
    /**
     * 异常
     */
    private AbnormalView mAbnormalView;
    /**
     * Page last requested: reset to 1 on refresh and raised by one on load-more. A failed
     * load-more lowers it again, so the next pull-up asks for the same page.
     */
    private int page = 1;
    /**
     * Wrapper order is adapter, then EmptyWrapper, then HeaderAndFooterWrapper. The banner header
     * therefore sits outside the empty wrapper and stays visible when there are no documents.
     */
    private EmptyWrapper mEmptyWrapper;
    private View emptyView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private QuestionBankAdapter questionBankAdapter;
    /**
     * Default exam label and id, replaced when a tag "2" event arrives and then written to
     * SharedPrefUtil.
     */
    String mTestCalss = "初级会计师";
    String mTestCalssId = "5";
    //客服电话
    private LinearLayout llService;
    //学科
    private String subject_id = "";
    //类型
    private String type_id = "";
    /**
     * Created once; the first search tap adds it into R.id.fl, and later taps only show it again.
     */
    private ScreeningFragment screeningFragment = new ScreeningFragment();
    /**
     * 添加的BannerView
     */
    private View header;
    private Banner mBanner;
    /**
     * Taken from App.banners once in initView. OnBannerClick reads its app_document list with the
     * clicked position, so both must come from the same list.
     */
    private MallHostbean.DataBean.BannersBean banner;
    /**
     * mImages holds local resource ids used as the fallback banner. mBannerPaths holds the image paths
     * from the server banners.
     */
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mBannerPaths = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_question_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white);
        // The guard keeps a second register call from running if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the two stored category strings differ, the exam picker opens in "document" mode
        // before the list loads.
        if (!SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategories", "").equals(SharedPrefUtil.getInstance().getString("com.tk160.yicaioldetesttcategories", ""))) {
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            intent.putExtra("moudleype", "document");
            startActivity(intent);
        }
        // Runs onRefresh, which loads page 1 with the current filters.
        srlRefresh.autoRefresh();
        initEvent();
    }

    public void initEvent() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // NoDoubleClickListener filters quick repeat taps, so only one SearchActivity starts.
        mstore_search_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);


            }
        });

        llService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CallSerVice.callSerVicePhone("4000000000",LibraryBankActivity.this);

            }
        });

        // Opens the same exam picker as onCreate. The choice returns as a tag "2" event to
        // getTestCalss.
        llExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype", "document");
                startActivity(intent);
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // A fragment can be added only once, so later taps switch to show instead of add.
                if (!screeningFragment.isAdded()) {
                    ft.add(R.id.fl, screeningFragment);
                } else {
                    ft.show(screeningFragment);
                }
                ft.commit();
            }
        });
    }

    @Override
    protected void initView() {
        // Local fallback image, used when App.banners has no app_document entries.
        mImages.add(R.mipmap.school_network);
        ibBack = findViewById(R.id.ib_back);
        llExam = findViewById(R.id.ll_exam);
        tvExam = findViewById(R.id.tv_exam);
        ibSearch = findViewById(R.id.ib_search);
        mstore_search_ll = findViewById(R.id.store_search_ll);
        srlRefresh = findViewById(R.id.srl_refresh);
        rvCourse = findViewById(R.id.rv_course);
        mAbnormalView = findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);
        llService = findViewById(R.id.ll_service);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rvCourse.addItemDecoration(divider);
        questionBankAdapter = new QuestionBankAdapter(this, R.layout.question_bank_item, mDatas);
        mEmptyWrapper = new EmptyWrapper(questionBankAdapter);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mEmptyWrapper);
        // All later notifies go to this outermost wrapper so the header, the empty view and the
        // items stay in step.
        rvCourse.setAdapter(mHeaderAndFooterWrapper);

        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, rvCourse, false);
        mEmptyWrapper.setEmptyView(emptyView);

        // Points mAbnormalView at the view inside the empty layout. Its button then calls
        // OnClickListener, which retries with autoRefresh.
        mAbnormalView = (AbnormalView) emptyView.findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);

        // llService only supplies layout parameters; attachToRoot is false, so the header is
        // attached only as a list header.
        header = LayoutInflater.from(this).inflate(R.layout.library_rl, llService, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBanner = header.findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);
        mBanner.setImageLoader(new GlideImageLoader());
        banner =App.banners;
        LogUtil.d(banner!=null?banner.toString():"banner对象为空");
        // 有后台配置的轮播图时使用，否则显示本地默认图
        mBanner.setImages( (banner!=null && banner.getApp_document()!=null && banner.getApp_document().size()>0)? getBannerList(banner.getApp_document()):mImages);
        mBanner.start();
        // Shows the stored exam name, or the default label when none has been saved.
        tvExam.setText(SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalss", "初级会计师"));
    }

    /**
     * 网络请求
     *
     * @param mPage
     */
    public void intData(String mPage) {

        // The token and the page number are sent as form fields. The filter is a JSON array string
        // under "data".
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("token",App.getToken());
        String examId = SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5");


        // The four conditions are mutually exclusive, so exactly one "data" value is put. For
        // example, subject_id "" with type_id "3" and examId "5" gives two conditions: exam_id eq
        // "5" and doc_sort eq "3".
        if (TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\", \"val\":\"" + examId + "\"}]");
        }
        if (TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");

        }
        if (!TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\"},{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"}]");

        }
        if (!TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\" },{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");

        }
        HttpClient.getInstance().post(this, "https://api.quiz.example/apiLibrary/libraryPage", map,
                new BaseCallback<LibraryEntity>(LibraryEntity.class) {
                    @Override
                    public void onSuccess(LibraryEntity result) {
                        // isLoading is true only during load-more. A refresh clears the list
                        // before adding, while load-more appends the next page after the existing
                        // rows.
                        if (!srlRefresh.isLoading()) {
                            mDatas.clear();
                        }
                        List<LibraryBean> data = result.getData().getData();
                        mDatas.addAll(data);
                    }

                    @Override
                    public void onError(String msg) {
                        // Undoes the increment from onLoadMore so the failed page is requested
                        // again.
                        if (srlRefresh.isLoading()) {
                            page--;
                        }
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after both success and error, so the list redraws and both the
                        // refresh and load-more indicators stop either way.
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();

                    }
                });

    }

    @Override
    public void OnBannerClick(int position) {
        if(banner!=null){
            List<MallHostbean.DataBean.BannersBean.AppDocumentBean> app_document = banner.getApp_document();
            // Banner positions match app_document indexes only when the server list was used. With
            // the local fallback, this branch is skipped because the list is null or empty.
            if (app_document != null && app_document.size() > 0) {

                LogUtil.d(app_document.get(position).getImg_url() + "");

                // Only a non-empty img_url opens the XieYiActivity page.
                if(!TextUtils.isEmpty(app_document.get(position).getImg_url())) {
                    Intent intent = new Intent(this, XieYiActivity.class);
                    intent.putExtra("url", app_document.get(position).getImg_url() + "");
                    intent.putExtra("title", "示例教育");
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * 选择考试
     *
     * @param eventBusValue
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Tag "2" carries an exam choice. The name and id are saved to preferences first, because
        // intData reads the exam id from there and not from these fields.
        if (eventBusValue != null && "2".equals(eventBusValue.Tag)) {
            mTestCalss = eventBusValue.testCategories;
            mTestCalssId = eventBusValue.pid;
            LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId + "");
            SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalss", mTestCalss);
            SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalssid", mTestCalssId);
            tvExam.setText(mTestCalss);
            srlRefresh.autoRefresh();
        }

    }

    @Subscribe
    public void getSubjectType(EventBusValue eventBusValue) {
        // Tag "4" carries the subject and type filters. Both overwrite the current values, so an
        // empty value clears that filter on the next request.
        if (eventBusValue != null && "4".equals(eventBusValue.Tag)) {
            subject_id = eventBusValue.subject;
            type_id = eventBusValue.mtype;
            LogUtil.d("科目:" + subject_id + "   类型:" + type_id + "");
            srlRefresh.autoRefresh();

        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting again at page 1 makes the callback replace the list rather than append to it.
        page = 1;
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page = page + 1;
        intData(page + "");
    }


    @Override
    public void OnClickListener(View view) {
        // Retry from the empty-state view: it simply refreshes from page 1.
        srlRefresh.autoRefresh();
    }

    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppDocumentBean> app_document){

        // Paths are appended to mBannerPaths, which is also the list handed to the banner.
        for(int i=0;i<app_document.size();i++){
            // Paths are added in app_document order, so banner position i maps to app_document
            // entry i in OnBannerClick.
            mBannerPaths.add(app_document.get(i).getPath());
        }

        return mBannerPaths;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay follows visibility: it starts in onStart and stops in onStop.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        //结束轮播
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
