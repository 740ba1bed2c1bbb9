/*
 * Contract for fetching an AgsEntity asynchronously, reported through QueryAgsCallback as
 * completion or a coded failure.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.picc.main.data.entity.AgsEntity;

public interface AgsDataSource {

    void getAgsAccount(final QueryAgsCallback Callback);

    interface QueryAgsCallback{
        void onQueryComplete(AgsEntity agsEntity);
        void onQueryFailed(int code, String message);
    }
}
