/*
 * Drives the check sample point editing screen. It loads the saved point from the server and fills
 * the form, then loads the task's farmland polygons to fill in the area and center values the
 * server left empty, and finally builds an upload entity from the form. Document type, check
 * status, crop and growth period are held as ids in fields, while most other values are read back
 * from the View at upload time. initId has to be called first, since loading, polygon matching and
 * upload all use the stored task and sample point ids.
 */
package com.lorvevik.picc.checkbid.editsample;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.map.GeometryUtil;
import com.lorvevik.picc.checkbid.editsample.data.EditCheckSamplePointDataSource;
import com.lorvevik.picc.checkbid.editsample.data.entity.EditCheckSamplePointEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.FarmerCountEntity;
import com.lorvevik.picc.checkbid.farm.data.FarmerListDataSource;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.edit.data.EditSurveySamplePointDataSource;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.NumberFormatUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class EditCheckSamplePointPresenter implements EditCheckSamplePointContract.Presenter {

	private EditCheckSamplePointContract.View mView;
	private EditCheckSamplePointDataSource mEditCheckSamplePointDataSource;
	private EditSurveySamplePointDataSource mSamplePointAttributeEditDataSource;
	private QueryVectorFarmlandDataSource mFarmlandDataSource;
	private SelectInsuranceTypeDataSource mInsuranceTypeDataSource;
	private String mTaskId;
	private String mSampleId;
	/**
	 * Center coordinates as text, filled from the loaded point or, when empty, from the first
	 * matching polygon's envelope center.
	 */
	private String mLongitude;
	private String mLatitude;
	/**
	 * Integer.MIN_VALUE marks an id that has not been chosen or loaded yet; crop and growth period
	 * are left off the upload while they hold it, but document type and status are sent as they
	 * are.
	 */
	private int mIdentificationType = Integer.MIN_VALUE;
	private int mCheckStatus = Integer.MIN_VALUE;
	private FarmerListDataSource mFarmerListDataSource;
	private int mGrowthPeriod = Integer.MIN_VALUE;
	private int mCropId = Integer.MIN_VALUE;

	EditCheckSamplePointPresenter(EditCheckSamplePointContract.View view,
								  EditCheckSamplePointDataSource dataSource,
								  EditSurveySamplePointDataSource samplePointAttributeEditDataSource,
								  QueryVectorFarmlandDataSource farmlandDataSource,
								  SelectInsuranceTypeDataSource insuranceTypeDataSource,
								  FarmerListDataSource farmerListDataSource) {
		// Only the view and the main data source are checked; the other sources are stored even if
		// null and are used only by the calls that need them.
		if (view == null || dataSource == null) {
			throw new IllegalArgumentException("view and dataSource must not be empty");
		}
		mView = view;
		mEditCheckSamplePointDataSource = dataSource;
		mSamplePointAttributeEditDataSource = samplePointAttributeEditDataSource;
		mFarmlandDataSource = farmlandDataSource;
		mInsuranceTypeDataSource = insuranceTypeDataSource;
		mFarmerListDataSource = farmerListDataSource;

		// Hands this presenter to the view once every field is set.
		mView.setPresenter(this);
	}


	@Override
	public void create() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void initId(String taskId, String sampleId) {

		this.mTaskId = taskId;
		this.mSampleId = sampleId;
	}

	@Override
	public void uploadSamplePointInfo(final boolean isSave) {

		mView.showLoading();
		EditCheckSamplePointEntity entity = new EditCheckSamplePointEntity();
		entity.setTaskId(mTaskId);
		entity.setSamplePointId(mSampleId);
		entity.setIdentificationTypeId(mIdentificationType);
		entity.setCustomerName(mView.getRelationshipName());
		entity.setIdentificationNumber(mView.getDocumentNumber());
		entity.setOpeningBank(mView.getBankName());
		entity.setBankAccount(mView.getBankCardNumber());
		entity.setTelephone(mView.getContactInfo());
		entity.setCustomerAddress(mView.getRelationshipAddress());
		entity.setRemark(mView.getNote());
		entity.setStatus(mCheckStatus);
		entity.setLongitude(mLongitude);
		entity.setLatitude(mLatitude);
		entity.setMeasuringArea(mView.getMeasuringArea());
		entity.setPlantArea(mView.getPlantingArea());
		// Crop and growth period ids are copied only when set; otherwise the entity's setters for
		// them are not called.
		if (mGrowthPeriod != Integer.MIN_VALUE) {
			entity.setGrowthPeriodId(mGrowthPeriod);
		}
		if (mCropId != Integer.MIN_VALUE) {
			entity.setCropId(mCropId);
		}
		entity.setRotationCount(mView.getRotationTimes());
		entity.setCropPerYield(mView.getCropYield());
		entity.setCropPrice(mView.getSellingPrice());
		entity.setCropCost(mView.getMaterializationCost());
		// Captured in a final local so the success callback deletes exactly the map that was
		// uploaded.
		final Map<String, File> fileMap = mView.getFileMap();
		mEditCheckSamplePointDataSource.uploadCheckSamplePointInfo(isSave,
				entity, fileMap,
				new BaseNetWorkCallBack<FillInLotsInfoNetEntity>() {

					@Override
					public void onSuccess(FillInLotsInfoNetEntity result) {
						// A save only confirms and stays; a submit opens the next screen for the
						// task and then deletes the uploaded files.
						if (isSave) {
							mView.showSaveSuccess();
						} else {
							mView.goActivity(mTaskId);
							mView.deleteFileMap(fileMap);
						}
						mView.hideLoading();

					}


					@Override
					public void onFailure(Throwable error, FailedNetEntity entity) {
						super.onFailure(error, entity);
						mView.showMessage(entity.getMessage());
						mView.hideLoading();
					}
				});


	}

	@Override
	public void setDocumentTypeId(int idType) {
		mIdentificationType = idType;
	}

	@Override
	public void setCheckBidStatusId(int value) {

		mCheckStatus = value;
	}

	@Override
	public void getGrowthPeriodList(String cropId) {
		mView.showLoading();
		// Growth periods for the chosen crop come from the survey edit source, and loading is
		// hidden before the list is handed to the view.
		mSamplePointAttributeEditDataSource
				.getGrowthPeriod(cropId,
						new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {


							@Override
							public void onSuccess(List<CustomSelectTypeEntity> result) {
								mView.hideLoading();
								mView.setGrowthPeriodList(result);
							}


							@Override
							public void onFailure(Throwable error, FailedNetEntity entity) {
								super.onFailure(error, entity);
								mView.hideLoading();
								mView.showMessage(entity.getMessage());
							}
						});
	}

	@Override
	public void getCropList(String crop) {
		mView.showLoading();
		// Crop choices come from the insurance type source, queried with the given crop text.
		mInsuranceTypeDataSource
				.selectInsuranceType(crop, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
					@Override
					public void onSuccess(List<CustomSelectTypeEntity> result) {
						mView.setCropList(result);
						mView.hideLoading();
					}

					@Override
					public void onFailure(Throwable error, FailedNetEntity entity) {
						super.onFailure(error, entity);
						mView.showMessage(entity.getMessage());
						mView.hideLoading();
					}
				});
	}

	@Override
	public void setGrowthPeriod(int growthPeriodId) {
		mGrowthPeriod = growthPeriodId;
	}

	@Override
	public void setCropId(int value) {
		mCropId = value;
	}

	@Override
	public void getSamplePointInfo() {
		mView.showLoading();
		mEditCheckSamplePointDataSource.getSamplePointInfo(mTaskId,
				mSampleId, new BaseNetWorkCallBack<EditCheckSamplePointEntity>() {
					@Override
					public void onSuccess(EditCheckSamplePointEntity result) {
						// The form is filled before the farmland request starts, so showFarmland
						// overrides only the area and center values the loaded point left empty or
						// zero.
						fillSampleInfo(result);
						getFarmlandByTaskId();
						mView.hideLoading();
					}

					@Override
					public void onFailure(Throwable error, FailedNetEntity entity) {
						super.onFailure(error, entity);
						// Farmland is still loaded when the point cannot be read, so a new point
						// gets its area and center from the polygons.
						getFarmlandByTaskId();
						mView.showMessage(entity.getMessage());
						mView.hideLoading();
					}
				});
	}

	private void getFarmlandByTaskId() {
		mFarmlandDataSource.getFarmLandVector(AppUrlUtils.findGeoJsonByTaskId(), mTaskId,
				new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {

					@Override
					public void onSuccess(List<FarmLandVectorEntity> entities) {
						showFarmland(entities);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        super.onFailure(error, entity);
                        mView.showMessage(entity.getMessage());
                    }
                });
    }

    /**
     * Sums the measured area of every polygon whose sample point id, as text, equals mSampleId and
     * whose geometry is present, and draws each of them. For example, matching polygons of 1.2 and
     * 0.8 give 2.0, which pointTwo formats into both area fields if they are empty or parse to
     * zero.
     */
    private void showFarmland(List<FarmLandVectorEntity> entities) {
        double area = 0;
        for (FarmLandVectorEntity farmLandEntity : entities) {
            if (!mSampleId.equals(String.valueOf(farmLandEntity.getSamplePointId()))) {
                continue;
            }
            Geometry geometry = farmLandEntity.getGeometry();
            if (geometry == null) {
                continue;
            }
            area = area + farmLandEntity.getMeasuringArea();


            EnvelopeBuilder envelopeBuilder = GeometryUtil.geometry2EnvelopeBuilder(geometry);

            // Center Y is stored in mLatitude and X in mLongitude; only empty values are filled,
            // and the first matching polygon sets them.
            if (TextUtils.isEmpty(mLatitude)) {
                mLatitude = String.valueOf(envelopeBuilder.getCenter().getY());
            }
            if (TextUtils.isEmpty(mLongitude)) {
                mLongitude = String.valueOf(envelopeBuilder.getCenter().getX());
            }

            mView.setGeometry(geometry, envelopeBuilder,
                    String.valueOf(farmLandEntity.getMeasuringArea()));


        }


        // A typed non-zero value is kept; only an empty or zero field takes the summed area.
        if (TextUtils.isEmpty(mView.getMeasuringArea()) || Double.parseDouble(mView.getMeasuringArea()) == 0) {
            mView.setMeasuringArea(NumberFormatUtil.pointTwo(area));
        }

        if (TextUtils.isEmpty(mView.getPlantingArea()) || Double.parseDouble(mView.getPlantingArea()) == 0) {
            mView.setPlantingArea(NumberFormatUtil.pointTwo(area));
        }

        // Center text is written only when the view still shows none.
        if (TextUtils.isEmpty(mView.getCenterCoordinates())) {
            mView.setCenterCoordinates(mLatitude + "," + mLongitude);
        }


    }

    @Override
    public void getFarmerCount(String villageCode) {
        // The response stays wrapped, so the data is unwrapped here before it reaches the view.
        mEditCheckSamplePointDataSource.getFarmerCount(villageCode, new BaseNetWorkCallBack<BaseNetEntity<FarmerCountEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmerCountEntity> result) {
                mView.showFarmerCount(result.getData());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryFarmerList(String villageCode) {
        // An empty string is passed as the second query argument, and only the address of the
        // nested result is shown as the village name.
        mFarmerListDataSource.queryFarmerList(villageCode, "", new BaseNetWorkCallBack<BaseNetEntity<FarmerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmerNetEntity> result) {
                mView.showVillageName(result.getData().getData().getAddress());

            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());

            }
        });
    }

    private void fillSampleInfo(EditCheckSamplePointEntity entity) {
        // Negative document type ids fall back to id 0 with fixed default text, so after a load
        // the upload sends a non-negative type unless the view sets another id.
        mIdentificationType = entity.getIdentificationTypeId();
        if (mIdentificationType >= 0) {
            mView.setDocumentType(mView.getDocumentTypeById(entity.getIdentificationTypeId()));
        } else {
            mIdentificationType = 0;
            mView.setDocumentType("身份证");
        }
        mView.setRelationshipName(entity.getCustomerName());
        mView.setDocumentNumber(entity.getIdentificationNumber());
        mView.setBankName(entity.getOpeningBank());
		mView.setBankCardNumber(entity.getBankAccount());
		mView.setContactInfo(entity.getTelephone());
		// An empty loaded address leaves whatever the view already shows.
		if (!TextUtils.isEmpty(entity.getCustomerAddress())) {
			mView.setRelationshipAddress(entity.getCustomerAddress());
		}
		mView.setNote(entity.getRemark());
		mCheckStatus = entity.getStatus();
		// Statuses of 1 or less are raised to 2, so a loaded status of 0 displays and uploads as
		// 2, while 3 stays 3.
		if (mCheckStatus <= 1) {
			mCheckStatus = 2;
		}
        mView.setCheckBidStatus(mView.getCheckBidStatusById(mCheckStatus));
        mLongitude = entity.getLongitude();
        mLatitude = entity.getLatitude();
        // Center text is shown only when both coordinates are present; otherwise showFarmland may
        // fill it from a polygon.
        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
            mView.setCenterCoordinates(mLatitude + "," + mLongitude);
        }

		// Areas from the server are formatted by pointTwo here; showFarmland later replaces them
		// only when they are empty or zero.
		mView.setMeasuringArea(NumberFormatUtil.pointTwo(entity.getMeasuringArea()));
		mView.setPlantingArea(NumberFormatUtil.pointTwo(entity.getPlantArea()));
		// The loaded ids replace the sentinels, so the upload sends the crop and growth period the
		// point already had unless the user picks new ones.
		mGrowthPeriod = entity.getGrowthPeriodId();
		mView.setGrowthPeriod(entity.getGrowthPeriod());
		mCropId = entity.getCropId();
		mView.setCropString(entity.getCrop());
		mView.setRotationTimes(entity.getRotationCount());
		mView.setCropYield(entity.getCropPerYield());
		mView.setSellingPrice(entity.getCropPrice());
		mView.setMaterializationCost(entity.getCropCost());
		mView.loadSignature(entity.getSignatureFile());
		mView.setFrontPic(entity.getFrontIdCard());
		mView.setBackPic(entity.getBackIdCard());
	}
}
