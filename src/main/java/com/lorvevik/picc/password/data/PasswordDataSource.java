package com.lorvevik.picc.password.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;

/**
 * Password recovery over the network. Every method reports through the given callback, and the
 * remote implementation skips the callback when it is null.
 */
public interface PasswordDataSource {
    /**
     * 请求验证码
     */
    void sendVerificationCode(String phone, BaseNetWorkCallBack<BaseNetEntity> callBack);

    /**
     * 验证验证码
     */
    void validVerificationCode(String phone, String verificationCode, BaseNetWorkCallBack<BaseNetEntity> callBack);

    /**
     * 重置密码
     *
     * @param phone            手机号
     * @param password1        密码
     * @param password2        重复密码
     * @param verificationCode 验证码
     * @param callBack         结果回调
     */
    void resetPassword(String phone, String password1, String password2, String verificationCode, BaseNetWorkCallBack<BaseNetEntity> callBack);
}
