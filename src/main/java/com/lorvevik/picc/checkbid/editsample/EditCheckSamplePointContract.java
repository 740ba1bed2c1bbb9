/*
 * Defines the view and presenter contract for the screen that edits a check-bid sample point. The
 * presenter pulls form text through the View getters when uploading and pushes server or map
 * values back through the setters. Document type and check status are kept as ids in the presenter
 * and turned into display text through the View's lookup methods, and the View supplies the photo
 * files sent with the upload.
 */
package com.lorvevik.picc.checkbid.editsample;

import android.support.annotation.StringRes;

import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.checkbid.editsample.data.entity.FarmerCountEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface EditCheckSamplePointContract {

	interface View extends BaseView<Presenter> {

		void showMessage(@StringRes int title, @StringRes int message);

		/**
		 * Files attached to the upload; the presenter reads this map once per upload and, after a
		 * successful submit that is not a save, passes the same map to deleteFileMap.
		 */
		Map<String, File> getFileMap();

		void deleteFileMap(Map<String, File> fileMap);

		void goActivity(String taskId);

		void setBackPic(String backIdCard);

		void setFrontPic(String frontIdCard);

		File getSignatureFile();

		void setGrowthPeriodList(List<CustomSelectTypeEntity> entities);

		void setCropList(List<CustomSelectTypeEntity> entities);

		void loadSignature(String signature);

		void setCropYield(String cropYield);

		void setRotationTimes(String rotationCount);

		void setMaterializationCost(String materializationCost);

		void setSellingPrice(String sellingPrice);

		void setMeasuringArea(String measuringArea);

		void setCropString(String crop);

		void setGrowthPeriod(String growthPeriod);

		void setDocumentType(String identificationType);

		void setRelationshipName(String customerName);

		void setDocumentNumber(String identificationNumber);

		void setBankName(String openingBank);

		void setBankCardNumber(String bankAccount);

		void setContactInfo(String telephone);

		void setRelationshipAddress(String customerAddress);

		void setNote(String remark);

		/**
		 * Receives the combined "latitude,longitude" text.
		 */
		void setCenterCoordinates(String centerCoordinates);

		void setPlantingArea(String plantingArea);

		String getDocumentType();

		String getRelationshipName();

		String getDocumentNumber();

		String getBankName();

		String getBankCardNumber();

		String getContactInfo();

		String getRelationshipAddress();

		String getNote();

		String getMeasuringArea();

		String getPlantingArea();

		String getCenterCoordinates();

		String getGrowthPeriod();

		String getCropString();

		String getRotationTimes();

		String getCropYield();

		String getSellingPrice();

		String getMaterializationCost();

		String[] getDocumentTypeArray();

		/**
		 * Maps a stored document type id to its display text; the presenter calls it when filling
		 * loaded data, after replacing ids below zero with 0.
		 */
		String getDocumentTypeById(int id);

		String[] getCheckBidStatusArray();

		/**
		 * Maps a check status id to its display text; loaded statuses of 1 or less reach it as 2.
		 */
		String getCheckBidStatusById(int id);

		String getCheckBidStatus();

		/**
		 * Receives one farmland polygon with its envelope and its own measured area as text; it is
		 * called once for each polygon that belongs to the sample point.
		 */
		void setGeometry(Geometry geometry, EnvelopeBuilder builder, String measureArea);

		void showSaveSuccess();

		void showVillageName(String address);

		void showFarmerCount(FarmerCountEntity entity);

		void setCheckBidStatus(String checkBidStatus);
    }

	interface Presenter extends BasePresenter {

		/**
		 * Must run before loading or uploading, because those calls read the task and sample point
		 * ids stored here.
		 */
		void initId(String taskId, String sampleId);

		/**
		 * True saves and stays on the screen; false submits, moves on with the task id and removes
		 * the attached files.
		 */
		void uploadSamplePointInfo(boolean isSave);

		void setDocumentTypeId(int idType);

		void setCheckBidStatusId(int value);

		void getGrowthPeriodList(String cropId);

		void getCropList(String crop);

		/**
		 * Stores the growth period id sent on upload.
		 */
		void setGrowthPeriod(int growthPeriodId);

		void setCropId(int value);

		void getSamplePointInfo();

		void getFarmerCount(String villageCode);

		void queryFarmerList(String villageCode);
    }
}
