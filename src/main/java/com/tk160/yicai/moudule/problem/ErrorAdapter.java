/*
 * Binds each error-record category row, showing the type name and count, and wires two buttons
 * that set up the shared TopicClient singleton and open TopicActivity. Both buttons build the same
 * request map from token, subject id and item type. Unless the stored paper type is "0", they add
 * that type and use the paper endpoints; otherwise they use the knowledge endpoints. Reset starts
 * a fresh attempt with a submit endpoint. Show-analysis turns on continue mode, turns off
 * old-answer display and sets no submit endpoint. In both handlers the item type is set before it
 * is read back, and state is cleared before the activity starts.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.BaseCommonAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.entity.ErrorBean;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorAdapter extends BaseCommonAdapter<ErrorBean.DataBean.ListBean> {

    public ErrorAdapter(Context context, int layoutId, List<ErrorBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ErrorBean.DataBean.ListBean bean, int position) {
        holder.setText(R.id.tv_type, bean.getType_name());
        holder.setText(R.id.tv_number, bean.getCount());
        // Redo: continue mode is off and a submit endpoint is set, so answers given in
        // TopicActivity can be saved.
        holder.setOnClickListener(R.id.tv_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set first because the request map below reads the item type back from
                // TopicClient.
                TopicClient.getInstance().setItem_Type(bean.getItem_type());
                TopicClient.getInstance().getTopicManager().setContinue(false);
                Map<String, Object> par = new HashMap<>();
                par.put("token", App.getToken());
                par.put("subjectId", TopicClient.getInstance().getmSubjectId());

                par.put("itemType", TopicClient.getInstance().getItem_Type());
                // A type of "0" selects the knowledge endpoints and leaves type out of the
                // request; any other value, including null, selects the paper endpoints.
                if (!"0".equals(TopicClient.getInstance().getmPtype())) {
                    TopicClient.getInstance().setUrl("https://api.quiz.example/paper/errReItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.quiz.example/Paper/saveErrRecords");
                    par.put("type", TopicClient.getInstance().getmPtype());

                } else {
                    TopicClient.getInstance().setUrl("https://api.quiz.example/Know/errReItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.quiz.example/Know/saveErrRecords");
                }
                TopicClient.getInstance().setPam(par);
                // Called after the new URL and params are set and before TopicActivity opens.
                TopicClient.getInstance().clear();
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }
        });

        holder.setOnClickListener(R.id.tv_show_analysis, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TopicClient.getInstance().setItem_Type(bean.getItem_type());
                // Analysis view: continue mode on, earlier answers not shown.
                TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(false);
                Map<String, Object> par = new HashMap<>();
                par.put("token", App.getToken());
                par.put("subjectId", TopicClient.getInstance().getmSubjectId());
                par.put("itemType", TopicClient.getInstance().getItem_Type());

                if (!"0".equals(TopicClient.getInstance().getmPtype())) {
                    TopicClient.getInstance().setUrl("https://api.quiz.example/paper/errReItemsList");
                    // A null submit URL is set for both branches of the analysis view.
                    TopicClient.getInstance().setSubmit_url(null);
                    par.put("type", TopicClient.getInstance().getmPtype());

                } else {
                    TopicClient.getInstance().setUrl("https://api.quiz.example/Know/errReItemsList");
                    TopicClient.getInstance().setSubmit_url(null);
                }
                TopicClient.getInstance().setPam(par);
                TopicClient.getInstance().clear();
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }
        });

    }

}
