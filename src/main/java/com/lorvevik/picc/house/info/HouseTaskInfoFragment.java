/*
 * Shows one house task read-only: owner, location, floor, structure, area, loss figures, the
 * insured person's ID and bank details, and four document photos. Views are looked up after the
 * activity is created and made non-editable; setTaskInfo then fills them and builds a photo list
 * that holds only the photos that have a path, in a fixed order. Tapping a loaded photo works out
 * that photo's index in the list and opens a detail screen on it with deletion turned off.
 * setTaskInfo must run after onActivityCreated, because the view fields are null before initView.
 */
package com.lorvevik.picc.house.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowPhotosDetailActivity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the four photo ImageViews register this fragment as their click listener, and each does so
 * only when its image path is non-empty.
 */
public class HouseTaskInfoFragment extends AppBaseFragment implements View.OnClickListener {

    private CustomEditTextView mCetHouseOwner;
    private CustomEditTextView mCetHouseLocation;
    private CustomEditTextView mCetHouseFloor;
    private CustomEditTextView mCetHouseStructure;
    private CustomEditTextView mCetHouseArea;
    private CustomEditTextView mCetHouseLossNumber;
    private CustomEditTextView mCetHouseLossArea;
    private CustomEditTextView mCetHouseLossType;
    private CustomEditTextView mCetInsuredPeople;
    private CustomEditTextView mCetCardId;
    private CustomEditTextView mCetValidityPeriodStart;
    private CustomEditTextView mCetValidityPeriodEnd;
    private CustomEditTextView mCetBankName;
    private CustomEditTextView mCetBankNumber;
    private ImageView mIvBankBackImg;
    private ImageView mIvBankFrontImg;
    private ImageView mIvCardBackImg;
    private ImageView mIvCardFrontImg;
    /**
     * Image paths kept from the last setTaskInfo; onClick reads them to see which photos made it
     * into mShotPhotosDetailAdapterBeans.
     */
    private String mIdImagePositive;
    private String mIdImageBack;
    private String mBankImagePositive;
    private String mBankImageBack;
    /**
     * Index into mShotPhotosDetailAdapterBeans of the tapped photo, recomputed on every click
     * before goCamera reads it.
     */
    private int mClickPosition = 0;
    /**
     * Photos with a non-empty path, added in the order ID front, ID back, bank front, bank back;
     * onClick relies on this order to compute indexes.
     */
    private List<ShotPhotosDetailAdapterBean> mShotPhotosDetailAdapterBeans = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_house_task_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through mActivity rather than the fragment's own view, which only works
        // once the fragment view is part of the activity hierarchy, hence the call here and not in
        // onCreateView.
        initView();
    }

    private void initView() {
        mCetHouseOwner = mActivity.findViewById(R.id.cet_house_owner);
        mCetHouseLocation = mActivity.findViewById(R.id.cet_house_location);
        mCetHouseFloor = mActivity.findViewById(R.id.cet_house_floor);
        mCetHouseStructure = mActivity.findViewById(R.id.cet_house_structure);
        mCetHouseArea = mActivity.findViewById(R.id.cet_house_area);
        mCetHouseLossNumber = mActivity.findViewById(R.id.cet_house_loss_number);
        mCetHouseLossArea = mActivity.findViewById(R.id.cet_house_loss_area);
        mCetHouseLossType = mActivity.findViewById(R.id.cet_house_loss_type);
        mCetInsuredPeople = mActivity.findViewById(R.id.cet_insured_people);
        mCetCardId = mActivity.findViewById(R.id.cet_card_id);
        mCetValidityPeriodStart = mActivity.findViewById(R.id.cet_validity_period_start);
        mCetValidityPeriodEnd = mActivity.findViewById(R.id.cet_validity_period_end);
        mCetBankName = mActivity.findViewById(R.id.cet_bank_name);
        mCetBankNumber = mActivity.findViewById(R.id.cet_bank_number);
        // The icons next to the insured-person and bank rows are hidden, since this screen only
        // displays data.
        mActivity.findViewById(R.id.iv_insured_people).setVisibility(View.GONE);
        mActivity.findViewById(R.id.iv_card_id).setVisibility(View.GONE);
        mActivity.findViewById(R.id.iv_validity_period_start).setVisibility(View.GONE);
        mActivity.findViewById(R.id.iv_validity_period_end).setVisibility(View.GONE);
        mActivity.findViewById(R.id.iv_bank_name).setVisibility(View.GONE);
        mActivity.findViewById(R.id.iv_bank_number).setVisibility(View.GONE);
        mIvCardFrontImg = mActivity.findViewById(R.id.iv_card_front_img);
        mIvCardBackImg = mActivity.findViewById(R.id.iv_card_back_img);
        mIvBankFrontImg = mActivity.findViewById(R.id.iv_bank_front_img);
        mIvBankBackImg = mActivity.findViewById(R.id.iv_bank_back_img);
        // The ID-photo and bank-card-photo rows are only labels here, so they are locked like the
        // text rows.
        CustomEditTextView cetIdImagePositive = mActivity.findViewById(R.id.cet_card_id_pic);
        cetIdImagePositive.setEditEditable(false);
        CustomEditTextView cetBankCardPic = mActivity.findViewById(R.id.cet_bank_card_pic);
        cetBankCardPic.setEditEditable(false);
        // Locks every text row; setTaskInfo then writes into them with the second argument false.
        setEnable();
    }

    /**
     * 设置各输入项不可编辑
     */
    private void setEnable() {
        mCetHouseOwner.setEditEditable(false);
        mCetHouseLocation.setEditEditable(false);
        mCetHouseFloor.setEditEditable(false);
        mCetHouseStructure.setEditEditable(false);
        mCetHouseArea.setEditEditable(false);
        mCetHouseLossNumber.setEditEditable(false);
        mCetHouseLossArea.setEditEditable(false);
        mCetHouseLossType.setEditEditable(false);
        mCetInsuredPeople.setEditEditable(false);
        mCetCardId.setEditEditable(false);
        mCetValidityPeriodStart.setEditEditable(false);
        mCetValidityPeriodEnd.setEditEditable(false);
        mCetBankName.setEditEditable(false);
        mCetBankNumber.setEditEditable(false);
    }

    /**
     * Copies the entity into the locked rows and loads the four photos. A zero floor or area is
     * shown as an empty field rather than "0", while loss count, loss area and loss type are
     * always shown through String.valueOf, so a zero appears as "0". Must run after initView, or
     * the view fields are still null.
     */
    public void setTaskInfo(HouseTaskInfoEntity houseTaskInfoEntity) {
        mCetHouseOwner.setEditText(houseTaskInfoEntity.getAuthenticRightName(), false);
        mCetHouseLocation.setEditText(houseTaskInfoEntity.getAuthenticRightAddress(), false);
        // Example: a layer of 0 gives an empty floor field; a layer of 3 gives "3".
        if (houseTaskInfoEntity.getLayer() != 0) {
            mCetHouseFloor.setEditText(String.valueOf(houseTaskInfoEntity.getLayer()), false);
        } else {
            mCetHouseFloor.setEditText("", false);
        }
        mCetHouseStructure.setEditText(houseTaskInfoEntity.getStructure(), false);
        if (houseTaskInfoEntity.getArea() != 0) {
            mCetHouseArea.setEditText(String.valueOf(houseTaskInfoEntity.getArea()), false);
        } else {
            mCetHouseArea.setEditText("", false);
        }
        mCetHouseLossNumber.setEditText(String.valueOf(houseTaskInfoEntity.getLossCount()), false);
        mCetHouseLossArea.setEditText(String.valueOf(houseTaskInfoEntity.getLossArea()), false);
        mCetHouseLossType.setEditText(String.valueOf(houseTaskInfoEntity.getLossType()), false);
        mCetInsuredPeople.setEditText(houseTaskInfoEntity.getCustomerName(), false);
        mCetCardId.setEditText(houseTaskInfoEntity.getIdentificationNumber(), false);
        // ID validity dates are formatted as yyyy-MM-dd only when positive; zero or a negative
        // value leaves the field empty instead of formatting that value.
        int idPeriodStart = houseTaskInfoEntity.getIdPeriodStart();
        if (idPeriodStart > 0) {
            mCetValidityPeriodStart.setEditText(TimeUtil.timeStamp2Date(idPeriodStart, "yyyy-MM-dd"), false);
        } else {
            mCetValidityPeriodStart.setEditText("", false);
        }
        int idPeriodEnd = houseTaskInfoEntity.getIdPeriodValidity();
        if (idPeriodEnd > 0) {
            mCetValidityPeriodEnd.setEditText(TimeUtil.timeStamp2Date(idPeriodEnd, "yyyy-MM-dd"), false);
        } else {
            mCetValidityPeriodEnd.setEditText("", false);
        }
        mCetBankName.setEditText(houseTaskInfoEntity.getOpeningBank(), false);
        mCetBankNumber.setEditText(houseTaskInfoEntity.getBankAccount(), false);
        // For each photo, a non-empty path loads the image, makes it clickable and appends it to
        // the detail list; an empty or null path shows the failure icon and registers no listener,
        // so tapping that slot does nothing.
        mIdImagePositive = houseTaskInfoEntity.getIdImagePositive();
        if (!TextUtils.isEmpty(mIdImagePositive)) {
            ImageLoadUtils.loadImageView(mActivity, mIdImagePositive, mIvCardFrontImg);
            mIvCardFrontImg.setOnClickListener(this);
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            shotPhotosDetailAdapterBean.setPath(mIdImagePositive);
            mShotPhotosDetailAdapterBeans.add(shotPhotosDetailAdapterBean);
        } else {
            ImageLoadUtils.loadImageView(mActivity, R.mipmap.ic_file_fail, mIvCardFrontImg);
        }
        mIdImageBack = houseTaskInfoEntity.getIdImageBack();
        if (!TextUtils.isEmpty(mIdImageBack)) {
            ImageLoadUtils.loadImageView(mActivity, mIdImageBack, mIvCardBackImg);
            mIvCardBackImg.setOnClickListener(this);
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            shotPhotosDetailAdapterBean.setPath(mIdImageBack);
            mShotPhotosDetailAdapterBeans.add(shotPhotosDetailAdapterBean);
        } else {
            ImageLoadUtils.loadImageView(mActivity, R.mipmap.ic_file_fail, mIvCardBackImg);
        }
        mBankImagePositive = houseTaskInfoEntity.getBankImagePositive();
        if (!TextUtils.isEmpty(mBankImagePositive)) {
            ImageLoadUtils.loadImageView(mActivity, mBankImagePositive, mIvBankFrontImg);
            mIvBankFrontImg.setOnClickListener(this);
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            shotPhotosDetailAdapterBean.setPath(mBankImagePositive);
            mShotPhotosDetailAdapterBeans.add(shotPhotosDetailAdapterBean);
        } else {
            ImageLoadUtils.loadImageView(mActivity, R.mipmap.ic_file_fail, mIvBankFrontImg);
        }
        mBankImageBack = houseTaskInfoEntity.getBankImageBack();
        if (!TextUtils.isEmpty(mBankImageBack)) {
            ImageLoadUtils.loadImageView(mActivity, mBankImageBack, mIvBankBackImg);
            mIvBankBackImg.setOnClickListener(this);
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            shotPhotosDetailAdapterBean.setPath(mBankImageBack);
            mShotPhotosDetailAdapterBeans.add(shotPhotosDetailAdapterBean);
        } else {
            ImageLoadUtils.loadImageView(mActivity, R.mipmap.ic_file_fail, mIvBankBackImg);
        }
    }

    @Override
    public void onClick(View v) {
        // The index of the tapped photo equals how many photos before it in the fixed order have a
        // path. Example: ID front empty, ID back and bank front present gives the list [ID back,
        // bank front]; tapping bank front counts 0 for ID front and 1 for ID back, giving index 1,
        // which is bank front.
        switch (v.getId()) {
            case R.id.iv_card_front_img:
                // 证件-正面
                mClickPosition = 0;
                goCamera();
                break;
            case R.id.iv_card_back_img:
                // 证件-反面
                mClickPosition = 0;
                // Only ID front can come before ID back, so the index is 1 if ID front has a path
                // and 0 otherwise.
                if (!TextUtils.isEmpty(mIdImagePositive)) {
                    mClickPosition++;
                }
                goCamera();
                break;
            case R.id.iv_bank_front_img:
                // 银行卡-正面
                mClickPosition = 0;
                if (!TextUtils.isEmpty(mIdImagePositive)) {
                    mClickPosition++;
                }
                if (!TextUtils.isEmpty(mIdImageBack)) {
                    mClickPosition++;
                }
                goCamera();
                break;
            case R.id.iv_bank_back_img:
                // 银行卡-反面
                mClickPosition = 0;
                // Bank back can only be clicked when its own path is set, so it is the last entry
                // and its index is the count of earlier photos present, from 0 to 3.
                if (!TextUtils.isEmpty(mIdImagePositive)) {
                    mClickPosition++;
                }
                if (!TextUtils.isEmpty(mIdImageBack)) {
                    mClickPosition++;
                }
                if (!TextUtils.isEmpty(mBankImagePositive)) {
                    mClickPosition++;
                }
                goCamera();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到照片详情
     */
    private void goCamera() {
        // Opens the photo detail screen on the whole photo list at mClickPosition, with deletion
        // turned off because this fragment only displays data.
        Intent intent = new Intent(mActivity, FarmedRowPhotosDetailActivity.class);
        intent.putExtra("current_position", mClickPosition);
        // The list field is an ArrayList, so this cast to Serializable works for the list itself.
        intent.putExtra("photo_detail_data", (Serializable) mShotPhotosDetailAdapterBeans);
        intent.putExtra("is_show_delete", false);
        startActivity(intent);
    }
}
