/*
 * Shows the notes of one question in two tabs: other users' notes and one's own. startAction puts
 * the question into the Intent as "data" for the tab fragments to read. initView gives a ViewPager
 * an adapter that creates one fragment per position, then binds it to the TabLayout, which takes
 * each tab's title from getPageTitle.
 */
package com.tk160.yicai.topic;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.moudule.problem.fragment.NetFriendNotesFragment;
import com.tk160.yicai.moudule.problem.fragment.TopicNotesFragment;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;

/**
 * All notes of one question in two tabs: the users' notes (NetFriendNotesFragment) and one's own
 * note (TopicNotesFragment). Both tabs read the question from this activity's extra "data".
 */
public class NetNoteActivity extends BaseActivity {
    /**
     * Its length is the page count and its order the tab order, so it has to stay in step with
     * getItem's positions 0 and 1.
     */
    private static final String[] TITLES = {"网友笔记", "我的笔记"};

    public static void startAction(Context context, ChapterHomeworkResult data) {
        Intent intent = new Intent(context, NetNoteActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_net_note;
    }

    @Override
    protected void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.vp_net_note);
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_net_note);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is other users' notes and any other position is one's own;
                // FragmentPagerAdapter calls this only when it holds no fragment for the position
                // yet.
                return position == 0 ? new NetFriendNotesFragment() : new TopicNotesFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabs.setupWithViewPager(pager);
    }
}
