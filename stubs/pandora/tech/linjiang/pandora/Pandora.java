/*
 * Stand-in for the Pandora in-app debugging tool (not served). Its network interceptor keeps a
 * short in-memory record of the requests the app made; open() writes that record to the Android
 * log instead of showing Pandora's inspection screens.
 */
package tech.linjiang.pandora;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Pandora {

    private static final String TAG = "Pandora";
    private static final int MAX_RECORDS = 100;
    private static final Pandora sInstance = new Pandora();

    private final LinkedList<String> mRecords = new LinkedList<>();

    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String line = request.method() + " " + request.url();
            try {
                Response response = chain.proceed(request);
                record(line + " -> " + response.code());
                return response;
            } catch (IOException e) {
                record(line + " -> " + e);
                throw e;
            }
        }
    };

    public static Pandora get() {
        return sInstance;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }

    public void open() {
        List<String> records;
        synchronized (mRecords) {
            records = new ArrayList<>(mRecords);
        }
        for (String record : records) {
            Log.i(TAG, record);
        }
    }

    private void record(String line) {
        synchronized (mRecords) {
            mRecords.addLast(line);
            if (mRecords.size() > MAX_RECORDS) {
                mRecords.removeFirst();
            }
        }
    }
}
