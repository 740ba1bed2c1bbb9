/*
 * Implements the typhoon screen's presenter by forwarding each request to the weather data source
 * or the locate data source, then passing the unwrapped result to the view, or a message on
 * failure. Most list and detail requests wrap the call in showLoading and hideLoading; disaster
 * tiles and warning lines do not. getBorder stores the fetched region polygon in mGeometry.
 * Disaster tiles requested later through getDisasterLayer are decoded on a worker thread, clipped
 * to that polygon and colored by loss grade, and the resulting bitmap is handed to the view on the
 * main thread. Tiles requested before any border exists are dropped.
 */
package com.lorvevik.picc.typhoon;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.typhoon.data.WeatherServerDataSource;
import com.lorvevik.picc.typhoon.data.entity.CurrentTyphoonListEntity;
import com.lorvevik.picc.typhoon.data.entity.DisasterLayerEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDrgreeNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeListNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoNetEntity;
import com.lorvevik.picc.typhoon.data.entity.WarningEntity;
import com.gagogroup.lerc.core.Lerc;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.util.MercatorProjection;

public class WeatherServerPresenter implements WeatherServerContract.Presenter {

    private WeatherServerDataSource mDataSource;
    private WeatherServerContract.View mView;
    private CustomLocateRemoteDataSource mLocateDataSource;
    /**
     * Last border loaded by getBorder. It is written in the border callback and read by tile
     * worker threads, and it stays null until a border arrives; tiles are discarded while it is
     * null.
     */
    private Geometry mGeometry;

    /**
     * Stores the two data sources and the view; nothing is loaded until a request method is
     * called.
     */
    public WeatherServerPresenter(WeatherServerDataSource weatherServerDataSource, CustomLocateRemoteDataSource locateDataSource, WeatherServerContract.View view) {
        mDataSource = weatherServerDataSource;
        mView = view;
        mLocateDataSource = locateDataSource;
    }


    /**
     * Does nothing; all work starts from the request methods.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Shows the loading indicator, then hands the typhoon details from the response's data field
     * to the view. On failure it hides the indicator and shows the server's message.
     */
    @Override
    public void getTyphoonInfo(String typhoonCode) {
        mView.showLoading();
        mDataSource.getTyphoonInfo(typhoonCode, new BaseNetWorkCallBack<BaseNetEntity<TyphoonInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TyphoonInfoNetEntity> result) {
                mView.hideLoading();
                mView.showTyphoonInfo(result.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // Runs the base callback's failure handling before the view is updated; the other
                // BaseNetWorkCallBack failures below follow the same order.
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getDisasterLayer(String typhoonCode, String type, String date,int tileX,int tileY,int level) {
        mDataSource.getDisasterLayer(typhoonCode, type,date, new BaseNetWorkCallBack<BaseNetEntity<DisasterLayerEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<DisasterLayerEntity> result) {
                DisasterLayerEntity data = result.getData();
                // A null or empty base path means there is no layer, so no tile is fetched and the
                // view receives nothing.
                if(!TextUtils.isEmpty(data.getData())){
                    // Example with base path "b", level 4, tileX 13 and tileY 6: the tile URL is
                    // "b/4/13/6.lerc".
                    String url = data.getData() + "/" + level + "/" + tileX + "/" + tileY + ".lerc";

                    // The type and tile indices are passed along so the rendered bitmap can be
                    // colored and placed.
                    getLercFile(url,type,tileX,tileY,level);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    /**
     * 获取lerc文件流
     * @param url
     */
    private void getLercFile(String url,String typeDisaster,int tileX,int tileY,int level) {
        // Downloads one LERC tile as a Base64 string and turns it into a 256 by 256 ARGB pixel
        // array. Pixels outside the cached border become transparent; for the disaster type,
        // pixels inside the border are colored by grade.
        mDataSource.getLercFile(url, new WeatherServerDataSource.LercFileCallback() {
            @Override
            public void onComplete(String base64String) {

                // A separate thread is used because the loop below may run a geometry intersection
                // test for each of up to 65536 pixels.
                new Thread(new Runnable(){
                    public void run() {
                        // Without a border there is nothing to clip against, so the tile is
                        // dropped silently.
                        if(mGeometry==null){
                            return;
                        }

                        // The border's bounding box allows a cheap rejection before the exact
                        // intersection test.
                        Envelope envelope = mGeometry.getExtent();

                        // Pixel math uses a fixed zoom of 4 and 256-pixel tiles, so the world map
                        // is 256 << 4 = 4096 pixels wide and each tile covers 256 of them.
                        byte zoomLevel=4;
                        int tilesize=256;

                        long mapSideXY = MercatorProjection.getMapSize(zoomLevel, tilesize);

                        // The tile origin is the north-west corner of tile (tileX, tileY) at
                        // zoom 4.
                        LatLng tileOrigin = new LatLng(
                                MercatorProjection.tileYToLatitude(tileY, (byte) 4),
                                MercatorProjection.tileXToLongitude(tileX, (byte)4 )
                        );

                        try{
                            // The string is Base64-decoded into the LERC blob, and the decoded
                            // bytes are then read as one value per pixel in row-major order.
                            byte[] bytes = Lerc.decode(Base64.decode(base64String, Base64.DEFAULT));

                            // 65536 is 256 * 256, and pixels with no decoded byte stay 0, fully
                            // transparent. A decoded array longer than this throws inside the
                            // loop, and the catch below only logs it.
                            int[] pixels = new int[65536]; //默认为0
                            int size =bytes.length;

                            for(int i=0;i<size;i++){
                                // The byte is widened to a signed int. Values of 0 or below get
                                // the no-impact color up front, and a non-disaster type keeps that
                                // color when the pixel falls inside the border.
                                int value = bytes[i];
                                if(value<=0){
                                    pixels[i]=0x9949B87D;
                                }

                                // pixelX holds the global X pixel (the origin's X plus the
                                // column), and pixelY holds the global Y pixel (the origin's Y
                                // plus the row). They are passed to fromPixels in that order.
                                double pixelX=
                                        MercatorProjection.longitudeToPixelX(tileOrigin.getLongitude(), mapSideXY)+i%tilesize;

                                double pixelY=
                                        MercatorProjection.latitudeToPixelY(tileOrigin.getLatitude(), mapSideXY)+i/tilesize;

                                // Pixels rejected below are set to this transparent value,
                                // overwriting any color set earlier.
                                int color=0x00000000;//ARGB透明

                                // Example: for i = 300 the column is 300 % 256 = 44 and the row is
                                // 300 / 256 = 1, so the pixel sits 44 to the right of and 1 below
                                // the tile origin. fromPixels turns that global pixel back into a
                                // latitude and longitude.
                                LatLong latLong = MercatorProjection.fromPixels(pixelX, pixelY, mapSideXY);

                                // The point is built in spatial reference 4490, with x as
                                // longitude and y as latitude, for comparison with the border.
                                Point wgs84Point = new Point(latLong.longitude,latLong.latitude, SpatialReference.create(4490));

                                // A point beyond any edge of the border's extent cannot lie inside
                                // the border, so the exact test is skipped for it.
                                if(wgs84Point.getX()>envelope.getXMax()||wgs84Point.getX()<envelope.getXMin()||wgs84Point.getY()>envelope.getYMax()||wgs84Point.getY()<envelope.getYMin()){
                                    pixels[i]=color;
                                    continue;
                                }

                                // Exact test against the border polygon, reached only for points
                                // inside its extent.
                                boolean intersects = GeometryEngine.intersects(mGeometry, wgs84Point);

                                if(!intersects){
                                    pixels[i]=color;
                                    continue;
                                }

                                // 仅灾情图层按等级着色，其他类型保留已有像素值
                                switch (typeDisaster){
                                    // Because value is an int, the thresholds 0.1, 1.1, 2.1, 3.1
                                    // and 4.1 select exactly 0 or less, 1, 2, 3 and 4, while 5 and
                                    // above leave the color transparent. Example: value 2 fails
                                    // the first two tests and gets the moderate color.
                                    case "disaster":{
                                        if(value<=0.1){
                                            // Each band color has alpha 0x99 out of 0xFF, so the
                                            // tile draws semi-transparent over the map.
                                            color =0x9949B87D;//无影响
                                        }else if(value<=1.1){
                                            color =0x99BBE06C; //轻度
                                        }else if(value<=2.1){
                                            color =0x99FFE066; //中度
                                        }else if(value<=3.1){
                                            color =0x99FF925C; //重度
                                        }else if(value<=4.1){
                                            color =0x99EB5968;// 绝收
                                        }
                                        pixels[i]=color;
                                        break;
                                    }
                                }
                            }

                            // Switches to the main thread, where the Bitmap is built and the view
                            // is updated; the value 0 only triggers delivery.
                            Single.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Integer integer) {
                                    Bitmap bitmap = Bitmap.createBitmap(tilesize, tilesize, Bitmap.Config.ARGB_8888);
                                    // Copies all rows with a stride of 256, the tile width,
                                    // starting at the top-left corner.
                                    bitmap.setPixels(pixels, 0, tilesize, 0, 0, tilesize, tilesize);
                                    // mGeometry is read again here on the main thread, not taken
                                    // from the value the tile was clipped against.
                                    mView.showLerc(bitmap,tileX,tileY,level,mGeometry);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                        }catch (Exception e){
                            // Any decoding or indexing error only logs its message; the view is
                            // not told and no tile appears.
                            Log.e("gyl",e.getMessage());
                        }
                    }
                }).start();
            }

            // Download failures are ignored, so a tile that cannot be fetched leaves its area
            // empty.
            @Override
            public void onFailed(int errCode, String errDetail) {

            }
        });
    }

    @Override
    public void getCurrentTyphoonList() {
        mView.showLoading();
        mDataSource.getCurrentTyphoonList(new BaseNetWorkCallBack<BaseNetEntity<CurrentTyphoonListEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CurrentTyphoonListEntity> result) {
                mView.hideLoading();
                mView.showCurrentTyphoonList(result.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getTyphoonHistoryYear() {
        mView.showLoading();
        // Each year in the response is wrapped in a new entity with its select flag cleared, so
        // the view always gets a fresh, unselected list. An empty year list produces an empty
        // list.
        mDataSource.getTyphoonHistoryYear(new BaseNetWorkCallBack<BaseNetEntity<TyphoonHistoryYearNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TyphoonHistoryYearNetEntity> result) {
                mView.hideLoading();
                List<TyphoonHistoryYearEntity> typhoonHistoryYearEntities = new ArrayList<>();
                for (int i = 0; i < result.getData().getYears().size(); i++) {
                    TyphoonHistoryYearEntity typhoonHistoryYearEntity = new TyphoonHistoryYearEntity();
                    typhoonHistoryYearEntity.setSelect(false);
                    typhoonHistoryYearEntity.setYear(result.getData().getYears().get(i));
                    typhoonHistoryYearEntities.add(typhoonHistoryYearEntity);
                }
                mView.showTyphoonHistoryYear(typhoonHistoryYearEntities);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getTyphoonCodeListByYear(int year) {
        // Passes the inner data list of typhoon codes for the given year as received.
        mView.showLoading();
        mDataSource.getTyphoonCodeListByYear(year, new BaseNetWorkCallBack<BaseNetEntity<TyphoonCodeListNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TyphoonCodeListNetEntity> result) {
                mView.hideLoading();
                mView.showTyphoonCodeListByYear(result.getData().getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getTyphoonLossDegreeByTyphoonCode(String typhoonCode, String time, int landType, AddressBean addressBean) {
        mView.showLoading();
        mDataSource.getTyphoonLossDegreeByTyphoonCode(typhoonCode, time, landType, addressBean, new BaseNetWorkCallBack<BaseNetEntity<LossDrgreeNetEntity>>() {


            @Override
            public void onSuccess(BaseNetEntity<LossDrgreeNetEntity> result) {
                mView.hideLoading();
                // Copies the five graded areas into a new entity and adds their sum as the total.
                // Example: normal 10 and grades 0 to 3 of 2, 3, 4 and 1 give a total area of 20.
                LossDegreeEntity lossDegreeEntity = new LossDegreeEntity();
                double normal = result.getData().getData().getNormal();
                double lossDegree0 = result.getData().getData().getLossDegree0();
                double lossDegree1 = result.getData().getData().getLossDegree1();
                double lossDegree2 = result.getData().getData().getLossDegree2();
                double lossDegree3 = result.getData().getData().getLossDegree3();
                double totalArea = normal + lossDegree0 + lossDegree1 + lossDegree2 + lossDegree3;
                lossDegreeEntity.setNormal(normal);
                lossDegreeEntity.setLossDegree0(lossDegree0);
                lossDegreeEntity.setLossDegree1(lossDegree1);
                lossDegreeEntity.setLossDegree2(lossDegree2);
                lossDegreeEntity.setLossDegree3(lossDegree3);
                lossDegreeEntity.setTotalArea(totalArea);
                mView.showTyphoonLossDegree(lossDegreeEntity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getBorder(String code) {
        // Loads the region border for the code, caches it for tile clipping and converts it to
        // GeoJSON features for the view.
        mView.showLoading();

        mDataSource.getBorderByCode(code, new WeatherServerDataSource.GetBorderCallback() {

            @Override
            public void onComplete(Geometry geometry) {
                // The border is cached before conversion so later tile requests clip to it; it
                // replaces any earlier border.
                mGeometry=geometry;
                mView.hideLoading();
                // The cast requires the border to be a polygon; any other geometry type throws
                // here.
                Polygon polygon = (Polygon)geometry;
                ImmutablePartCollection parts = polygon.getParts();
                final List<Feature> features=new ArrayList<>();
                // Each part becomes its own Feature holding a one-ring polygon, so parts are not
                // grouped as rings of one shared polygon.
                for (int i=0;i<parts.size();i++){
                    ImmutablePart immutablePart = parts.get(i);
                    Iterable<Point> points = immutablePart.getPoints();
                    List<List<com.mapbox.geojson.Point>> lists = new ArrayList<>();
                    List<com.mapbox.geojson.Point> polygonList=new ArrayList<>();
                    for (Point point:points) {
                        // X and Y are used directly as longitude and latitude, so the border must
                        // be in geographic coordinates.
                        polygonList.add(com.mapbox.geojson.Point.fromLngLat(point.getX(),point.getY()));
                    }
                    lists.add(polygonList);
                    Feature feature = Feature.fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(lists));
                    features.add(feature);
                }
                // Hands the features to the view through the main-thread scheduler.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        mView.showBorder(features);
                    }
                });
            }

            @Override
            public void onFailed(Throwable t, FailedNetEntity failedNetEntity) {
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void queryVillageByPoint(double longitude, double latitude) {
        mView.showLoading();
        // Looks up the address at the point and passes it to the view as the village.
        mLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                mView.hideLoading();
                mView.showVillage(addressBean);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getWarning24Hours() {
        // Requests the 24-hour warning line without a loading indicator; a failure only shows a
        // message.
        mDataSource.getTyphoonWarningLine(24, new BaseNetWorkCallBack<BaseNetEntity<WarningEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WarningEntity> result) {
                mView.showWarning24Hours(result.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getWarning48Hours() {
        // Same as the 24-hour request, but with 48 as the window.
        mDataSource.getTyphoonWarningLine(48, new BaseNetWorkCallBack<BaseNetEntity<WarningEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WarningEntity> result) {
                mView.showWarning48Hours(result.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
