/*
 * Shows a paper's description as rich text in the first tab of PaperDetailActivity. The
 * description can arrive through setTvDesc before onCreateView has run, so it is stored in desc
 * and applied once init has found the view.
 */
package com.tk160.yicai.moudule.problem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tk160.yicai.R;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.view.rich.RichText;

public class PaperInfoFragment extends Fragment {
    private View rootView;
    private String desc="";
    private RichText tvDesc;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        init();
        return rootView;
    }
    protected int setContentView() {
        return R.layout.fragment_paperinfo;
    }

    protected void init() {
        tvDesc = (RichText)rootView.findViewById(R.id.tv_desc);
        // apply a description that arrived before the view existed
        if (desc != null && !desc.isEmpty()) {
            tvDesc.setRichText(desc);
        }
    }
    public void setTvDesc(String desc){
        LogUtil.d("设置数据");
        this.desc=desc;
        // tvDesc is null until onCreateView runs; in that case the text waits in desc until init
        // picks it up.
        if (tvDesc != null) {
            tvDesc.setRichText(desc);
        }

    }

}
