/*
 * Hosts a two-page ViewPager, with the record page at 0 and the error page at 1, switched by two
 * radio buttons. It also holds a filter fragment that starts hidden in fl_content and is toggled
 * by the filter text. Radio clicks set index and move the pager, and page swipes update index and
 * the checked button, so index follows the visible page. Confirming the filter copies the chosen
 * ids into the fields exposed by the getters and refreshes only the page that index points at.
 */
package com.tk160.yicai.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.ProductDetailAdapter;
import com.tk160.yicai.adapter.filter.FilterFragment;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.moudule.problem.ErrorFragment;
import com.tk160.yicai.moudule.problem.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicRecordActivity extends BaseActivity implements
        View.OnClickListener {
    private View ibBack;
    private RadioButton rbRecord;
    private RadioButton rbError;
    private TextView tvFiltrate;
    private RecordFragment recordFragment;
    private ErrorFragment errorFragment;
    private ProductDetailAdapter mAdapter;
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    private ViewPager pager;
    /**
     * 0 selects recordFragment and 1 selects errorFragment, matching the order initFragment adds
     * them to mFragment.
     */
    private int index = 0; //这个变量用来转跳到指定的fragment
    private FilterFragment filterFragment;//筛选
    private RadioGroup rgType; //题型切换
    private String subExamId;
    private String subjectId;
    private String type_id;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubExamId() {
        return subExamId;
    }

    public String getType_id() {
        return type_id;
    }

    @Override
    public void onClick(View v) {
        if (v == ibBack) {
            onBackPressed();
        } else if (v == rbRecord) {
            index = 0;
            pager.setCurrentItem(index);
        } else if (v == rbError) {
            index = 1;
            pager.setCurrentItem(index);
        } else if (v == tvFiltrate) {
            // The filter toggles on its current visibility, so tapping while it is open closes it.
            if (filterFragment.isHidden()) {
                showORhide(true);
            } else {
                showORhide(false);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFragment must run first so mFragment holds both pages when initEvent builds the
        // adapter from it.
        initFragment();
        initEvent();
    }
    /**
     * Showing the filter hides the rgType tabs and relabels the button as cancel; hiding reverses
     * both. Each call commits its own transaction.
     */
    private void showORhide(boolean isShow){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isShow){
            transaction.show(filterFragment);
            rgType.setVisibility(View.GONE);
            tvFiltrate.setText("取消");
        }else{
            transaction.hide(filterFragment);
            rgType.setVisibility(View.VISIBLE);
            tvFiltrate.setText("筛选");
        }
        transaction.commit();
    }
    private void initEvent() {
        mAdapter = new ProductDetailAdapter(getSupportFragmentManager(), mFragment);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(index);
        // index is still 0 here, so the record button is checked; the else branch only matters if
        // index starts elsewhere.
        if (index == 0) {
            rbRecord.setChecked(true);
        } else {
            rbError.setChecked(true);
        }
        ibBack.setOnClickListener(this);
        rbRecord.setOnClickListener(this);
        rbError.setOnClickListener(this);
        tvFiltrate.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes so a later filter confirm refreshes the page
                // actually on screen.
                index = position;
                if (index == 0) {
                    rbRecord.setChecked(true);
                } else {
                    rbError.setChecked(true);
                }
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        filterFragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("istype","1");
        filterFragment.setArguments(bundle);
        filterFragment.setConfirmClickListener(new FilterFragment.onConfirmClickListener() {
            @Override
            public void onConfirmClickListener() {
                //确定
                showORhide(false);
                // Earlier selections are cleared first, so any id the filter leaves empty ends up
                // null rather than stale.
                subExamId = null;
                subjectId = null;
                type_id = null;
                // If both the exam id and the subject id are empty, the fields stay null and no
                // page is refreshed.
                if (!TextUtils.isEmpty(filterFragment.getExam_id())||!TextUtils.isEmpty(filterFragment.getSubject_id())) {
                    if(!TextUtils.isEmpty(filterFragment.getExam_id())){
                        subExamId = filterFragment.getExam_id();
                    }
                    if(!TextUtils.isEmpty(filterFragment.getSubject_id())){
                        subjectId = filterFragment.getSubject_id();
                    }
                    // type_id is taken only when a subject id is set. For example, with an exam id
                    // "E", no subject and a type "T", the result is subExamId "E", subjectId null
                    // and type_id null.
                    if(!TextUtils.isEmpty(filterFragment.getSubject_id())){
                        type_id = filterFragment.getType_id();
                    }
                    // The filter's own ids are reset after copying, so the next confirm reads only
                    // new selections.
                    filterFragment.setExam_id(null);
                    filterFragment.setSubject_id(null);
                    filterFragment.setType_id(null);
                    // Only the visible page reloads; the other keeps its old results until it is
                    // refreshed.
                    if (index == 0) {
                        recordFragment.refresh();
                    } else {
                        errorFragment.refresh();
                    }
                }

            }
        });
        // Adding and hiding in one commit makes the filter start hidden. filterFragment is
        // assigned only in initEvent, which onClick and onBackPressed depend on.
        transaction.add(R.id.fl_content, filterFragment);
        transaction.hide(filterFragment);
        transaction.commit();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        recordFragment = new RecordFragment();
        errorFragment = new ErrorFragment();
        mFragment.add(recordFragment);
        mFragment.add(errorFragment);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_record;
    }

    @Override
    protected void initView() {
        ibBack = findViewById(R.id.ib_back);
        rbRecord = (RadioButton) findViewById(R.id.rb_paper);
        rbError = (RadioButton) findViewById(R.id.rb_section);
        tvFiltrate = (TextView) findViewById(R.id.tv_filtrate);
        pager = (ViewPager) findViewById(R.id.pager);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter and leaves the activity only when the filter is already
        // hidden.
        if(!filterFragment.isHidden()){
            showORhide(false);
        }else{
            super.onBackPressed();
        }

    }
}
