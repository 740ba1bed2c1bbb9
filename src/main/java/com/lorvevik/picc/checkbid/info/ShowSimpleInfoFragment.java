/*
 * Shows the details of one check-bid sample point as a read-only screen. onCreateView builds a
 * presenter backed by a remote data source and binds every view. It then reads the task_id and
 * sample_id arguments, which starts the load, and switches off editing on each CustomEditTextView
 * in the tree. When the request returns, the presenter calls the contract setters: text fields get
 * plain strings, and the ID-card and signature images load through Glide URLs built by
 * AppUrlUtils. A block of extra details starts collapsed and toggles when the more-info row is
 * tapped. Document-type and status ids become labels by indexing resource string arrays, with an
 * empty string for ids out of range.
 */
package com.lorvevik.picc.checkbid.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.checkbid.editsample.data.EditCheckSamplePointRemoteDataSource;
import com.lorvevik.picc.custom.util.ViewUtil;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.MultiStateView;

import java.util.List;

public class ShowSimpleInfoFragment extends AppBaseFragment implements ShowSimpleInfoContract.View {

    private MultiStateView mMultiStateView;
    private CustomEditTextView mCetDocumentType;
    private CustomEditTextView mCetRelationshipName;
    private CustomEditTextView mCetDocumentNumber;
    private CustomEditTextView mCetBankName;
    private CustomEditTextView mCetBankCardNumber;
    private CustomEditTextView mCetContactInfo;
    private CustomEditTextView mCetRelationshipAddress;
    private CustomEditTextView mCetNote;
    private CustomEditTextView mCetCheckBidStatus;
    private CustomEditTextView mCetCenterCoordinates;
    private CustomEditTextView mCetMeasuringArea;
    private CustomEditTextView mCetPlantingArea;
    private CustomEditTextView mCetGrowthPeriod;
    private CustomEditTextView mCetCropString;
    private CustomEditTextView mCetRotationTimes;
    private CustomEditTextView mCetCropYield;
    private CustomEditTextView mCetSellingPrice;
    private CustomEditTextView mCetMaterializationCost;
    private ImageView mIvFront;
    private ImageView mIvBack;
    private ImageView mIvSignature;
    private TextView mTvSignature;
    private ImageView mIvImage;
    private TextView mTvShowOrHideInfo;
    private LinearLayout mLlShowInfo;
    private RelativeLayout mRlMoreInfo;
    private LinearLayout mLlSignature;

    /**
     * Assigned in onCreateView; setPresenter can replace it afterwards.
     */
    private ShowSimpleInfoContract.Presenter mPresenter;

    /**
     * Subtracted from a status id before it indexes the status array. Status 2 maps to the first
     * entry, and status 0 or 1 maps to no entry.
     */
    private static final int CHECK_BID_ARRAYS_OFFSET = 2;
    /**
     * Both ids arrive as strings in the fragment arguments and are parsed to ints only when the
     * load starts.
     */
    private String mTaskId;
    private String mSampleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be created before initData, which calls it straight away.
        mPresenter = new ShowSimpleInfoPresenter(this, new EditCheckSamplePointRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_show_check_sample_info, container, false);
        // initView has to run before initData, because getSampleInfo calls showLoading at once and
        // that needs mMultiStateView already bound.
        initView(view);
        initData();
        // Runs over the whole inflated tree, so fields the presenter fills later are also
        // read-only.
        disableAllEditView(view);
        return view;
    }

    private void initView(View view) {
        mMultiStateView = view.findViewById(R.id.multiStateView);
        mCetDocumentType = view.findViewById(R.id.cet_document_type);
        mCetRelationshipName = view.findViewById(R.id.cet_relationship_name);
        mCetDocumentNumber = view.findViewById(R.id.cet_document_number);
        mCetBankName = view.findViewById(R.id.cet_bank_name);
        mCetBankCardNumber = view.findViewById(R.id.cet_bank_card_number);
        mCetContactInfo = view.findViewById(R.id.cet_contact_info);
        mCetRelationshipAddress = view.findViewById(R.id.cet_relationship_address);
        mCetNote = view.findViewById(R.id.cet_note);

        mCetCheckBidStatus = view.findViewById(R.id.cet_check_bid_status);
        mCetCenterCoordinates = view.findViewById(R.id.cet_center_coordinates);
        mCetMeasuringArea = view.findViewById(R.id.cet_measuring_area);
        mCetPlantingArea = view.findViewById(R.id.cet_planting_area);
        mCetGrowthPeriod = view.findViewById(R.id.cet_growth_period);
        mCetCropString = view.findViewById(R.id.cet_crop_string);
        mCetRotationTimes = view.findViewById(R.id.cet_rotation_times);
        mCetCropYield = view.findViewById(R.id.cet_crop_yield);
        mCetSellingPrice = view.findViewById(R.id.cet_selling_price);
        mCetMaterializationCost = view.findViewById(R.id.cet_materialization_cost);

        mLlSignature = view.findViewById(R.id.ll_signature);
        mIvSignature = view.findViewById(R.id.iv_signature);
        mTvSignature = view.findViewById(R.id.tv_signature);
        mIvFront = view.findViewById(R.id.iv_front);
        mIvBack = view.findViewById(R.id.iv_back);
        mLlShowInfo = view.findViewById(R.id.ll_show_info);
        mIvImage = view.findViewById(R.id.iv_image);
        mTvShowOrHideInfo = view.findViewById(R.id.tv_show_or_hide_info);

        // Forces the extra-details block to start collapsed, whatever visibility the layout gives
        // it.
        if (mLlShowInfo.getVisibility() == View.VISIBLE) {
            mLlShowInfo.setVisibility(View.GONE);
        }
        mRlMoreInfo = view.findViewById(R.id.rl_more_info);
        // OnNoDoubleClickListener is used so that a quick second tap does not toggle the block
        // back at once. Each tap flips the block between GONE and VISIBLE, turns mIvImage by 180
        // degrees or back to 0, and swaps the label between the collapse and more-info strings.
        mRlMoreInfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mLlShowInfo.getVisibility() == View.GONE) {
                    mLlShowInfo.setVisibility(View.VISIBLE);
                    mIvImage.setRotation(180);
                    mTvShowOrHideInfo.setText(mActivity.getString(R.string.collapse_info));
                } else {
                    mLlShowInfo.setVisibility(View.GONE);
                    mIvImage.setRotation(0);
                    mTvShowOrHideInfo.setText(mActivity.getString(R.string.more_info));
                }
            }
        });
    }

    private void initData() {
        // With no arguments, no request is made and the fields stay empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("task_id");
            mSampleId = bundle.getString("sample_id");
            // Integer.parseInt throws NumberFormatException if either argument is absent or not
            // numeric, so callers must pass both as digit strings.
            mPresenter.getSampleInfo(Integer.parseInt(mTaskId), Integer.parseInt(mSampleId));
        }
    }

    private void disableAllEditView(View fragView) {
        // ViewUtil.getAllChildViews supplies the descendant views. Only CustomEditTextView
        // instances are changed; every other view keeps its state.
        List<View> allViews = ViewUtil.getAllChildViews(fragView);
        for (View view : allViews) {
            if (view instanceof CustomEditTextView) {
                CustomEditTextView customEditTextView = (CustomEditTextView) view;
                // Turns off both editing and the not-null flag on each field.
                customEditTextView.setEditEditable(false);
                customEditTextView.setNotNull(false);
            }
        }
    }

    @Override
    public void setPresenter(ShowSimpleInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // The loading, content and error states all switch the same MultiStateView. Whichever
        // state is set last is the one shown.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void showError() {
        // Leaves the fields as they were; only the visible state changes.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void setDocumentType(String text) {
        // Each text setter writes the given string into its field unchanged. The presenter has
        // already converted ids into labels.
        mCetDocumentType.setEditText(text, false);
    }

    @Override
    public void setRelationshipName(String text) {
        mCetRelationshipName.setEditText(text, false);
    }

    @Override
    public void setDocumentNumber(String text) {
        mCetDocumentNumber.setEditText(text, false);
    }

    @Override
    public void setBankName(String text) {
        mCetBankName.setEditText(text, false);
    }

    @Override
    public void setBankCardNumber(String text) {
        mCetBankCardNumber.setEditText(text, false);
    }

    @Override
    public void setContactInfo(String text) {
        mCetContactInfo.setEditText(text, false);
    }

    @Override
    public void setRelationshipAddress(String text) {
        mCetRelationshipAddress.setEditText(text, false);
    }

    @Override
    public void setNote(String text) {
        mCetNote.setEditText(text, false);
    }

    @Override
    public void setCheckBidStatus(String text) {
        mCetCheckBidStatus.setEditText(text, false);
    }

    @Override
    public void setCenterCoordinates(String text) {
        mCetCenterCoordinates.setEditText(text, false);
    }

    @Override
    public void setMeasuringArea(String text) {
        mCetMeasuringArea.setEditText(text, false);
    }

    @Override
    public void setPlantingArea(String text) {
        mCetPlantingArea.setEditText(text, false);
    }

    @Override
    public void setGrowthPeriod(String text) {
        mCetGrowthPeriod.setEditText(text, false);
    }

    @Override
    public void setCropString(String text) {
        mCetCropString.setEditText(text, false);
    }

    @Override
    public void setRotationTimes(String text) {
        mCetRotationTimes.setEditText(text, false);
    }

    @Override
    public void setCropYield(String text) {
        mCetCropYield.setEditText(text, false);
    }

    @Override
    public void setSellingPrice(String text) {
        mCetSellingPrice.setEditText(text, false);
    }

    @Override
    public void setMaterializationCost(String text) {
        mCetMaterializationCost.setEditText(text, false);
    }

    @Override
    public void setFrontPic(String path) {
        // A null or empty path returns early, so the image view keeps whatever the layout gives
        // it.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // AppUrlUtils builds the GlideUrl from the path, and ImageLoadUtils loads it into the view
        // for this fragment's context.
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(path);
        ImageLoadUtils.loadImageView(getContext(), glideUrl, mIvFront);
    }

    @Override
    public void setBackPic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(path);
        ImageLoadUtils.loadImageView(getContext(), glideUrl, mIvBack);
    }

    @Override
    public void showSignatureView() {
        // The signature container is made visible only through this call, which the presenter
        // makes only when a signature file is present.
        mLlSignature.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSignature(String url) {
        // Has no empty check of its own; the presenter calls it only after checking that the
        // signature path is not empty.
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(url);
        ImageLoadUtils.loadImageView(getContext(), glideUrl, mIvSignature);
    }

    @Override
    public void showHideTvSignature(boolean isShow) {
        mTvSignature.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public String[] getDocumentTypeArray() {
        // Reads the array from resources on every call; getDocumentTypeById uses it for each
        // lookup.
        return getResources().getStringArray(R.array.document_type);
    }

    @Override
    public String[] getCheckBidStatusArray() {
        return getResources().getStringArray(R.array.check_bid_status);
    }

    /**
     * Returns the entry at the id, or an empty string when the id falls outside the array. With a
     * three-entry array, id 2 gives the last entry and id 3 or -1 gives an empty string.
     */
    @Override
    public String getDocumentTypeById(int id) {
        String[] documentTypeArray = getDocumentTypeArray();
        if (id >= 0 && id < documentTypeArray.length) {
            return documentTypeArray[id];
        }
        return "";
    }

    @Override
    public String getCheckBidStatusById(int id) {
        String[] checkBidStatusArray = getCheckBidStatusArray();
        // status ids are shifted against the entries of the status array
        id = id - CHECK_BID_ARRAYS_OFFSET;
        // After the shift, the same bounds check as the document-type lookup applies. With a
        // four-entry array, status 5 becomes index 3, the last entry, and status 6 becomes 4,
        // which gives an empty string.
        if (id >= 0 && id < checkBidStatusArray.length) {
            return checkBidStatusArray[id];
        }
        return "";
    }
}
