package com.lorvevik.tool;

/**
 * Implemented by a fragment that wants the activity's back press first
 * (see {@link BackHandlerHelper#handleBackPress}).
 */
public interface FragmentBackHandler {

    /**
     * @return true if the fragment consumed the back press
     */
    boolean onBackPressed();
}
