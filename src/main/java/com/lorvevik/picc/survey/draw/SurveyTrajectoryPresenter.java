/*
 * Uploads drawn land shapes for a view and routes the outcome back to it. Each upload shows a
 * loading state, passes the geometries to one of two data sources, then hides loading and either
 * moves on, hands the result to the view or shows the error message. Sample-farmland uploads pick
 * their endpoint from the screen enum given at construction, so one presenter serves both drawing
 * screens.
 */
package com.lorvevik.picc.survey.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandDataSource;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandEntity;

import java.util.ArrayList;
import java.util.List;

public class SurveyTrajectoryPresenter implements SurveyTrajectoryContract.Presenter {

    private SurveyTrajectoryContract.View mView;
    private SurveyDrawFarmlandDataSource mData;
    /**
     * Set once in the constructor and read on each sample-farmland upload to choose the endpoint.
     * It is never null after construction.
     */
    private FromActivity mFromActivity;
    private PeopleDrawLandDataSource mDataSource;

    public enum FromActivity{
        SurveyDrawFarmlandActivity,
        CheckBidDrawFarmlandActivity,
    }

    /**
     * A null fromActivity falls back to SurveyDrawFarmlandActivity, so the switch in
     * uploadSampleFarmland always matches one of its two cases.
     */
    SurveyTrajectoryPresenter(SurveyTrajectoryContract.View view, SurveyDrawFarmlandDataSource data, PeopleDrawLandDataSource dataSource, FromActivity fromActivity) {
        mView = view;
        mData = data;
        if (fromActivity==null){
            mFromActivity = FromActivity.SurveyDrawFarmlandActivity;
        }else {
            mFromActivity = fromActivity;
        }

        mDataSource = dataSource;
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void uploadSampleFarmland(final String taskId, String area,List<Geometry> geometries) {
        mView.showLoading();
        List<Geometry> list = new ArrayList<>();

        // Centers are taken from each shape before it is generalized. The uploaded shapes are the
        // generalized copies collected in list, while the caller's geometries list keeps its
        // original elements.
        List<Point> pointList = new ArrayList<>();
        for (Geometry geometry : geometries) {
            pointList.add(geometry.getExtent().getCenter());
            // Generalizes with a maximum deviation of 0.00001 in the geometry's own units and
            // removeDegenerateParts set to true, which thins vertices before upload.
            geometry = GeometryEngine.generalize(geometry, 0.00001, true);
            list.add(geometry);
        }
        // The reported center is the middle of the bounding box of all shape centers. For example,
        // centers (120,30) and (122,32) give (121,31), which is sent as latitude 31 and longitude
        // 121 because Y is passed before X.
        PointCollection pointCollection = new PointCollection(pointList, SpatialReference.create(4490));
        Polygon polygon = new Polygon(pointCollection, SpatialReference.create(4490));
        Point center = polygon.getExtent().getCenter();
        String url="";
        switch (mFromActivity){
            case SurveyDrawFarmlandActivity:
                url=AppUrlUtils.getUploadSampleFarmlandByTaskIdUrl();
                break;
            case CheckBidDrawFarmlandActivity:
                url=AppUrlUtils.checkBidCreateGeoJson();
                break;
        }
        // isTrack is always 1 from this presenter, flagging the upload as trajectory-drawn per the
        // data source's parameter meaning.
        mData.uploadSampleFarmland(
                url,
                taskId, list, area, center.getY(), center.getX(), 1,
                new SurveyDrawFarmlandDataSource.UploadSampleFarmlandCallback() {

                    @Override
                    public void onUploadSampleFarmlandComplete(List<UploadSampleFarmlandEntity> data) {
                        mView.hideLoading();
                        // Only the first returned entity's samplePointId opens the shot screen. An
                        // empty result shows a data-error message instead.
                        if (data.size() > 0) {
                            mView.gotoShotActivity(String.valueOf(data.get(0).getSamplePointId()));
                        } else {
                            mView.showMessage("数据错误");
                        }
                    }

                    @Override
                    public void onUploadSampleFarmlandFailed(int errorId, String errorMessage) {
                        mView.hideLoading();
                        mView.showMessage(errorMessage);
                    }
                });

    }

    @Override
    public void uploadPeopleLand(int taskId, List<Geometry> landBoundaries, List<String> areaList) {
        mView.showLoading();
        // The result list is not converted here and goes straight to the view.
        mDataSource.uploadPeopleLand(taskId,landBoundaries,areaList, new BaseNetWorkCallBack<List<UploadPeopleLandEntity>>() {
            @Override
            public void onSuccess(List<UploadPeopleLandEntity> result) {
                mView.hideLoading();
                mView.uploadLandSuccess(result);
            }
            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // Base failure handling runs first, then loading is hidden and the failure
                // entity's message is shown.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
