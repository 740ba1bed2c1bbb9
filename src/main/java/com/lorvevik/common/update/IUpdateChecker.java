package com.lorvevik.common.update;

/**
 * Implementations must end each check with exactly one of setInfo or setError on the agent.
 */
public interface IUpdateChecker {
    /**
     * Be used for checking the version update check through the url.
     *
     * Cases in which the implementation classes needs to notify the caller with some information:
     * 1.New version founded.{@link ICheckAgent#setInfo(String)} will take {@link UpdateInfo}
     * serialized by {@link IUpdateParser} as information and notify the caller.
     * 2.Error Occurred.{@link ICheckAgent#setError(UpdateError)}
     */
    void check(ICheckAgent iCheckAgent, String url);
}
