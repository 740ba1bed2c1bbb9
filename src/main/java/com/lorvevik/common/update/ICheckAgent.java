package com.lorvevik.common.update;

/**
 * Just used for check.{@link ICheckAgent#setInfo} to tell manager:no more work to do,
 * go finish this progress and go into prompting.<br/>
 *
 * Some more methods in {@link UpdateAgent},such as {@link UpdateAgent#update()},
 * {@link UpdateAgent#ignore()} and {@link UpdateAgent#download()};
 */
public interface ICheckAgent {
    /**
     * execute {@link OnFailureListener#onFailure(UpdateError)} if error is not null.
     */
    void setError(UpdateError error);

    /**
     * set check result into a {@link UpdateInfo} object,after set info into,progress will go into
     * prompting,or notify the caller there is no update.
     */
    void setInfo(String response);
}
