package com.lorvevik.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Offers a back press to the shown fragments that implement {@link FragmentBackHandler}, the
 * most recently added first, their own child fragments before them.
 */
public class BackHandlerHelper {

    /**
     * @return true if a fragment consumed the back press, so the activity must not handle it
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // 只交给用户看得见的 Fragment (关闭的抽屉里的 Fragment 不算)
            if (fragment == null || !fragment.isVisible() || !fragment.getView().isShown()) {
                continue;
            }
            if (handleBackPress(fragment.getChildFragmentManager())) {
                return true;
            }
            if (fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
