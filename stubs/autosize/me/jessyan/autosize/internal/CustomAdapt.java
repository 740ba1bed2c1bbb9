/*
 * Stand-in for AndroidAutoSize's per-activity setting (the library is not served): the activity
 * names the side and the design size in dp it is adapted to. There is no adapting engine here.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
