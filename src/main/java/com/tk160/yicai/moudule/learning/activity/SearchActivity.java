/*
 * Search screen with four tabs, each holding its own SearchFragment whose "type" argument is its
 * tab position plus one. Typing only records the keyword; tapping the search bar posts an EventBus
 * message carrying the keyword and the current tab's type. The titles, the fragment array and the
 * types share one order, which the adapter and the type calculation both depend on.
 */
package com.tk160.yicai.moudule.learning.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.SearchTabLayoutAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.moudule.learning.fragment.SearchFragment;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SetTabLayout;

import de.greenrobot.event.EventBus;

public class SearchActivity extends BaseActivity {

    private View ivBack;
    private EditText searchEt;
    private RelativeLayout searchRl;
    private TabLayout searchTl;
    private ViewPager searchVp;
    private String keyword;
    /**
     * Tab titles; their order matches mFragments and the type each fragment receives.
     */
    private String[] titles = {"课程", "题库", "文库", "图书"};
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    private Fragment mSearchFragment1;
    private Fragment mSearchFragment2;
    private Fragment mSearchFragment3;
    private Fragment mSearchFragment4;
    /**
     * The same four fragments as the fields above, in tab order, for the pager adapter.
     */
    private Fragment[] mFragments = new Fragment[4];

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchFragment1 = new SearchFragment();
        mSearchFragment2 = new SearchFragment();
        mSearchFragment3 = new SearchFragment();
        mSearchFragment4 = new SearchFragment();
        mFragments[0] = mSearchFragment1;
        mFragments[1] = mSearchFragment2;
        mFragments[2] = mSearchFragment3;
        mFragments[3] = mSearchFragment4;
        // Type strings "1" to "4" follow tab order, matching the searchType built on click.
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        mSearchFragment1.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        mSearchFragment2.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        mSearchFragment3.setArguments(bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "4");
        mSearchFragment4.setArguments(bundle4);

        // initView must have set the views already, since both calls use them.
        initViewPager();
        intEvent();

    }

    private void intEvent() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only stores the text; searching waits for a tap on the search bar.
                keyword = editable.toString();
            }
        });
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty keyword shows a prompt instead; text of only spaces is not empty and is
                // sent.
                if (!TextUtils.isEmpty(keyword)) {
                    EventBusValue eventBusValue = new EventBusValue();
                    eventBusValue.Tag = "3";
                    eventBusValue.searchString = keyword;
                    // Zero-based page index plus one, e.g. the third tab (文库) sends "3".
                    eventBusValue.searchType = "" + (searchVp.getCurrentItem() + 1);
                    EventBus.getDefault().post(eventBusValue);
                } else {
                    AppToast.showToast("请输入搜索内容");
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViewPager() {

        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        searchVp.setAdapter(mSearchTabLayoutAdapter);
        searchTl.setupWithViewPager(searchVp);
        // Queued with post so the indicator is adjusted on a later main-thread pass, after
        // setupWithViewPager has built the tabs.
        searchTl.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(searchTl, 20, 20);
            }
        });
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchRl = (RelativeLayout) findViewById(R.id.search_rl);
        searchTl = (TabLayout) findViewById(R.id.search_tl);
        searchVp = (ViewPager) findViewById(R.id.search_vp);
    }
}
