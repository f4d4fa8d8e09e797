/*
 * Supplies a ViewPager with one TopicFragment per entry of a ChapterHomeworkResult list, giving
 * each fragment only its page position through an arguments Bundle. Pages are rebuilt on every
 * data change, and saved state is stripped of the per-page fragment states.
 */
package com.tk160.yicai.topic.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tk160.yicai.topic.model.ChapterHomeworkResult;

import java.util.List;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private List<ChapterHomeworkResult> list;
    public TopicPagerAdapter(FragmentManager fm,List<ChapterHomeworkResult> datalist) {
        super(fm);
        this.list = datalist;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the count follows its current size, so changes appear after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // The list entry is handed to createFragment, but only the position goes into the
        // fragment's arguments.
        return createFragment(position, list.get(position));
    }
    private TopicFragment createFragment(int pos, ChapterHomeworkResult data) {
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TopicFragment.TOPIC_POS,pos);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // FragmentStatePagerAdapter keeps the saved states of its pages under "states", so
            // nulling that key means restored pages start without their earlier fragment state.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
