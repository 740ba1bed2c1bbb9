/*
 * Sends a login request with the user name and encrypted password, turns the nested response data
 * into a LoginBean, and reports it through the caller's LoginCallback. On success it first starts
 * a second request that posts device details, with the returned token as a header, and then
 * completes the callback. That upload's outcome is only logged and never reaches the callback.
 * When the login request fails, the server's code and message are forwarded to onFailed.
 */
package com.lorvevik.picc.login.data;

import android.content.Context;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.util.EncryptUtil;
import com.lorvevik.picc.login.data.entity.DeviceInfoNetEntity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.login.data.entity.LoginNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginRemoteDataSource implements LoginDataSource {

    @Override
    public void login(String loginName, String password, final LoginCallback callback) {
        // Checked up front because both response handlers call the callback without a null check.
        if (callback == null) {
            throw new IllegalArgumentException("parameter must not is empty.");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("username",loginName);
        // Only the password goes through EncryptUtil, and the user name is sent as given. The
        // headers argument is null because no token exists yet.
        map.put("password",EncryptUtil.getEncryptPassword(password));
        AppNetWork.post(AppUrlUtils.getLoginUrl(),
                map, null, new BaseNetWorkCallBack<BaseNetEntity<LoginNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<LoginNetEntity> content) {
                        // The user fields sit two levels deep: the wrapper's data holds another
                        // data object that carries them.
                        LoginNetEntity.DataBean contentData = content.getData().getData();
                        LoginBean loginBean = new LoginBean();
                        loginBean.setId(contentData.getId());
                        loginBean.setUserName(contentData.getUsername());
                        loginBean.setCompany(contentData.getOrganization());
                        // The server's role value fills both job and role on the bean.
                        loginBean.setJob(contentData.getRole());
                        loginBean.setLastLoginTime(contentData.getLastLoginTime());
                        loginBean.setToken(contentData.getToken());
                        loginBean.setName(contentData.getName());
                        loginBean.setImage(contentData.getImage());
                        loginBean.setTelphone(contentData.getTelphone());
                        loginBean.setRole(contentData.getRole());
                        loginBean.setAuthority(contentData.getAuthority());
                        // Called before onLoginComplete, so the device upload is issued with the
                        // fresh token whatever the callback does next.
                        uploadDeviceInfo(contentData.getToken());
                        callback.onLoginComplete(loginBean);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity bean) {
                        // Lets the base callback do its own failure handling before the code and
                        // message are passed on.
                        super.onFailure(error, bean);
                        callback.onFailed(bean.getCode(), bean.getMessage());
                    }
                });
    }

    /**
     * 上传设备信息
     */
    private void uploadDeviceInfo(String token){
        // Device values are read through the application context, so no Activity is needed. The
        // token from login goes in the token header of this request.
        Context context = AppApplication.getAppApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", DeviceUtil.getImei(context));
        map.put("vosSdk", DeviceUtil.getAndroidVersion(context));
        map.put("display", DeviceUtil.getResolution(context));
        map.put("terminal", "android");

        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        AppNetWork.post(AppUrlUtils.usersDeviceCreate(),
                map,
                header,
                new BaseNetWorkCallBack<DeviceInfoNetEntity>() {
                    @Override
                    public void onSuccess(DeviceInfoNetEntity result) {
                        LogUtil.debug("Device", "upload success");
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        super.onFailure(error, entity);
                        LogUtil.debug("Device", "upload fail");
                    }
                });

    }
}
