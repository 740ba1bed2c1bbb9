package com.lorvevik.picc.survey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.shot.photo.data.AbsShotSurveyPhotosDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;
import com.lorvevik.picc.survey.shot.data.ShotSurveyPhotosRemoteDataSource;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the survey tests do as the user and the device (a GPS fix, taps on the form's pick fields,
 * list rows and the map, photos kept on the phone), and the backend stand-in's tasks as the app's
 * forms make them and as it answers for them.
 */
public final class SurveyTestSupport {

    private SurveyTestSupport() {
    }

    /** The next activity started from that one of the given class, skipping others. */
    public static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The intent as the other activity gets it on a phone: its extras copied through a parcel
     * (Robolectric hands them over as the same objects).
     */
    public static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A GPS fix at that place (degrees). */
    public static void locateAt(double longitude, double latitude) {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A tap on a pick field (its listener fires when the finger lifts). */
    public static void tap(CustomEditTextView field) {
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A click on the row at that position, once the list has laid its rows out. */
    public static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 40000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of that view in the row at that position, once the list has laid its rows out. */
    public static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 40000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** A finger down and up at (x, y) on the map, then time enough for a single tap. */
    public static void tap(MapView map, float x, float y) {
        touch(map, x, y, 50);
    }

    /** A finger held down a second at (x, y) on the map. */
    public static void longPress(MapView map, float x, float y) {
        touch(map, x, y, 1000);
    }

    private static void touch(MapView map, float x, float y, long holdMs) {
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The payload the backend stand-in answers a GET of that path (after /appapi/v2/) with, as the user. */
    public static JsonElement backend(String path) throws IOException {
        return backend(path, null);
    }

    /** The same for a POST of that JSON body, as the app sends its forms. */
    public static JsonElement backend(String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("picc.baseUrl")
                + "appapi/v2/" + path).openConnection();
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("data");
        }
    }

    /** A new waiting task of the user in 井岗村, made as the task form makes it; its id. */
    public static int newTask(String caseNumber) throws IOException {
        JsonObject task = new JsonObject();
        task.addProperty("caseNumber", caseNumber);
        task.addProperty("caseTime", System.currentTimeMillis() / 1000);
        task.addProperty("insuranceType", 1);
        task.addProperty("dangerCause", 22);
        task.addProperty("customerName", "陈一");
        task.addProperty("dangerAddress", "广东省 广州市 从化区 太平镇 井岗村");
        task.addProperty("surveyor", 1);
        task.addProperty("code", 440117101002L);
        return backend("surveys/surveyTask/create", task).getAsInt();
    }

    /** A sample point of one small plot of that measured area drawn for the task, as the draw screen uploads it; its id. */
    public static int newSamplePoint(int taskId, String area) throws IOException {
        JsonObject plot = new JsonObject();
        plot.addProperty("taskId", String.valueOf(taskId));
        plot.addProperty("geoJson", "[\"{\\\"rings\\\":[[[113.46,23.41],[113.461,23.41],[113.461,23.411],[113.46,23.41]]]}\"]");
        plot.addProperty("measuringAreas", area);
        plot.addProperty("latitude", 23.4105);
        plot.addProperty("longitude", 113.4605);
        plot.addProperty("isTrack", 0);
        return backend("surveys/execSamplePoint/createGeoJson", plot).getAsJsonArray().get(0)
                .getAsJsonObject().get("samplePointId").getAsInt();
    }

    /** A picture kept on the phone to be uploaded later, as the photo screen keeps it ("保存在本地"). */
    public static void savePhotoOnThePhone(String taskId, String samplePointId) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), samplePointId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, File> files = new HashMap<>();
        files.put("closeview1", picture);
        final boolean[] saved = new boolean[1];
        new ShotSurveyPhotosRemoteDataSource().saveImageToLocal(taskId, samplePointId, files, "0",
                new AbsShotSurveyPhotosDataSource.UploadSurveyImageCallback() {
                    @Override
                    public void onUploadSingle(int state, int currentPosition) {
                    }

                    @Override
                    public void onQueryComplete(UploadSurveyImageEntity entity) {
                        saved[0] = true;
                    }

                    @Override
                    public void onQueryFailed(int state, String msg) {
                    }
                });
        TestBackend.waitFor(() -> saved[0]);
    }

    /** The photo rows of that sample point kept on the phone (ObjectBox). */
    public static List<UploadFileEntity> photosOnThePhone(String samplePointId) {
        return BoxStoreManager.getBoxStore().boxFor(UploadFileEntity.class).query()
                .equal(UploadFileEntity_.samplePointId, samplePointId).build().find();
    }
}
