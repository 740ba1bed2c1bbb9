package com.lorvevik.common.update;

/**
 * Failure callback will be executed if some exceptions was occurred in updating progress.
 */
public interface OnFailureListener {
    /**
     * Receives every error raised while checking, downloading or installing.
     */
    void onFailure(UpdateError error);
}
