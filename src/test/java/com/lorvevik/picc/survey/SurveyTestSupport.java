package com.lorvevik.picc.survey;

import com.google.gson.JsonObject;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.shot.photo.data.AbsShotSurveyPhotosDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;
import com.lorvevik.picc.survey.shot.data.ShotSurveyPhotosRemoteDataSource;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's survey tasks as the app's forms make them, and photos kept on the phone
 * (ObjectBox) as the photo screen keeps them.
 */
public final class SurveyTestSupport {

    private SurveyTestSupport() {
    }

    /** A new waiting task of the user in 井岗村, made as the task form makes it; its id. */
    public static int newTask(String caseNumber) throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("caseNumber", caseNumber);
        // caseTime is in seconds since the epoch, not milliseconds.
        task.addProperty("caseTime", System.currentTimeMillis() / 1000);
        task.addProperty("insuranceType", 1);
        task.addProperty("dangerCause", 22);
        task.addProperty("customerName", "陈一");
        task.addProperty("dangerAddress", "广东省 广州市 从化区 太平镇 井岗村");
        task.addProperty("surveyor", 1);
        // A long literal, because 440117101002 is larger than Integer.MAX_VALUE (2147483647).
        task.addProperty("code", 440117101002L);
        return TestBackend.post("surveys/surveyTask/create", task).getAsInt();
    }

    /** A sample point of one small plot of that measured area drawn for the task, as the draw screen uploads it; its id. */
    public static int newSamplePoint(int taskId, String area) throws Exception {
        JsonObject plot = new JsonObject();
        plot.addProperty("taskId", String.valueOf(taskId));
        // geoJson is a JSON array of strings, each one a JSON-encoded ring object. The ring closes
        // on its first point [113.46,23.41], and the latitude and longitude below lie inside it.
        plot.addProperty("geoJson", "[\"{\\\"rings\\\":[[[113.46,23.41],[113.461,23.41],[113.461,23.411],[113.46,23.41]]]}\"]");
        plot.addProperty("measuringAreas", area);
        plot.addProperty("latitude", 23.4105);
        plot.addProperty("longitude", 113.4605);
        plot.addProperty("isTrack", 0);
        // The answer is an array of created points, and the first one holds this plot's
        // samplePointId.
        return TestBackend.post("surveys/execSamplePoint/createGeoJson", plot).getAsJsonArray().get(0)
                .getAsJsonObject().get("samplePointId").getAsInt();
    }

    /** A picture kept on the phone to be uploaded later, as the photo screen keeps it ("保存在本地"). */
    public static void savePhotoOnThePhone(String taskId, String samplePointId) throws Exception {
        Map<String, File> files = new HashMap<>();
        // The file is named after the sample point, so each point's photo gets its own file.
        files.put("closeview1", Ui.photo(samplePointId + ".jpg", 0));
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must still set the flag.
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
        // Only onQueryComplete sets the flag, so a failed save never ends this wait successfully.
        TestBackend.waitFor(() -> saved[0]);
    }

    /** The photo rows of that sample point kept on the phone (ObjectBox). */
    public static List<UploadFileEntity> photosOnThePhone(String samplePointId) {
        // Rows are matched on samplePointId alone, whatever task they belong to.
        return Ui.photoBox().query().equal(UploadFileEntity_.samplePointId, samplePointId).build().find();
    }
}
