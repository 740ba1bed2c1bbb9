/*
 * Contract for a login data source: login reports either a LoginBean or a failure code and message
 * through LoginCallback.
 */
package com.lorvevik.picc.login.data;

import com.lorvevik.picc.login.data.entity.LoginBean;

/**
 *   网络数据层接口
 *
 */
public interface LoginDataSource {

    interface LoginCallback {
        void onLoginComplete(LoginBean resultEntity);

        void onFailed(int code, String msg);
    }


    void login(String userName, String password, LoginCallback loginCallback);

}
