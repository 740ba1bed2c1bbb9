/*
 * Serves two modes chosen by the IS_SHOW_INFO extra: creating a farmed survey task, or showing an
 * existing one read-only with its photos. The activity is the view of a presenter built in
 * initData; user actions call into the presenter, which answers through View callbacks such as
 * showFarmedSurveyTaskInfo, setInsuranceTypeData and createFarmedSurveyTaskSuccess. A one-shot
 * location fix is pushed into the presenter as latitude and longitude. Addresses are picked in
 * AddressSelectorActivity and come back through onActivityResult. Creating a task and adding
 * images both end by opening FarmedSurveyPhotoActivity and finishing this screen.
 */
package com.lorvevik.picc.farmed.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.farmed.create.adapter.ImageAdapter;
import com.lorvevik.picc.farmed.create.data.CreateFarmedSurveyTaskRemoteDataSource;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoEntity;
import com.lorvevik.picc.farmed.photo.FarmedSurveyPhotoActivity;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowPhotosDetailActivity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.MyRecyclerView;
import com.lorvevik.ui.widget.ScrollEditText;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click, edit-click, text-watcher and image-adapter listener; the
 * TextWatcher part parses pasted message text into form fields.
 */
public class CreateFarmedSurveyTaskActivity extends AppBaseActivity
        implements View.OnClickListener, CustomEditTextView.OnEditClickListener,
        CreateFarmedSurveyTaskContract.View, ImageAdapter.ShowItemImageListener, TextWatcher,
        ImageAdapter.AddImageListener {

  private CustomEditTextView mCetOwnerVillage;
  private CustomEditTextView mCetReportNumber;
  private CustomEditTextView mCetInsurancePeople;
  private CustomEditTextView mCetInsuranceType;
  private TextView mTvGoPhoto;
  private ScrollEditText mEtSmsMessage;
  private CustomEditTextView mCetSurveyPeople;
  private CustomEditTextView mCetSurveyTime;

  /**
   * 定位操作
   */
  private MapLocationOperation mOperation;
  /**
   * Selected address, set from the SELECT_VILLAGE extra or from a picker result of level 4;
   * goToPhoto reads its code and full name.
   */
  private AddressBean mAddressBean;
  /**
   * -1 means no task id; in show mode it comes from FARMED_ID and gates the info query.
   */
  private int mTaskId = -1;


  private CreateFarmedSurveyTaskContract.Presenter mPresenter;
  /**
   * Intent extra keys shared with callers of this screen.
   */
  public static final String SELECT_VILLAGE = "select_village";
  public static final String FARMED_ID = "farmed_id";
  /**
   * Insurance type chosen through setInsuranceTypeData; its id is sent when the task is created.
   */
  private CustomSelectTypeEntity mCustomSelectTypeEntity;
  private MyRecyclerView mRecyclerView;
  /**
   * mDatas and mImageUrl are always appended together in the same order, so an adapter position
   * also indexes mDatas in showItemImage.
   */
  private List<ShotPhotosDetailAdapterBean> mDatas;
  private ImageAdapter mAdapter;
  private List<String> mImageUrl;
  private CustomTitleBar mTitleBar;
  private LinearLayout mLlPhoto;
  private LinearLayout mLlSurveyTitle;
  private LinearLayout mLlSurveyInfo;
  /**
   * PARENT_POSITION is read on start in show mode and echoed back to the caller in the result
   * intent.
   */
  public static final String PARENT_POSITION = "parent_position";
  public static final String IS_SHOW_INFO = "is_show_info";

  /**
   * 定位监听器
   */
  private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
    @Override
    public void onMapLocationChangedListener(ILocation location) {
      // Takes the first fix only: hands latitude and longitude to the presenter, then stops
      // updates. Relies on initData having created mPresenter and mOperation before start() is
      // called.
      mPresenter.setLatitude(location.getLatitude());
      mPresenter.setLongitude(location.getLongitude());
      // 暂停
      mOperation.stop();
    }
  };
  /**
   * -1 when the PARENT_POSITION extra is missing.
   */
  private int mParentPosition;
  private boolean isShowInfo = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_farmed_survey_task);
    // initView must run first because initData reads and configures the views it binds.
    initView();
    initData();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    // The presenter is created before location updates start, since the location listener calls
    // into it.
    mPresenter = new CreateFarmedSurveyTaskPresenter(this, new CreateFarmedSurveyTaskRemoteDataSource(),
            new SelectInsuranceTypeRemoteDataSource());
    mDatas = new ArrayList<>();
    mImageUrl = new ArrayList<>();

    mOperation = new MapLocationOperation(this);
    mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
    // 转换器WGS84纠正
    mOperation.setTransform(new TransformGcj02ToWgs84());

    mOperation.setMapLocationChangedListener(mListener);
    // Updates start here and stop after the first callback or in onDestroy.
    mOperation.start();

    // In show mode the form is read-only and the photo grid is shown; otherwise the form takes
    // input and the listeners that drive creation are attached.
    isShowInfo = getIntent().getBooleanExtra(IS_SHOW_INFO, false);
    if (isShowInfo) {
      mParentPosition = getIntent().getIntExtra(PARENT_POSITION, -1);
      mTitleBar.getCenterTextView().setText("详情");

      mTaskId = getIntent().getIntExtra(FARMED_ID, -1);
      mLlSurveyInfo.setVisibility(View.VISIBLE);
      mLlSurveyTitle.setVisibility(View.VISIBLE);
      // setEditEditable covers only the CustomEditTextView fields, so the message box is locked
      // separately below by removing focusability and its key listener.
      setEditEditable(false);
      mEtSmsMessage.setFocusableInTouchMode(false);
      mEtSmsMessage.setFocusable(false);
      mEtSmsMessage.setKeyListener(null);
      if (mTvGoPhoto.getVisibility() == View.VISIBLE) {
        mTvGoPhoto.setVisibility(View.GONE);
      }
      if (mRecyclerView.getVisibility() == View.GONE) {
        mRecyclerView.setVisibility(View.VISIBLE);
      }
      if (mLlPhoto.getVisibility() == View.GONE) {
        mLlPhoto.setVisibility(View.VISIBLE);
      }
      // With no FARMED_ID extra nothing is loaded and the fields stay empty.
      if (mTaskId != -1) {
        mPresenter.queryFarmedSurveyTaskInfo(mTaskId);
      }
    } else {
      mCetReportNumber.setEditEditable(true);
      // needDialog false preselects a type when the screen opens; tapping the type field later
      // passes true.
      mPresenter.selectInsuranceType("XZ", false);

      mTvGoPhoto.setOnClickListener(this);
      mCetOwnerVillage.setOnEditClickListener(this);
      mCetInsuranceType.setOnEditClickListener(this);
      // The text watcher is attached only in create mode, so message parsing never overwrites a
      // loaded task.
      mEtSmsMessage.addTextChangedListener(this);
      // A village handed in by the caller fills the village field; without it the user must pick
      // one through onEditClick.
      mAddressBean = (AddressBean) getIntent().getSerializableExtra(SELECT_VILLAGE);
      if (mAddressBean != null) {
        mCetOwnerVillage.setEditText(mAddressBean.getFullName());
      }
    }
  }

  /**
   * Toggles editing on the six form fields together; called with false in show mode.
   */
  private void setEditEditable(boolean isEdit) {
    mCetOwnerVillage.setEditEditable(isEdit);
    mCetReportNumber.setEditEditable(isEdit);
    mCetInsurancePeople.setEditEditable(isEdit);
    mCetInsuranceType.setEditEditable(isEdit);
    mCetSurveyTime.setEditEditable(isEdit);
    mCetSurveyPeople.setEditEditable(isEdit);
  }

  /**
   * 初始化View
   */
  private void initView() {
    mCetOwnerVillage = findViewById(R.id.cet_owner_village);
    mCetInsurancePeople = findViewById(R.id.cet_insurance_people);
    mEtSmsMessage = findViewById(R.id.et_sms_message);
    mCetInsuranceType = findViewById(R.id.cet_insurance_type);
    mTvGoPhoto = findViewById(R.id.tv_go_photo);
    mCetReportNumber = findViewById(R.id.cet_report_number);
    mRecyclerView = findViewById(R.id.recyclerView);
    mTitleBar = findViewById(R.id.titleBar);
    mLlPhoto = findViewById(R.id.ll_photo);
    mLlSurveyTitle = findViewById(R.id.ll_survey_title);
    mLlSurveyInfo = findViewById(R.id.ll_survey_info);
    mCetSurveyPeople = findViewById(R.id.cet_survey_people);
    mCetSurveyTime = findViewById(R.id.cet_survey_time);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_go_photo:
        goToPhoto();
        break;
      default:
        break;
    }
  }


  /**
   * 前往拍照
   */
  private void goToPhoto() {
    // Checks village, insured person and type in that order and stops at the first empty one with
    // a toast; no request is sent then.
    if (TextUtils.isEmpty(mCetOwnerVillage.getEditString())) {
      ToastUtil.showToast("请选择地区");
      return;
    }
    if (TextUtils.isEmpty(mCetInsurancePeople.getEditString())) {
      ToastUtil.showToast("请输入被保险人");
      return;
    }
    if (TextUtils.isEmpty(mCetInsuranceType.getEditString())) {
      ToastUtil.showToast("请选择险种");
      return;
    }
    String insurancePeopleName = TextUtils.isEmpty(mCetInsurancePeople.getEditString())
            ? "" : mCetInsurancePeople.getEditString();
    String reportNumber = TextUtils.isEmpty(mCetReportNumber.getEditString())
            ? "" : mCetReportNumber.getEditString();
    // The remark is trimmed first, so whitespace-only text is sent as an empty string.
    String remark = TextUtils.isEmpty(mEtSmsMessage.getText().toString().trim())
            ? "" : mEtSmsMessage.getText().toString().trim();
    // Reads mAddressBean and mCustomSelectTypeEntity, set by the address picker or SELECT_VILLAGE
    // extra and by the insurance-type callbacks; the numeric code and id are passed as text.
    mPresenter.createFarmedSurveyTask(insurancePeopleName, String.valueOf(mAddressBean.getCode()), mAddressBean.getFullName(), reportNumber,
            remark, String.valueOf(mCustomSelectTypeEntity.getId()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only OK results carrying an address are used; the request code is not checked, so any OK
    // result with the address extra is read.
    if (resultCode == RESULT_OK) {
      if (data == null) {
        return;
      }
      AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
      if (addressBean == null) {
        return;
      }
      int level = addressBean.getLevel();
      // Any level other than 4 is ignored and the earlier selection kept; for example a level 3
      // result leaves mAddressBean unchanged.
      if (level != 4) {
        return;
      }
      this.mAddressBean = addressBean;
      mCetOwnerVillage.setEditText(mAddressBean.getFullName());
    }
  }

  @Override
  public void onEditClick(View v) {
    // The picker is asked for village level; the current selection's level and code are added only
    // when a selection exists.
    if (v.getId() == R.id.cet_owner_village) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
      bundle.putSerializable("intentAddressClickLevel", AddressLevel.VILLAGE);

      if (mAddressBean != null) {
        bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
        bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
      }
      Intent intent = new Intent(this, AddressSelectorActivity.class);
      intent.putExtras(bundle);
      // Request code 0; the chosen address comes back in onActivityResult.
      startActivityForResult(intent, 0);
    } else if (v.getId() == R.id.cet_insurance_type) {
      mPresenter.selectInsuranceType("XZ", true);
    }
  }

  @Override
  public void showFarmedSurveyTaskInfo(FarmedSurveyTaskInfoEntity infoEntity) {
    // Fills the read-only form from the loaded task: an empty case number, a zero creation time or
    // empty content becomes a blank field, and a non-zero timestamp is formatted as yyyy-MM-dd.
    mCetOwnerVillage.setEditText(infoEntity.getLocation());
    if (!TextUtils.isEmpty(infoEntity.getCaseNumber())) {
      mCetReportNumber.setEditText(infoEntity.getCaseNumber());
    } else {
      mCetReportNumber.setEditText("", false);
    }
    mCetInsurancePeople.setEditText(infoEntity.getCustomerName());
    mCetSurveyPeople.setEditText(infoEntity.getSurveyor(), false);
    if (infoEntity.getCreatedAt() == 0) {
      mCetSurveyTime.setEditText("", false);
    } else {
      mCetSurveyTime.setEditText(TimeUtil.timeStamp2Date(infoEntity.getCreatedAt(), "yyyy-MM-dd"), false);
    }
    if (!TextUtils.isEmpty(infoEntity.getContent())) {
      mEtSmsMessage.setText(infoEntity.getContent());
    } else {
      mEtSmsMessage.setText("");
      // Replaces any existing hint with a single space so the empty read-only box shows no
      // placeholder text.
      mEtSmsMessage.setHint(" ");
    }
    mCetInsuranceType.setEditText(infoEntity.getInsuranceType(), false);
    // Server image URLs go into both parallel lists in the same order.
    if (infoEntity.getImages().size() > 0) {
      for (String url : infoEntity.getImages()) {
        ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
        shotPhotosDetailAdapterBean.setPath(url);
        mImageUrl.add(url);
        mDatas.add(shotPhotosDetailAdapterBean);
      }

    }
    // Thumbnails are laid out in a four-column grid.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    layoutManager.setSmoothScrollbarEnabled(false);
    mRecyclerView.setLayoutManager(layoutManager);
    // The third ImageAdapter argument is FarmedSurveyPhotoActivity.MAX_PHONE_NUMBER when isAuth()
    // is true, otherwise the count of images just loaded.
    if (infoEntity.isAuth()) {
      mAdapter = new ImageAdapter(this, mImageUrl, FarmedSurveyPhotoActivity.MAX_PHONE_NUMBER);
    } else {
      mAdapter = new ImageAdapter(this, mImageUrl, mImageUrl.size());
    }
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnShowItemImageListener(this);
    mAdapter.setOnAddImageListener(this);
    // Queried only after mAdapter exists, because showNotUploadImage appends to the lists and then
    // calls mAdapter.flushAdapter.
    mPresenter.queryNotUpload(String.valueOf(mTaskId));
  }

  @Override
  public void setInsuranceTypeData(List<CustomSelectTypeEntity> typeEntityList) {
    // Opens a picker dialog over the types; choosing one stores the entity, shows its name and
    // closes the dialog. Any exception while building or showing it is logged and swallowed,
    // leaving the previous choice in place.
    try {
      final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, typeEntityList, getString(R.string.select_insurance_type));
      dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
        @Override
        public void onItemClick(CustomSelectTypeEntity entity) {
          mCustomSelectTypeEntity = entity;
          mCetInsuranceType.setEditText(entity.getName(), false);
          dialog.dismiss();
        }
      });
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.error(getClass().getName(), e.getMessage());
    }
  }

  @Override
  public void setInsuranceTypeData(CustomSelectTypeEntity typeEntity) {
    // Sets the type directly with no dialog, used for the preselection on start.
    mCustomSelectTypeEntity = typeEntity;
    mCetInsuranceType.setEditText(typeEntity.getName(), false);
  }

  @Override
  public void createFarmedSurveyTaskSuccess(int taskId) {
    // In show mode the caller gets PARENT_POSITION back with RESULT_OK; the result is set before
    // finish() so the caller receives it.
    if (isShowInfo) {
      Intent intent = new Intent();
      intent.putExtra(PARENT_POSITION, mParentPosition);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_OK);
    }
    // The photo screen gets the new task id under "task_id" and this screen closes.
    Intent intent = new Intent(this, FarmedSurveyPhotoActivity.class);
    intent.putExtra("task_id", taskId);
    startActivity(intent);
    finish();
  }

  @Override
  public void showNotUploadImage(List<UploadFileEntity> imageList) {
    // An empty list leaves the adapter untouched.
    if (imageList.size() > 0) {
      for (UploadFileEntity fileEntity : imageList) {
        ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
        // The path is file path and file name joined with no separator added, e.g. "/a/b/" and
        // "c.jpg" give "/a/b/c.jpg"; the same string goes into both lists.
        shotPhotosDetailAdapterBean.setPath(fileEntity.getFilePath() + fileEntity.getFileName());
        mImageUrl.add(fileEntity.getFilePath() + fileEntity.getFileName());
        mDatas.add(shotPhotosDetailAdapterBean);
      }
      // flushAdapter receives the server URLs followed by the local unsent files.
      mAdapter.flushAdapter(mImageUrl);
    }
  }


  @Override
  public void setPresenter(CreateFarmedSurveyTaskContract.Presenter presenter) {
    // Overwrites mPresenter, which initData already sets.
    mPresenter = presenter;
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
  public void showMessage(String message) {
    showMessageInfo(message);
  }

  @Override
  public void showItemImage(int position) {
    // Opens the viewer at the tapped position over mDatas, whose order matches the adapter's
    // mImageUrl; deleting is turned off. The Serializable cast holds because mDatas is an
    // ArrayList.
    Intent intent = new Intent(this, FarmedRowPhotosDetailActivity.class);
    intent.putExtra("current_position", position);
    intent.putExtra("photo_detail_data", (Serializable) mDatas);
    intent.putExtra("is_show_delete", false);
    startActivity(intent);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Pulls the insured person and report number out of pasted text. The first chain tries
    // "被保险人"/"，保单号", then "联系人:"/"联系手机:", then "客户姓名【"/"】, 联系电话", and uses only the first start
    // marker found, taking the text up to its end marker. If that start marker is present but its
    // end marker is not, the field is left unchanged.
    if (editable.length() > 0) {
      String text = editable.toString();
      if (text.contains("被保险人")) {
        // split() takes a regex, but none of these markers has special characters; split[1] is the
        // text between the first and second occurrence, e.g. "A被保险人X，保单号1" gives "X，保单号1", and the
        // second split then gives "X".
        String[] split = text.split("被保险人");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("，保单号")) {
            String[] split1 = s.split("，保单号");
            mCetInsurancePeople.setEditText(split1[0]);
          }
        }
      } else if (text.contains("联系人:")) {
        String[] split = text.split("联系人:");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("联系手机:")) {
            String[] split1 = s.split("联系手机:");
            mCetInsurancePeople.setEditText(split1[0]);
          }
        }
      } else if (text.contains("客户姓名【")) {
        String[] split = text.split("客户姓名【");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("】, 联系电话")) {
            String[] split1 = s.split("】, 联系电话");
            mCetInsurancePeople.setEditText(split1[0]);
          }
        }
      }
      // This chain is separate from the one above, so one message can fill both fields; the three
      // report-number forms differ in colon style and end marker.
      if (text.contains("报案号:")) {
        String[] split = text.split("报案号:");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("联系人:")) {
            String[] split1 = s.split("联系人:");
            mCetReportNumber.setEditText(split1[0]);
          }
        }
      } else if (text.contains("报案号：")) {
        String[] split = text.split("报案号：");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("，特此")) {
            String[] split1 = s.split("，特此");
            mCetReportNumber.setEditText(split1[0]);
          }
        }
      } else if (text.contains("报案号【")) {
        String[] split = text.split("报案号【");
        if (split.length > 1) {
          String s = split[1];
          if (s.contains("】，出险时间")) {
            String[] split1 = s.split("】，出险时间");
            mCetReportNumber.setEditText(split1[0]);
          }
        }
      }
    }
  }

  @Override
  public void addImage() {
    // Returns the same result as createFarmedSurveyTaskSuccess, then opens the photo screen for
    // the existing mTaskId with image_number set to the size of mImageUrl, which counts server
    // images and unsent local files.
    if (isShowInfo) {
      Intent intent = new Intent();
      intent.putExtra(PARENT_POSITION, mParentPosition);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_OK);
    }
    Intent intent = new Intent(this, FarmedSurveyPhotoActivity.class);
    intent.putExtra("task_id", mTaskId);
    intent.putExtra("image_number", mImageUrl.size());
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    // Stops and releases location updates; setting the field to null makes a second call skip this
    // block.
    super.onDestroy();
    if (mOperation != null) {
      mOperation.stop();
      mOperation.destroy();
      mOperation = null;
    }
  }
}
