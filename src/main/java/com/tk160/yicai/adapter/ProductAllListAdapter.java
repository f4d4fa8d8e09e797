/*
 * Supplies one pager page per title and builds each page from the category at the same position:
 * id 0 gets the section fragment, any other id a paper fragment for that id. Both lists are read
 * by the same index, so the category list must be at least as long as the title list.
 */
package com.tk160.yicai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tk160.yicai.dao.entity.SubjectBelowBean;
import com.tk160.yicai.moudule.problem.fragment.NewPaperFragment;
import com.tk160.yicai.moudule.problem.fragment.NewSectionFragment;

import java.util.List;

public class ProductAllListAdapter extends FragmentStatePagerAdapter {
    private List<SubjectBelowBean.DataBean> mHomeCateLists;
    private List<String> mTiltle;

    public ProductAllListAdapter(FragmentManager fm, List<SubjectBelowBean.DataBean> homeCateLists, List<String> title) {
        super(fm);
        this.mHomeCateLists = homeCateLists;
        this.mTiltle = title;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone.
        return mTiltle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTiltle.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, ids [0, 7] give the section page first and a paper page for 7 second; the
        // state pager may call this again for a page it destroyed.
        return mHomeCateLists.get(position).getId() == 0 ?
                NewSectionFragment.getInstance()
                :
                NewPaperFragment.getInstance(mHomeCateLists.get(position).getId());
    }
}
