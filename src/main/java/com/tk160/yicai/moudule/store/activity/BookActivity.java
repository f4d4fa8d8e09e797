/*
 * Lists best-selling books for the chosen exam in a two-column grid, with a banner header and
 * pull-to-refresh plus load-more paging. The adapter chain is QuickAdapter wrapped by
 * EmptyWrapper, which adds the empty/retry view, wrapped by HeaderAndFooterWrapper, which holds
 * the banner. All three share mDatas, and the outermost wrapper is notified. onRefresh resets page
 * to 1 and onLoadMore increments it; both call intData. intData filters by the exam id stored in
 * shared preferences, replacing the list on refresh and appending on load-more. Exam changes
 * arrive as EventBus events with Tag "2", are saved to preferences and trigger a new refresh. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.tk160.yicai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BookEntity;
import com.tk160.yicai.adapter.QuickAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.BookBean;
import com.tk160.yicai.entity.MallHostbean;
import com.tk160.yicai.entity.connector.GlideImageLoader;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.learning.activity.SearchActivity;
import com.tk160.yicai.moudule.mian.activity.XieYiActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.CallSerVice;
import com.tk160.yicai.utlis.LogUtil;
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
 * 畅销书籍
 */

public class BookActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener, View.OnClickListener, OnBannerListener {
    /**
     * Shared with quickAdapter, so changes here show after the wrapper chain is notified in
     * intData's onFinished.
     */
    private List<BookBean> mDatas = new ArrayList<BookBean>();//书籍数据集合
    /**
     * Local fallback banner image, used when no app_book banners are available.
     */
    private List<Integer> mImages = new ArrayList<>();
    /**
     * Filled by getBannerList with banner paths; it is appended to and never cleared.
     */
    private List<String> mBannerPaths = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout srlRefresh;
    private QuickAdapter quickAdapter;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private AbnormalView mAbnormalView;
    private Banner mBanner;
    private RelativeLayout rl;
    /**
     * Current page number; 1 after a refresh, raised by onLoadMore and lowered again if that load
     * fails.
     */
    private int page = 1;
    private View emptyView;  //空布局
    private View bookactivityReturnLl;
    private LinearLayout bookactivityCalssLl;
    private TextView bookactivityCalssTv;
    private LinearLayout bookactivitySearchLl;
    private View header;
    private LinearLayout bookactivityServiceLl;
    private LinearLayout bookactivityLookLl;
    private boolean hasLoaded = false;
    /**
     * Defaults used until a Tag "2" event replaces them; the request itself reads the id from
     * preferences.
     */
    String mTestCalss = "初级会计师";//考试项名字
    String mTestCalssId = "5";//考试项id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a repeated register call is skipped.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // When the two stored exam-category strings differ, the exam selection screen opens first,
        // tagged "book" so it knows which module asked.
        if (!SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategories", "").equals(SharedPrefUtil.getInstance().getString("com.tk160.yicaioldetesttcategories", ""))) {
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            intent.putExtra("moudleype","book" );
            startActivity(intent);
        }
        // Starts the first load through onRefresh, which sets page to 1.
        srlRefresh.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book;
    }


    @Override
    protected void initView() {
        mImages.add(R.mipmap.school_network);
        bookactivityReturnLl = findViewById(R.id.bookactivity_return_ll);
        bookactivityReturnLl.setOnClickListener(this);
        bookactivityCalssLl = (LinearLayout) findViewById(R.id.bookactivity_calss_ll);
        bookactivityCalssLl.setOnClickListener(this);
        bookactivityCalssTv = (TextView) findViewById(R.id.bookactivity_calss_tv);
        bookactivitySearchLl = (LinearLayout) findViewById(R.id.bookactivity_search_ll);
        bookactivitySearchLl.setOnClickListener(this);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        bookactivityServiceLl = (LinearLayout) findViewById(R.id.bookactivity_service_ll);
        bookactivityServiceLl.setOnClickListener(this);
        bookactivityLookLl = (LinearLayout) findViewById(R.id.bookactivity_look_ll);
        bookactivityLookLl.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.bookactivity_rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        // Two columns per row; the banner header and empty view come from the wrappers around
        // quickAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        quickAdapter = new QuickAdapter(this, R.layout.book_iten, mDatas);
        mEmptyWrapper = new EmptyWrapper<>(quickAdapter);
        // The header wrapper is the outermost adapter, so notifications go to it and the header
        // keeps position 0 above the empty view or the books.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mEmptyWrapper);
        recyclerView.setAdapter(mHeaderAndFooterWrapper);
        // 初始化空数据
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, recyclerView, false);
        mEmptyWrapper.setEmptyView(emptyView);
        mAbnormalView = (AbnormalView) emptyView.findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);
        //header
        header = LayoutInflater.from(this).inflate(R.layout.book_rl, recyclerView, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBanner = (Banner) header.findViewById(R.id.banner);
        // 监听banner点击事件
        mBanner.setOnBannerListener(this);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        // Banner data is read from App.banners; if it is null or has no app_book entries, mImages
        // is shown instead of remote paths.
        banner = App.banners;
        LogUtil.d(banner != null ? banner.toString() : "banner对象为空");
        mBanner.setImages((banner == null || banner.getApp_book() == null) ||banner.getApp_book().size()<=0 ?
                mImages : getBannerList(banner.getApp_book()));
        mBanner.start();
        //显示具体选项班级名字
        bookactivityCalssTv.setText(SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalss", "初级会计师"));
    }

    /**
     * Also read by OnBannerClick, so clicks are mapped to the same app_book list that supplied the
     * images.
     */
    private MallHostbean.DataBean.BannersBean banner;

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        // Builds a one-element JSON filter with the stored exam id, or "5" by default, inserted
        // unquoted; with the default it yields [{"field":"exam_id","op":"eq","val":5}].
        map.put("data", "[{\"field\":\"exam_id\",\"op\":\"eq\",\"val\":"+SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5") + "}]");
        HttpClient.getInstance().post(this, "https://api.quiz.example/apibook/bookPage", map, new BaseCallback<BookEntity>(BookEntity.class) {

            @Override
            public void onSuccess(BookEntity result) {
                // A refresh replaces the list and a load-more appends to it; isLoading is true
                // only for load-more.
                if (!srlRefresh.isLoading()) {//isLoading用于添加更多
                    mDatas.clear();
                }
                mDatas.addAll(result.getData().getData());
            }

            @Override
            public void onError(String msg) {
                if (srlRefresh.isLoading()) {
                    // Rolls back a failed load-more so the next attempt asks for the same page;
                    // for example, a failure on page 3 sets page back to 2, and the next load-more
                    // asks for 3 again.
                    page--;
                }
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after error, so the list is redrawn and both the refresh
                // and load-more indicators are stopped either way.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }


    @Override
    public void OnBannerClick(int position) {
        // 列表为空就不进行点击
        if (banner != null) {
            // When app_book is null or empty the banner is showing the local fallback image, so
            // the click is ignored.
            final List<MallHostbean.DataBean.BannersBean.AppBookBean> app_book = banner.getApp_book();
            if (app_book == null || app_book.size() <= 0) {
                return;
            }
            LogUtil.d(app_book.get(position).getImg_url() + "");
            // Only banners with a non-empty img_url open a web page, passing that URL and a fixed
            // title to XieYiActivity.
            if (!TextUtils.isEmpty(app_book.get(position).getImg_url())) {
                Intent intent = new Intent(this, XieYiActivity.class);
                intent.putExtra("url", app_book.get(position).getImg_url() + "");
                intent.putExtra("title", "学苑教育");
                startActivity(intent);
            }
        }
    }



    /**
     * 处理考试项逻辑
     *
     * @param eventBusValue
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Only Tag "2" events change the exam; others are ignored.
        if (eventBusValue != null && "2".equals(eventBusValue.Tag)) {
            mTestCalss = eventBusValue.testCategories;
            mTestCalssId = eventBusValue.pid;
            LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId);
            SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalss", mTestCalss);
            // The id is saved before the refresh below, because intData reads the exam id from
            // preferences rather than from mTestCalssId.
            SharedPrefUtil.getInstance().putString("com.tk160.yicainetworktestcalssid", mTestCalssId);
            bookactivityCalssTv.setText(mTestCalss);
            //重新刷新数据
            srlRefresh.autoRefresh();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookactivity_return_ll:
                finish();
                break;

            case R.id.bookactivity_calss_ll:
                // Same selection screen and "book" extra as in onCreate; the choice comes back as
                // a Tag "2" event to getTestCalss.
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype","book" );
                startActivity(intent);
                break;
            case R.id.bookactivity_search_ll:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.bookactivity_service_ll:
                CallSerVice.callSerVicePhone("4000123456", this);
                break;
            case R.id.bookactivity_look_ll:
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class).putExtra("index", 1));
                break;
        }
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

    /**
     * 数据加载异常重新调用加载数据
     *
     * @param view
     */
    @Override
    public void OnClickListener(View view) {
        // Retry from the empty view's error button goes through autoRefresh, so page is reset to
        // 1.
        srlRefresh.autoRefresh();
    }
    /**
     * 获取banner图列表
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppBookBean> app_book) {
        // Appends each banner path in order, so a given banner index matches the same index in
        // app_book used by OnBannerClick.
        for (int i = 0; i < app_book.size(); i++) {
            mBannerPaths.add(app_book.get(i).getPath());
        }
        return mBannerPaths;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner autoplay runs only while the activity is started; onStop pauses it.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so this destroyed activity gets no more exam-change
        // events.
        EventBus.getDefault().unregister(this);
    }
}
