package com.lorvevik.picc.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvevik.common.base.BaseApplication;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.main.data.entity.AgsEntity;

/**
 * The logged-in user and the map service account, kept in SharedPreferences under the
 * {@link SpConstants} keys so they survive a restart.
 */
public class UserInfo {

    /**
     * Its own file, apart from AddressInfo's picc_address_info.
     */
    private static final String SP_NAME = "picc_user_info";
    private static volatile UserInfo sInstance;

    private final Gson mGson = new Gson();

    private UserInfo() {
    }

    /**
     * Double-checked locking with volatile, as in AddressInfo.
     */
    public static UserInfo getInstance() {
        if (sInstance == null) {
            synchronized (UserInfo.class) {
                if (sInstance == null) {
                    sInstance = new UserInfo();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: with nobody stored an empty bean is returned (no token, id 0).
     */
    public LoginBean getLoginBean() {
        String json = getPreferences().getString(SpConstants.LOGIN_ENTITY, null);
        // A stored JSON null also yields an empty bean.
        LoginBean bean = json == null ? null : mGson.fromJson(json, LoginBean.class);
        return bean == null ? new LoginBean() : bean;
    }

    /**
     * Stores the user; null forgets it.
     */
    public void setLoginBean(LoginBean bean) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Removing the key makes getLoginBean return an empty bean, so isLogin becomes false.
        if (bean == null) {
            editor.remove(SpConstants.LOGIN_ENTITY);
        } else {
            editor.putString(SpConstants.LOGIN_ENTITY, mGson.toJson(bean));
        }
        // commit is synchronous, so isLogin right after already sees the change.
        editor.commit();
    }

    /**
     * Logged in means a token is stored.
     */
    public boolean isLogin() {
        // Parses the stored JSON on every call; a null or empty token counts as logged out.
        return !TextUtils.isEmpty(getLoginBean().getToken());
    }

    /**
     * Never null: with no account stored an empty one is returned.
     */
    public AgsEntity getArcgisBean() {
        // Same fallback as getLoginBean: absent or JSON null gives an empty entity.
        String json = getPreferences().getString(SpConstants.ARGISS_ENTITY, null);
        AgsEntity entity = json == null ? null : mGson.fromJson(json, AgsEntity.class);
        return entity == null ? new AgsEntity() : entity;
    }

    public void setArcgisBean(AgsEntity entity) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Null forgets the account, as setLoginBean does for the user.
        if (entity == null) {
            editor.remove(SpConstants.ARGISS_ENTITY);
        } else {
            editor.putString(SpConstants.ARGISS_ENTITY, mGson.toJson(entity));
        }
        editor.commit();
    }
}
