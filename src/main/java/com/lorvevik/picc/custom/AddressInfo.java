package com.lorvevik.picc.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvevik.common.base.BaseApplication;
import com.lorvevik.picc.custom.data.AddressEntity;

/**
 * The last address found for the device (LocateService keeps it), stored in SharedPreferences
 * under {@link SpConstants#ADDRESS_ENTITY}.
 */
public class AddressInfo {

    private static final String SP_NAME = "picc_address_info";
    private static volatile AddressInfo sInstance;

    private final Gson mGson = new Gson();

    private AddressInfo() {
    }

    /**
     * Double-checked locking; volatile on sInstance makes the built instance visible to other
     * threads.
     */
    public static AddressInfo getInstance() {
        if (sInstance == null) {
            synchronized (AddressInfo.class) {
                if (sInstance == null) {
                    sInstance = new AddressInfo();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: before any address is found an empty entity (no address, time 0) is returned.
     */
    public AddressEntity getAddressBean() {
        String json = getPreferences().getString(SpConstants.ADDRESS_ENTITY, null);
        // Gson returns null for a stored JSON null, which also falls back to an empty entity.
        AddressEntity entity = json == null ? null : mGson.fromJson(json, AddressEntity.class);
        return entity == null ? new AddressEntity() : entity;
    }

    public void setAddressBean(AddressEntity entity) {
        // commit writes synchronously, so a read right after already sees the new address.
        getPreferences().edit().putString(SpConstants.ADDRESS_ENTITY, mGson.toJson(entity)).commit();
    }
}
