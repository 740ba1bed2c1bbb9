/*
 * Connects the survey map screen to its data sources. Each public method starts one asynchronous
 * query on the map-feature source, the locate source or the server-address source. Its anonymous
 * callback pushes the result into the view, or on failure shows the failure entity's message. The
 * view given at construction is the only UI state held. The border, land-list and land-info
 * queries wrap the request in showLoading and hideLoading, hiding on success and on failure alike.
 * The other queries never touch the loading indicator.
 */
package com.lorvevik.picc.survey.entry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.SurveyMapDataSource;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLandInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLocationInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public class SurveyMapPresenter implements SurveyMapContract.Presenter
{

	private SurveyMapContract.View mView;

	private SurveyMapDataSource mSurveyMapDataSource;

	private CustomLocateDataSource mCustomLocateDataSource;

	private ServerAddressRemoteDataSource mServerAddress;

	/**
	 * 查勘地图 Presenter
	 *
	 * @param view                  the View
	 * @param surveyMapDataSource   查勘地图要素操作
	 * @param customLocateDataSource 获取当前位置
	 * @param serverAddress          获取服务地址
	 */
	SurveyMapPresenter(SurveyMapContract.View view, SurveyMapDataSource surveyMapDataSource,
		CustomLocateDataSource customLocateDataSource, ServerAddressRemoteDataSource serverAddress)
	{
		// The view, the map-feature source and the locate source are rejected when null; the
		// server-address source is stored as given.
		if (view == null || surveyMapDataSource == null || customLocateDataSource == null)
		{
			throw new IllegalArgumentException("view and dataSource must not be empty");
		}

		this.mView = view;

		this.mSurveyMapDataSource = surveyMapDataSource;

		this.mCustomLocateDataSource = customLocateDataSource;

		this.mServerAddress = serverAddress;

		// Registration is the last step, so the view receives a presenter whose fields are already
		// assigned.
		view.setPresenter(this);
	}

	@Override
	public void create()
	{

	}

	@Override
	public void destroy()
	{

	}


	@Override
	public void queryInsuranceLayer(FeatureLayer layer, Point point)
	{

		// Success ignores the returned farmland entity and only moves to the survey list; failure
		// shows the source's message text.
		mSurveyMapDataSource.queryOriginData(layer, point, new SurveyMapDataSource.QueryInsuranceLayerCallback()
		{
			@Override
			public void onQueryComplete(OriginFarmlandDataEntity entity)
			{
				mView.gotoSurveyListFragment();
			}

			@Override
			public void onQueryFailed(int errCode, String message)
			{
				mView.showMessage(message);
			}
		});

	}

	@Override
	public void queryAddressByLocate(double doubleX, double doubleY)
	{

		mCustomLocateDataSource.queryAddressByLocate(doubleX, doubleY, new CustomLocateDataSource.QueryAddressCallback()
		{
			@Override
			public void onQueryComplete(AddressBean bean)
			{

				// The bean is stored first, then the village text is set, then a layer is
				// requested from the bean's code turned into a string plus its level.
				mView.setAddressBean(bean);

				mView.setVillageText(bean.getShowName(), bean.getFullName());

				mView.addLayer(String.valueOf(bean.getCode()), bean.getLevel());

			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void querySeverAddressUrl(String code, String level, String category, String type, final String key)
	{
		// The key argument goes to the remote query, but the layer to build is chosen by the key
		// on the returned entity.
		mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback()
		{
			@Override
			public void onQueryComplete(ServerAddressEntity serverAddressEntity)
			{
				// Keys are matched against MarkerEnum constant names, so a returned key of
				// "ZONING" builds the zoning layer. The four boundary names (city, county, town,
				// village) all share createBoundaryMapLayer. A key matching none of the names
				// builds nothing and shows no message.
				if (MarkerEnum.TILED.name().equals(serverAddressEntity.getKey()))
				{
					mView.createTiledMapLayer(serverAddressEntity);
				}
				else if (MarkerEnum.INSURANCE.name().equals(serverAddressEntity.getKey()))
				{
					mView.createInsuranceMapLayer(serverAddressEntity);
				}
				else if (MarkerEnum.FARMLAND_ORIGIN.name().equals(serverAddressEntity.getKey()))
				{
					mView.createFarmlandOriginMapLayer(serverAddressEntity);
				}
				else if (MarkerEnum.ZONING.name().equals(serverAddressEntity.getKey()))
				{
					mView.createZoningMapLayer(serverAddressEntity);
				}
				else if (MarkerEnum.VILLAGE_ALL.name().equals(serverAddressEntity.getKey()))
				{
					mView.createVillageAllMapLayer(serverAddressEntity);
				}
				else if (MarkerEnum.CITY_BOUNDARY.name().equals(serverAddressEntity.getKey())
						|| MarkerEnum.COUNTY_BOUNDARY.name().equals(serverAddressEntity.getKey())
						|| MarkerEnum.TOWN_BOUNDARY.name().equals(serverAddressEntity.getKey())
						|| MarkerEnum.VILLAGE_BOUNDARY.name().equals(serverAddressEntity.getKey()))
				{
					mView.createBoundaryMapLayer(serverAddressEntity);
				}
				else if(MarkerEnum.WOOD_LAND.name().equals(serverAddressEntity.getKey())){
					mView.createWoodLandMapLayer(serverAddressEntity);
				}
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void querySurveyMarkerList(FilterLocalEntity localEntity)
	{

		mSurveyMapDataSource.querySurveyMarkerList(localEntity, new BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>>()
		{
			@Override
			public void onSuccess(BaseNetEntity<SurveyMarkerEntity> baseNetEntity)
			{
				// The wrapper's data payload goes to the view as is; no emptiness check happens
				// here.
				mView.showSurveyMarkerList(baseNetEntity.getData());
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				// The base callback's own failure handling runs before the message is shown.
				super.onFailure(throwable, entity);
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void querySurveySamplePoint(FilterLocalEntity localEntity)
	{

		mSurveyMapDataSource.querySurveySamplePoint(localEntity, new BaseNetWorkCallBack<BaseNetEntity<SurveySamplePointEntity>>()
		{
			@Override
			public void onSuccess(BaseNetEntity<SurveySamplePointEntity> baseNetEntity)
			{
				mView.showSurveySamplePoint(baseNetEntity.getData());
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				super.onFailure(throwable, entity);
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void getBorder(String villageCode)
	{
		// Loading is shown before the request and hidden first thing in both callbacks.
		mView.showLoading();
		mSurveyMapDataSource.getBorderByCode(villageCode, new SurveyMapDataSource.GetBorderCallback()
		{
			@Override
			public void onComplete(Geometry entity)
			{
				mView.hideLoading();


				// The geometry is cast to Polygon, so the border source must deliver a polygon;
				// any other geometry type throws ClassCastException here, after loading was
				// already hidden.
				mView.showBorder((Polygon) entity);
			}

			@Override
			public void onFailed(Throwable throwable, FailedNetEntity entity)
			{
				mView.hideLoading();
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void getSurveyMapLandList(FilterLocalEntity filterLocalEntity)
	{
		mView.showLoading();
		// Unlike the marker queries, this callback receives the list itself rather than a
		// BaseNetEntity wrapper.
		mSurveyMapDataSource.getSurveyMapLandList(filterLocalEntity, new BaseNetWorkCallBack<List<FarmLandEntity>>()
		{
			@Override
			public void onSuccess(List<FarmLandEntity> list)
			{
				mView.hideLoading();
				mView.showSurveyFarmLandList(list);
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				super.onFailure(throwable, entity);
				mView.hideLoading();
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void getSurveyLocationInfo(FilterLocalEntity filterParamsEntity)
	{
		// Runs without the loading indicator, unlike getSurveyLandInfo below.
		mSurveyMapDataSource.getSurveyLocationInfo(filterParamsEntity, new BaseNetWorkCallBack<BaseNetEntity<SurveyLocationInfoEntity>>()
		{
			@Override
			public void onSuccess(BaseNetEntity<SurveyLocationInfoEntity> baseNetEntity)
			{
				mView.showSurveyLocationInfo(baseNetEntity.getData());
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				super.onFailure(throwable, entity);
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void getSurveyLandInfo(int samplePointId)
	{
		mView.showLoading();
		// The sample point id selects the land record; loading is hidden before the view is
		// updated in either outcome.
		mSurveyMapDataSource.getSurveyLandInfo(samplePointId, new BaseNetWorkCallBack<BaseNetEntity<SurveyLandInfoEntity>>()
		{
			@Override
			public void onSuccess(BaseNetEntity<SurveyLandInfoEntity> baseNetEntity)
			{
				mView.hideLoading();
				mView.showSurveyLandInfo(baseNetEntity.getData());
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				super.onFailure(throwable, entity);
				mView.hideLoading();
				mView.showMessage(entity.getMessage());
			}
		});
	}

	@Override
	public void getPreLocation(int level, String code)
	{
		// Same display steps as the success path of queryAddressByLocate except addLayer, so no
		// layer is requested for the previous location.
		mCustomLocateDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>()
		{
			@Override
			public void onSuccess(AddressBean addressBean)
			{
				mView.setAddressBean(addressBean);
				mView.setVillageText(addressBean.getShowName(),addressBean.getFullName());
			}

			@Override
			public void onFailure(Throwable throwable, FailedNetEntity entity)
			{
				super.onFailure(throwable, entity);
				mView.showMessage(entity.getMessage());
			}
		});
	}
}
