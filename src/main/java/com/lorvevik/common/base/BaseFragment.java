/*
 * Keeps the host activity in mActivity between attach and detach; subclasses must expect null
 * outside that window.
 */
package com.lorvevik.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 基类：mActivity 为宿主 Activity，从 onAttach 到 onDetach 之间有效
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
