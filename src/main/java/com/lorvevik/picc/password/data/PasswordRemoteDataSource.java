/*
 * Sends the three password-reset steps to the server: asking for a verification code for a phone
 * number, checking that code, and submitting the new password twice along with the code. Each
 * method puts its arguments into a new map keyed by the server's field names. It then posts the
 * map through AppNetWork to a URL taken from AppUrlUtils. An anonymous callback passes success and
 * failure on to the caller's callback only when that callback is non-null. No state is kept
 * between calls, so the caller decides the order of the steps.
 */
package com.lorvevik.picc.password.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.util.EncryptUtil;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络数据请求实现类
 */
public class PasswordRemoteDataSource implements PasswordDataSource {

    /**
     * 发送验证码
     */
    @Override
    public void sendVerificationCode(String phone, final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The phone number goes under the key "telphone", the same key the other two requests use.
        // The server field name must stay spelled as it is.
        params.put("telphone", phone);

        AppNetWork.post(AppUrlUtils.getVerificationCode(), params, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base failure handling runs first and the caller is told afterwards, so a
                // null callBack still gets the base handling.
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    @Override
    public void validVerificationCode(String phone, String verificationCode, final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("telphone", phone);
        params.put("verificationCode", verificationCode);

        AppNetWork.post(AppUrlUtils.getValidVerificationCode(), params, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPassword(String phone, String password1, String password2, String verificationCode, final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("telphone", phone);
        // Both passwords go through EncryptUtil.getEncryptPassword before sending, while the phone
        // and code go as given. The two passwords are sent separately, and nothing here checks
        // that they match.
        params.put("password1", EncryptUtil.getEncryptPassword(password1));
        params.put("password2", EncryptUtil.getEncryptPassword(password2));
        params.put("verificationCode", verificationCode);

        AppNetWork.post(AppUrlUtils.getResetPassword(), params, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }
}
