package com.lorvevik.common.update;

/**
 * Handed to the prompter so the user's choice can start or skip the update.
 */
public interface IUpdateAgent {
    /** {@link UpdateInfo} instance used to describe the update version.*/
    UpdateInfo getInfo();
    /** Start downloading the new apk. */
    void update();
    /** The new version will be ignored this time. */
    void ignore();
}
