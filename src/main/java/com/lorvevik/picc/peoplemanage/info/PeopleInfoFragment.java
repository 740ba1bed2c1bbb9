/*
 * Shows one person's stored details read-only. The fragment builds its own presenter with a remote
 * source, asks it for the record whose id came in the fragment arguments, and receives each field
 * back through the view callbacks. All input widgets are locked right after lookup, so the page
 * only displays data. The presenter also returns the non-empty ID and bank photo paths as a list;
 * the fragment keeps that list so tapping one of four thumbnails opens a full-screen viewer at the
 * matching position.
 */
package com.lorvevik.picc.peoplemanage.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.peoplemanage.create.data.CreatePeopleInfoRemoteDataSource;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeopleInfoFragment extends AppBaseFragment implements PeopleInfoContract.View,View.OnClickListener{

    private PeopleInfoContract.Presenter mPresenter;

    private LinearLayout mSelectLocationLinearLayout;

    private CustomEditTextView mPeopleNameCustomEditTextView;
    private CustomEditTextView mCardIdCustomEditTextView;
    private CustomEditTextView mCardIdTermCustomEditTextView;
    private CustomEditTextView mCardIdStartTermCustomEditTextView;
    private CustomEditTextView mBankNameCustomEditTextView;
    private CustomEditTextView mBankCardNumberCustomEditTextView;
    private CustomEditTextView mContactInfoCustomEditTextView;
    private CustomEditTextView mLandAreaCustomEditTextView;
    private CustomEditTextView mCardIdPicCustomEditTextView;
    private CustomEditTextView mBankCardPicCustomEditTextView;
    private CustomEditTextView mLocationCustomEditTextView;
    private CustomEditTextView mSignatureCustomEditTextView;



    private TextView mLocationAddressTextView;

    private EditText mDetailedAddressEditText;

    private ImageView mSignatureImageView;
    private ImageView mFrontImageView;
    private ImageView mBackImageView;
    private ImageView mBankFrontImageView;
    private ImageView mBankBackImageView;

    /**
     * Filled only by setDetailAdapterBeanList and read by goPhotoDetail to decide whether a tapped
     * position exists.
     */
    private List<ShotPhotosDetailAdapterBean> mDetailAdapterBeanList;

    public PeopleInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The presenter is created here rather than injected, so each new view gets a fresh
        // presenter and data source.
        mPresenter=new PeopleInfoPresenter(this,new CreatePeopleInfoRemoteDataSource());
        View view=inflater.inflate(R.layout.fragment_show_people_info,container,false);
        // Views are bound before initData starts the request, because the presenter's callbacks
        // write straight into these fields.
        initView(view);
        initData();

        return view;
    }


    private void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // getInt returns 0 when the key is absent; the activity always supplies it, using -1
            // if its own extra was missing.
            int id=bundle.getInt(PeopleInfoActivity.PEOPLE_TASK_ID);
            mPresenter.getPeopleInfoWithId(id);
        }
        // The list must be non-null before setDetailAdapterBeanList or goPhotoDetail runs, because
        // both dereference it.
        mDetailAdapterBeanList = new ArrayList<>();
    }

    private void initView(View view) {

        mPeopleNameCustomEditTextView=view.findViewById(R.id.cet_people_name);
        mCardIdCustomEditTextView=view.findViewById(R.id.cet_card_id);
        mCardIdTermCustomEditTextView=view.findViewById(R.id.cet_card_id_term);
        mCardIdStartTermCustomEditTextView=view.findViewById(R.id.cet_card_id_start);

        mFrontImageView=view.findViewById(R.id.iv_front_img);
        mBackImageView=view.findViewById(R.id.iv_back_img);
        mBankNameCustomEditTextView=view.findViewById(R.id.cet_bank_name);
        mBankCardNumberCustomEditTextView=view.findViewById(R.id.cet_bank_card_number);
        mBankFrontImageView=view.findViewById(R.id.iv_bank_front_img);
        mContactInfoCustomEditTextView=view.findViewById(R.id.cet_contact_info);
        // Contact input is restricted to digits and capped at 11 characters; this has no visible
        // effect while the field is read-only.
        mContactInfoCustomEditTextView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mContactInfoCustomEditTextView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mLandAreaCustomEditTextView=view.findViewById(R.id.cet_land_area);
        mSignatureImageView=view.findViewById(R.id.iv_signature);
        mCardIdPicCustomEditTextView=view.findViewById(R.id.cet_card_id_pic);
        mBankCardPicCustomEditTextView=view.findViewById(R.id.cet_bank_card_pic);
        mLocationCustomEditTextView=view.findViewById(R.id.cet_location);
        mSignatureCustomEditTextView=view.findViewById(R.id.cet_signature);
        mBankBackImageView=view.findViewById(R.id.iv_bank_back_img);
        mLocationAddressTextView=view.findViewById(R.id.tv_location_address);
        mDetailedAddressEditText=view.findViewById(R.id.et_detailed_address);

        // The flag combination allows a decimal point in the land area, for example 12.5.
        mLandAreaCustomEditTextView.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        mSelectLocationLinearLayout=view.findViewById(R.id.ll_select_location);

        // Only the four ID and bank thumbnails respond to taps; the signature image has no
        // listener.
        mFrontImageView.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
        mBankFrontImageView.setOnClickListener(this);
        mBankBackImageView.setOnClickListener(this);

        // Locks every field immediately, so the fragment never accepts edits.
        setViewEnable();


    }

    /**
     * setEditEditable blocks typing inside each custom field. The two term fields are also
     * disabled as whole views, as are the detailed-address box and the location picker row.
     */
    private void setViewEnable(){

        mPeopleNameCustomEditTextView.setEditEditable(false);
        mCardIdCustomEditTextView.setEditEditable(false);

        mCardIdTermCustomEditTextView.setEditEditable(false);
        mCardIdTermCustomEditTextView.setEnabled(false);

        mCardIdStartTermCustomEditTextView.setEditEditable(false);
        mCardIdStartTermCustomEditTextView.setEnabled(false);

        mBankNameCustomEditTextView.setEditEditable(false);
        mBankCardNumberCustomEditTextView.setEditEditable(false);
        mContactInfoCustomEditTextView.setEditEditable(false);
        mLandAreaCustomEditTextView.setEditEditable(false);

        mDetailedAddressEditText.setEnabled(false);
        mSelectLocationLinearLayout.setEnabled(false);

        mCardIdPicCustomEditTextView.setEditEditable(false);
        mBankCardPicCustomEditTextView.setEditEditable(false);

        mLocationCustomEditTextView.setEditEditable(false);
        mSignatureCustomEditTextView.setEditEditable(false);


    }

    @Override
    public void onClick(View v) {
        // Positions follow the order in which the presenter appends photos: ID front, ID back,
        // bank front, bank back.
        switch (v.getId()){
            case R.id.iv_front_img:
                goPhotoDetail(0);
                break;

            case R.id.iv_back_img:
                goPhotoDetail(1);
                break;

            case R.id.iv_bank_back_img:
                goPhotoDetail(3);
                break;

            case R.id.iv_bank_front_img:
                goPhotoDetail(2);
                break;


        }
    }

    /**
     * Opens the photo viewer at the given index. The whole photo list is wrapped in a single
     * ShotPhotosAdapterBean, and delete is hidden.
     */
    private void goPhotoDetail(int position) {

        // A tap past the end of the list is ignored. For example, with two photos loaded, tapping
        // a bank thumbnail (position 2 or 3) does nothing.
        if(position<mDetailAdapterBeanList.size()){
            List<ShotPhotosAdapterBean> data = new ArrayList<>();
            ShotPhotosAdapterBean shotPhotosAdapterBean = new ShotPhotosAdapterBean();
            shotPhotosAdapterBean.setShotSurveyPhotosDetailAdapterBeans(mDetailAdapterBeanList);
            data.add(shotPhotosAdapterBean);
            Intent intent1 = new Intent(mActivity,RowPhotosDetailActivity.class);
            intent1.putExtra("current_position",position);
            // The ArrayList is cast to Serializable so it can travel as one Intent extra, which
            // the viewer reads back under "photo_detail_data".
            intent1.putExtra("photo_detail_data", (Serializable) data);
            intent1.putExtra("is_show_delete",false);
            startActivity(intent1);
        }
    }

    @Override
    public void setSignature(String path) {
        // An empty path leaves the current image untouched instead of loading nothing.
        if (TextUtils.isEmpty(path))
            return;
        ImageLoadUtils.loadImageView(mActivity,path,mSignatureImageView);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void setDetailAdapterBeanList(List<ShotPhotosDetailAdapterBean> detailAdapterBeanList) {
        // Appends to the existing entries rather than replacing them. An empty list changes
        // nothing; a null list would throw.
        if (detailAdapterBeanList.size()>0)
            mDetailAdapterBeanList.addAll(detailAdapterBeanList);
    }

    @Override
    public void setPresenter(PeopleInfoContract.Presenter presenter) {

        // Replaces the presenter that onCreateView created, if called.
        mPresenter=presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void setPeopleName(String value) {
        mPeopleNameCustomEditTextView.setEditText(value);
    }

    @Override
    public void setCardId(String value) {
        mCardIdCustomEditTextView.setEditText(value);
    }

    @Override
    public void setCardIdTerm(String value) {
        mCardIdTermCustomEditTextView.setEditText(value);
    }

    @Override
    public void setCardIdStartTerm(String value) {
        mCardIdStartTermCustomEditTextView.setEditText(value);
    }

    @Override
    public void setBankName(String value) {
        mBankNameCustomEditTextView.setEditText(value);
    }

    @Override
    public void setBankCardNumber(String value) {
        mBankCardNumberCustomEditTextView.setEditText(value);
    }

    @Override
    public void setContactInfo(String value) {
        mContactInfoCustomEditTextView.setEditText(value);
    }

    @Override
    public void setLandArea(String value) {
        mLandAreaCustomEditTextView.setEditText(value);
    }

    @Override
    public void setLocationAddress(String value) {
        // Location and detailed address go to plain text widgets rather than custom fields.
        mLocationAddressTextView.setText(value);
    }

    @Override
    public void setDetailedAddress(String value) {
        mDetailedAddressEditText.setText(value);
    }

    @Override
    public void setFrontPic(String path) {
        // The same empty-path guard is repeated for each photo so a missing URL keeps the
        // placeholder.
        if (TextUtils.isEmpty(path))
            return;
        ImageLoadUtils.loadImageView(mActivity,path,mFrontImageView);
    }

    @Override
    public void setBackPic(String path) {
        if (TextUtils.isEmpty(path))
            return;
        ImageLoadUtils.loadImageView(mActivity,path,mBackImageView);
    }

    @Override
    public void setBankFrontPic(String path) {
        if (TextUtils.isEmpty(path))
            return;
        ImageLoadUtils.loadImageView(mActivity,path,mBankFrontImageView);
    }

    @Override
    public void setBankBackPic(String path) {
        if (TextUtils.isEmpty(path))
            return;
        ImageLoadUtils.loadImageView(mActivity,path,mBankBackImageView);
    }


}
