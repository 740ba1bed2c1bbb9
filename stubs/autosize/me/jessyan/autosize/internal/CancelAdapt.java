/*
 * Stand-in for AndroidAutoSize's marker interface (the library is not served): an activity that
 * implements it asks not to be screen-adapted. There is no adapting engine here, so it only marks.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
