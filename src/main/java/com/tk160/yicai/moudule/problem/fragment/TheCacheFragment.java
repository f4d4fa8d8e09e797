/*
 * Sets up a screen that lists cached entries in a refreshable container. init looks up the refresh
 * layout, the list and the empty-state view in the inflated root. It then binds a
 * TheCacheRecyclerViewAdapter to the list, using item layout thecachefragment_item and mArrayList
 * as the data.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.TheCacheRecyclerViewAdapter;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.view.AbnormalView;

import java.util.ArrayList;

public class TheCacheFragment extends BaseFragment {
    private SmartRefreshLayout thecacheSl;
    private RecyclerView thecacheRx;
    /**
     * Data list handed to the adapter in init; it starts empty and nothing in this class adds to
     * it.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();
    private TheCacheRecyclerViewAdapter theCacheRecyclerViewAdapter;
    private AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_the_cache;
    }

    @Override
    protected void init() {
        thecacheSl = (SmartRefreshLayout) rootView.findViewById(R.id.thecache_sl);
        thecacheRx = (RecyclerView) rootView.findViewById(R.id.thecache_rx);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // The adapter takes the root view's context, so this must run after rootView has been
        // inflated from setContentView's layout.
        theCacheRecyclerViewAdapter = new TheCacheRecyclerViewAdapter(rootView.getContext(),
                R.layout.thecachefragment_item, mArrayList);
        thecacheRx.setAdapter(theCacheRecyclerViewAdapter);
    }

    @Override
    protected void lazyLoad() {

    }
}
