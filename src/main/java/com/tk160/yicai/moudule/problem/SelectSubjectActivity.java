/*
 * Lists the subjects passed in through the intent. A tap stores the chosen subject's id on the
 * TopicClient singleton and opens NewProductDetailActivity. startAction packs the list as a
 * serializable "data" extra. initView unpacks it before building the adapter and substitutes an
 * empty list when the extra is missing, so the adapter never receives null.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.SelectSubjectAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.dao.entity.SubjectsBean;
import com.tk160.yicai.topic.presenter.TopicClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectSubjectActivity extends BaseActivity implements View.OnClickListener {
    private View ivTopLeft;
    private TextView tvTopName;
    private TextView tvTitle;
    private ListView lvContent;
    private SelectSubjectAdapter mAdapter;
    private List<SubjectsBean> mData;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_subject;
    }

    @Override
    protected void initView() {
        // Must run before the adapter is created, because mData is passed to it.
        getIntentData();
        ivTopLeft = findViewById(R.id.iv_top_left);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvContent = (ListView) findViewById(R.id.lv_content);

        ivTopLeft.setOnClickListener(this);
        mAdapter = new SelectSubjectAdapter(SelectSubjectActivity.this, mData);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, since this ListView adds no header rows.
                TopicClient.getInstance().setmSubjectId(mData.get(position).getId());
                NewProductDetailActivity.startAction(mContext, true);
            }
        });
    }

    private void getIntentData() {
        mData = (List<SubjectsBean>) getIntent().getSerializableExtra("data");
        // A missing "data" extra gives an empty list, so the screen shows no rows instead of
        // failing in the adapter.
        if (mData == null) {
            mData = new ArrayList<>();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
        }
    }

    public static void startAction(Context context, List<SubjectsBean> data) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list must really be serializable, for example an ArrayList, because the cast only
        // changes the static type.
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }
}
