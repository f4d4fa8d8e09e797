package com.tk160.yicai.app;

import android.support.v4.app.Fragment;

/**
 * Holds only the hasLoaded flag, without BaseFragment's lazy loading or view helpers.
 */
public class HostBaseFragmet extends Fragment {
    public boolean hasLoaded = false;

}
