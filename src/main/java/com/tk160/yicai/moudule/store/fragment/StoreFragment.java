/*
 * Shows the store home screen: a banner carousel, four product sections, and shortcuts for search,
 * support calls, orders and the catalog screens. When the view is created, the fragment wires up
 * its views and fetches the exam-category list. That request's onFinished starts a
 * pull-to-refresh, and onRefresh then calls initData to load mall content for the exam id saved in
 * SharedPrefUtil. The category name and id are held both in fields and in preferences, but
 * initData reads the id only from preferences, so every path that changes the category writes
 * preferences before refreshing. Category changes arrive as EventBus events, so the fragment
 * registers in onAttach and unregisters in onDetach.
 */
package com.tk160.yicai.moudule.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.StoreCourseAdapter;
import com.tk160.yicai.adapter.StoreQuestionAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.HotCourse;
import com.tk160.yicai.entity.MallHostbean;
import com.tk160.yicai.entity.TestCategriesEntity;
import com.tk160.yicai.entity.connector.GlideImageLoader;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.learning.activity.SearchActivity;
import com.tk160.yicai.moudule.learning.activity.TestCategoriesActivity;
import com.tk160.yicai.moudule.mian.activity.XieYiActivity;
import com.tk160.yicai.moudule.mine.activity.MyOrderActivity;
import com.tk160.yicai.moudule.problem.TopicBankActivity;
import com.tk160.yicai.moudule.store.activity.BookActivity;
import com.tk160.yicai.moudule.store.activity.LibraryBankActivity;
import com.tk160.yicai.moudule.store.activity.NetworkSchoolActivity;
import com.tk160.yicai.utlis.CallSerVice;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.AbnormalView;
import com.tk160.yicai.view.MyGridLayoutManager;
import com.tk160.yicai.view.MyLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 功能：商城
 */

public class StoreFragment extends Fragment implements View.OnClickListener, OnRefreshListener, AbnormalView.OnButtonClickListener, OnBannerListener {
    private LinearLayout storefgServiceIv;
    private LinearLayout storefgCategoriesLl;
    private TextView storefgCategoriesTv;
    private LinearLayout storefgOrderIv;
    private LinearLayout storeSearchLl;
    private LinearLayout storefgWxLl;
    private LinearLayout storefgTkLl;
    private LinearLayout storefgWkLl;
    private LinearLayout storefgTsLl;
    private LinearLayout ll;
    private RecyclerView storfgCourseRv;
    private LinearLayout llCourse;
    private RecyclerView storfgQuestionRv;
    private LinearLayout llQuestion;
    private RecyclerView storfgLibraryRv;
    private LinearLayout llLibrary;
    private RecyclerView storfgBookRv;
    private LinearLayout llBook;
    private StoreCourseAdapter mCourseAdapter;
    private StoreCourseAdapter mBookAdapter;
    private StoreQuestionAdapter mQuestionAdapter;
    private StoreQuestionAdapter mLibraryAdapter;
    /**
     * These lists are passed to the four adapters' constructors in initView; initData later
     * supplies new content through each adapter's replaceAll.
     */
    private List<HotCourse.Course> mHotCourses = new ArrayList<>();
    private List<HotCourse.Question> mHotQuestion = new ArrayList<>();
    private List<HotCourse.Library> mHotLibrary = new ArrayList<>();
    private List<HotCourse.Book> mHotBook = new ArrayList<>();
    private AbnormalView avNodata;
    private LinearLayout llAvNodata;
    /**
     * These defaults stay in use until the exam request or an EventBus event replaces them; the
     * name is the text the category label shows.
     */
    private String testtCategories = "财会经济";
    private String testtCategoriesId = "1";
    private View rootView;
    /**
     * Local fallback banner images, used when the server sends no mall banners or the mall request
     * fails; initView resets this list to a single drawable each time it runs.
     */
    private List<Integer> mImages = new ArrayList<>();
    private Banner mBanner;
    /**
     * This path list is reused across refreshes and handed to the banner as its image source.
     */
    private List<String> mBannerPaths = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private MallHostbean.DataBean.BannersBean banners;
    /**
     * Kept so OnBannerClick can map a banner position back to its server entry; it is null after a
     * failed request.
     */
    private List<MallHostbean.DataBean.BannersBean.AppMallBannerBean> app_mall_banner;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard keeps a single subscription if the fragment is attached again without a
        // matching detach, because greenrobot EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The inflated hierarchy is cached in rootView, so a recreated view reuses the same views
        // and their state instead of inflating new ones.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false);
        }

        // A cached view can still be attached to the container from an earlier pass, and Android
        // lets a view have only one parent, so it is detached before being returned to be added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initExam's callbacks write to storefgCategoriesTv and
        // call mSmartRefreshLayout, and both are looked up in initView. initView also builds new
        // adapters each time the view is created.
        initView();
        initExam();

    }


    //获取考试类型信息
    private void initExam() {
        // Requests the exam categories with pid 0 and type "all"; only the first entry of the
        // returned data is used.
        final Map<String, Object> parame = new HashMap<>();
        parame.put("pid", 0);
        parame.put("type", "all");
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/exam", parame, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                try {
                    // The first category becomes the current one and is saved to preferences,
                    // replacing any earlier choice. If the data list is empty, get(0) throws
                    // before any field changes; the catch keeps the old name and id.
                    testtCategories = result.getData().get(0).getName();
                    testtCategoriesId = result.getData().get(0).getId();
                    SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategories", testtCategories);
                    SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategoriesid", testtCategoriesId);
                    storefgCategoriesTv.setText(testtCategories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The mall load starts here rather than in onSuccess. autoRefresh shows the
                // refresh header and calls onRefresh, which runs initData with whatever exam id is
                // now in preferences.
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }


    /**
     * Looks up every view and sets the click, refresh and banner listeners. It also gives each
     * RecyclerView a layout manager and an adapter built on its backing list, which is empty on
     * first run.
     */
    private void initView() {
        mImages.clear();
        mImages.add(R.mipmap.school_network);
        storefgServiceIv = (LinearLayout) rootView.findViewById(R.id.storefg_service_iv);
        storefgCategoriesLl = (LinearLayout) rootView.findViewById(R.id.storefg_categories_ll);
        storefgCategoriesTv = (TextView) rootView.findViewById(R.id.learningfg_categories_tv);
        storefgOrderIv = (LinearLayout) rootView.findViewById(R.id.storefg_order_iv);
        storeSearchLl = (LinearLayout) rootView.findViewById(R.id.store_search_ll);
        storefgWxLl = (LinearLayout) rootView.findViewById(R.id.storefg_wx_ll);
        storefgTkLl = (LinearLayout) rootView.findViewById(R.id.storefg_tk_ll);
        storefgWkLl = (LinearLayout) rootView.findViewById(R.id.storefg_wk_ll);
        storefgTsLl = (LinearLayout) rootView.findViewById(R.id.storefg_ts_ll);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        storfgCourseRv = (RecyclerView) rootView.findViewById(R.id.storfg_course_rv);
        llCourse = (LinearLayout) rootView.findViewById(R.id.ll_course);
        storfgQuestionRv = (RecyclerView) rootView.findViewById(R.id.storfg_question_rv);
        llQuestion = (LinearLayout) rootView.findViewById(R.id.ll_question);
        storfgLibraryRv = (RecyclerView) rootView.findViewById(R.id.storfg_library_rv);
        llLibrary = (LinearLayout) rootView.findViewById(R.id.ll_library);
        storfgBookRv = (RecyclerView) rootView.findViewById(R.id.storfg_book_rv);
        llBook = (LinearLayout) rootView.findViewById(R.id.ll_book);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        llAvNodata = (LinearLayout) rootView.findViewById(R.id.ll_av_nodata);
        //轮播图
        mBanner = (Banner) rootView.findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);

        /*mSmartRefreshLayout 刷新框架*/
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadMore(false); //关闭加载更多

        storefgCategoriesLl.setOnClickListener(this);
        storefgServiceIv.setOnClickListener(this);
        storefgOrderIv.setOnClickListener(this);
        storeSearchLl.setOnClickListener(this);
        storefgWxLl.setOnClickListener(this);
        storefgTkLl.setOnClickListener(this);
        storefgWkLl.setOnClickListener(this);
        storefgTsLl.setOnClickListener(this);
        // The label first shows the saved category, or the default when nothing has been saved
        // yet, until initExam replaces it.
        storefgCategoriesTv.setText(SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategories", "财会经济"));

        mBanner.setImageLoader(new GlideImageLoader());
        // Courses and books use two-column grids with setScrollEnabled(false); questions and
        // documents use the custom linear manager.
        MyGridLayoutManager myGridLayoutManager1 = new MyGridLayoutManager(getContext(), 2);
        myGridLayoutManager1.setScrollEnabled(false);
        storfgCourseRv.setLayoutManager(myGridLayoutManager1);
        mCourseAdapter = new StoreCourseAdapter(getContext(), R.layout.storecourse_iten, mHotCourses);
        storfgCourseRv.setAdapter(mCourseAdapter);

        storfgQuestionRv.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mQuestionAdapter = new StoreQuestionAdapter(getContext(), R.layout.storequestion_iten, mHotQuestion);
        storfgQuestionRv.setAdapter(mQuestionAdapter);

        storfgLibraryRv.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // The document section reuses StoreQuestionAdapter and the question item layout, with
        // mHotLibrary as its data.
        mLibraryAdapter = new StoreQuestionAdapter(getContext(), R.layout.storequestion_iten, mHotLibrary);
        storfgLibraryRv.setAdapter(mLibraryAdapter);

        MyGridLayoutManager myGridLayoutManager2 = new MyGridLayoutManager(getContext(), 2);
        myGridLayoutManager2.setScrollEnabled(false);
        storfgBookRv.setLayoutManager(myGridLayoutManager2);
        // Books reuse StoreCourseAdapter but with a separate book item layout.
        mBookAdapter = new StoreCourseAdapter(getContext(), R.layout.book_iten, mHotBook);
        storfgBookRv.setAdapter(mBookAdapter);
    }

    //请求数据
    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        // The exam id comes from preferences, not from testtCategoriesId, and falls back to "1"
        // when none is stored.
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid", "1"));
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/index/mall", pam, new BaseCallback<MallHostbean>(MallHostbean.class) {
            @Override
            public void onSuccess(MallHostbean result) {
                MallHostbean.DataBean data = result.getData();
                // getBannerList appends to mBannerPaths, so it must be cleared first, or banner paths
                // pile up across refreshes.
                mBannerPaths.clear();
                banners = data.getBanners();
                // The banner data is also stored in App.banners so it can be read outside this
                // fragment.
                App.banners = banners;
                app_mall_banner = banners.getApp_mall_banner();
                // Server banners take priority when present. For example, two mall banners show
                // their two paths, while a null or empty list shows the single local image from
                // mImages.
                mBanner.setImages(app_mall_banner != null && app_mall_banner.size() > 0 ? getBannerList(app_mall_banner) : mImages);
                mBanner.start();
                // Each section is shown only when its list is non-null and non-empty. For example,
                // 3 courses, no questions, a null document list and 2 books show the course and
                // book sections and hide the other two.
                llCourse.setVisibility(data.getHotCourse() != null && data.getHotCourse().size() > 0 ? View.VISIBLE : View.GONE);
                llQuestion.setVisibility(data.getQuestion() != null && data.getQuestion().size() > 0 ? View.VISIBLE : View.GONE);
                llLibrary.setVisibility(data.getDocument() != null && data.getDocument().size() > 0 ? View.VISIBLE : View.GONE);
                llBook.setVisibility(data.getBook() != null && data.getBook().size() > 0 ? View.VISIBLE : View.GONE);

                mCourseAdapter.replaceAll(data.getHotCourse());
                mQuestionAdapter.replaceAll(data.getQuestion());
                mLibraryAdapter.replaceAll(data.getDocument());
                mBookAdapter.replaceAll(data.getBook());

                try {
                    // Any visible section counts as success: the content container ll is shown and
                    // the no-data view is hidden. When all four lists are empty or null, the
                    // no-data view is shown instead, even though the request itself succeeded.
                    if (llCourse.getVisibility() == View.VISIBLE || llQuestion.getVisibility() == View.VISIBLE
                            || llLibrary.getVisibility() == View.VISIBLE || llBook.getVisibility() == View.VISIBLE) {
                        onSuccessVisibility(mSmartRefreshLayout, llAvNodata, ll);
                    } else {
                        onErrorVisibility(mSmartRefreshLayout, llAvNodata, ll);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onError(String msg) {
                onErrorVisibility(mSmartRefreshLayout, llAvNodata, ll);
                // Clearing app_mall_banner makes OnBannerClick ignore taps on the fallback image.
                app_mall_banner = null;
                mBanner.setImages(mImages);
                mBanner.start();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * This appends to and returns the shared mBannerPaths rather than building a new list. For
     * example, three banners add three paths in server order.
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppMallBannerBean> app_mall_banner) {
        for (int i = 0; i < app_mall_banner.size(); i++) {
            mBannerPaths.add(app_mall_banner.get(i).getPath());
        }
        return mBannerPaths;
    }

    /**
     * The position indexes app_mall_banner, which matches the banner order because getBannerList
     * adds paths in list order after the clear in initData. A tap opens XieYiActivity, passing the
     * entry's img_url as "url", only when that value is non-empty; while fallback images are
     * shown, app_mall_banner is null and nothing happens.
     */
    @Override
    public void OnBannerClick(int position) {
        if (app_mall_banner != null && app_mall_banner.size() > 0) {
            LogUtil.d("" + app_mall_banner.get(position).getImg_url());
            if (!TextUtils.isEmpty(app_mall_banner.get(position).getImg_url())) {
                Intent intent = new Intent(getContext(), XieYiActivity.class);
                intent.putExtra("url", "" + app_mall_banner.get(position).getImg_url());
                intent.putExtra("title", "在线学堂");
                startActivity(intent);
            }
        }

    }

    /**
     * Ends the refresh as successful, hides the no-data container and shows the content view.
     */
    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, LinearLayout mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
        mAbnormalView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Passing false marks the refresh as failed for the refresh header; the no-data container is
     * then shown and the content view hidden.
     */
    public void onErrorVisibility(SmartRefreshLayout srlRefresh, LinearLayout mAbnormalView, View view) {
        srlRefresh.finishRefresh(false);
        srlRefresh.finishLoadMore(false);
        mAbnormalView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }


    /**
     * Runs on every pull-down and on every autoRefresh call, so all reloads of mall content go
     * through initData.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    /*无数据异常视图的 重新回调*/
    @Override
    public void OnClickListener(View view) {
        // A retry from the no-data view goes through autoRefresh, so the header animates and
        // onRefresh reloads the data.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        // Each shortcut is dispatched by view id. The order list is opened through
        // App.startActivity with index 1, not started directly like the others.
        switch (view.getId()) {
            case R.id.store_search_ll:
                getActivity().startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.storefg_service_iv: //拨打客服
                CallSerVice.callSerVicePhone("4000000000", getContext());
                break;
            case R.id.storefg_categories_ll: //考试选择
                getActivity().startActivity(new Intent(getActivity(), TestCategoriesActivity.class));
                break;
            case R.id.storefg_order_iv: //我的订单
                App.startActivity(getContext(), new Intent(getContext(), MyOrderActivity.class).putExtra("index", 1));
                break;
            case R.id.storefg_wx_ll: //网校
                getActivity().startActivity(new Intent(getContext(), NetworkSchoolActivity.class));
                break;
            case R.id.storefg_tk_ll: //题库
                getActivity().startActivity(new Intent(getContext(), TopicBankActivity.class));
                break;
            case R.id.storefg_wk_ll: //文库
                getActivity().startActivity(new Intent(getContext(), LibraryBankActivity.class));
                break;
            case R.id.storefg_ts_ll: //图书
                getActivity().startActivity(new Intent(getContext(), BookActivity.class));
                break;

            default:
                break;
        }
    }

    //切换考试大类
    @Subscribe
    public void getTesttCategories(EventBusValue eventBusValue) {
        // Only non-null events tagged "1" change the category; all others are ignored.
        if (eventBusValue != null && "1".equals(eventBusValue.Tag)) {
            testtCategories = eventBusValue.testCategories;
            testtCategoriesId = eventBusValue.pid;
            LogUtil.d("考试大类:" + testtCategories + "   考试id:" + testtCategoriesId);
            SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategories", testtCategories);
            // Preferences are written before autoRefresh because initData reads the exam id from
            // preferences, not from the field. Refreshing first would reload content for the old
            // category.
            SharedPrefUtil.getInstance().putString("com.tk160.yicaitesttcategoriesid", testtCategoriesId);
            storefgCategoriesTv.setText(testtCategories);
            mSmartRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop. The null check covers a start before
        // initView has found the banner.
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
    public void onDetach() {
        super.onDetach();
        // Removes the subscription made in onAttach, so category events stop reaching a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
