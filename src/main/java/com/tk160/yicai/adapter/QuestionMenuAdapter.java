/*
 * Holds chapter practice items in the base adapter, but convert binds nothing, so each row shows
 * its layout exactly as inflated.
 */
package com.tk160.yicai.adapter;

import android.content.Context;

import com.tk160.yicai.entity.ChapterPracticeResult;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionMenuAdapter extends BaseCommonAdapter<ChapterPracticeResult> {

    public QuestionMenuAdapter(Context context, int layoutId, List<ChapterPracticeResult> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChapterPracticeResult chapterPracticeResult, int position) {
    }
}
