package com.tk160.yicai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pager of the course screen's titled tabs over the given fragment instances: the same pager as
 * the search screen's.
 */
public class AuditionTabLayoutAdapter extends SearchTabLayoutAdapter {

    public AuditionTabLayoutAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm, context, titles, fragments);
    }
}
