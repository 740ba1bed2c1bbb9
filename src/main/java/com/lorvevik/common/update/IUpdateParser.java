package com.lorvevik.common.update;

/**
 * Turns the raw check response into an UpdateInfo; an exception thrown here makes the parse fail.
 */
public interface IUpdateParser {
    /**
     * Parse the string response and build a {@link UpdateInfo} instance based on the server data
     * The usual practice is to use data to format Json({@link com.google.gson.Gson Gson} or
     * {@link org.json.JSONObject JSONObject}), you can use {@link JsonUtil#formatJson(String)} to
     * format Json String.
     *
     * Note: This method should run on the child thread, if you need to show loading dialog, you can
     * use {@link UpdateManager#setOnStarted(OnStartedListener)} (ui thread). Don't worry about you
     * have not implemented the loading dialog, {@link UpdateManager} has provided you with a
     * default loading dialog.
     */
    UpdateInfo parse(String source) throws Exception;
}
