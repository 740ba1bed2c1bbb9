/*
 * Lets the user pick photos from the device's image folders, and handles a photo returned under
 * REQUEST_CODE_TAKE_PHOTO, then returns the chosen absolute paths to the caller. onCreate reads
 * its settings from saved state, or else from the intent extras. It fills mImageFolders with one
 * folder per image directory plus a combined all-images folder, and then wires up the views.
 * mAllSelectedImages is the shared selection: the grid adapter toggles entries in it, the complete
 * button shows its size against mIntentResultImagesNumMax, and generateResultIntentOnSuccess
 * compares it with the initial selection to find added and removed paths. Both adapters read
 * mCurrentImageFolder, which changes when the user taps a row in the folder list.
 */
package com.lorvevik.ui.widget.detail;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.tool.image.ImageUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;
import com.lorvevik.ui.R;
import com.lorvevik.ui.base.BaseUiActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照、选择照片
 */
public class ImageSelectorActivity extends BaseUiActivity {

    private static final String TAG = "ImageSelectorActivity";

    /**
     * INTENT key. Resource id of the placeholder image shown while loading.
     * type: int
     */
    public static final String INTENT_KEY_HOLDER_IMAGE_ON_LOADING = "holderImgOnLoading";
    /**
     * INTENT key. Resource id of the placeholder image shown on failure.
     * type: int
     */

    public static final String INTENT_KEY_HOLDER_IMAGE_ON_FAILURE = "holderImgOnFailure";

    /**
     * INTENT key. Whether default selected images may be unselected.
     * type: boolean
     */
    public static final String INTENT_KEY_DEFAULT_SELECTED_IMAGES_UNSELECTABLE = "selectedImagesUnselectable";

    /**
     * INTENT key. List of initially selections.
     * type: ArrayList<String>
     */
    public static final String INTENT_KEY_DEFAULT_SELECTED_IMAGES = "selectedImages";
    /**
     * INTENT key. 扩展图片信息.
     * type: Map<String, String>
     */
    public static final String INTENT_KEY_EXTRA_PICTURE_INFO = "extraPicInfo";

    /**
     * INTENT key. Specify the text written into the picture
     * type: String
     */
    public static final String INTENT_KEY_WATERMARK_TEXT = "watermark";

    /**
     * INTENT key. Specify only camera
     * type: boolean
     */

    public static final String INTENT_KEY_ONLY_CAMERA = "onlyCamera";

    /**
     * INTENT key. Specify the directory whose images are displayed.
     * type: String
     */

    public static final String INTENT_KEY_SPECIFY_IMAGE_PATH = "imagePath";

    /**
     * INTENT key. The max num of result images.
     * type: int
     * Note that if this extra is not found, the larger of MAX_RESULT_IMAGES_DEFAULT and the number of
     * default selected images will be set.
     */
    public static final String INTENT_KEY_RESULT_IMAGES_NUM_MAX = "resultImagesNumMax";

    /**
     * Result key. Absolute path list of all images user selected. This value is the combination of
     * newly selected images and intent extra of default selected images.
     * type: ArrayList<String>
     */
    public static final String RESULT_KEY_ALL_SELECTED_IMAGES = "allSelectedImages";

    /**
     * Result key. Absolute path list of images user newly selected.
     * type: ArrayList<String>
     */
    public static final String RESULT_KEY_NEWLY_SELECTED_IMAGES = "newlySelectedImages";

    /**
     * Result key. Absolute path list of images user removed from default selected images.
     * type: ArrayList<String>
     */
    public static final String RESULT_KEY_UNSELECTED_IMAGES = "unselectedImages";

    /**
     * Default max num of result images, used if INTENT_KEY_RESULT_IMAGES_NUM_MAX not specified.
     */
    public static final int MAX_RESULT_IMAGES_DEFAULT = 6;


    /**
     * Request code matched in onActivityResult; a result with any other code is ignored there.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2016;
    private int mIntentResIdHolderImageOnLoading;
    private int mIntentResIdHolderImageOnFailure;
    private boolean mIntentDefaultSelectedImagesUnselectable;


    /**
     * Folder whose images fill the grid; shared by both adapters, and compared by identity in the
     * folder list to mark the current row. Null when no folder was built, which leaves the grid
     * empty.
     */
    private ImageFolder mCurrentImageFolder;
    /**
     * Order set by initializeImageFolders: the app picture folder when its directory exists, then
     * the all-images folder, then one folder per image directory in the order first met in the
     * media query.
     */
    private ArrayList<ImageFolder> mImageFolders = new ArrayList<>();

    private ArrayList<String> mIntentDefaultSelectedImages;
    private Map<String, String> mIntentExtraPicInfo;
    private String mWatermark;//照片水印文字
    private boolean mOnlyCamera;//只支持拍照，没有从选取，选择框

    /**
     * Current selection of absolute paths; starts as a copy of the default selections unless
     * restored from saved state, and is what the result's all-selected list holds.
     */
    private ArrayList<String> mAllSelectedImages;
    /**
     * Upper bound on mAllSelectedImages checked by the grid checkboxes; stays 0 if the activity
     * starts with no extras at all, since the block that sets it is then skipped.
     */
    private int mIntentResultImagesNumMax;
    /**
     * Path of the photo file processed in onActivityResult; kept across recreation under
     * INSTANCE_KEY_PHOTO_PATH.
     */
    private String mPhotoPath;//照片地址


    private ListView mLvImageFolders;
    private ImageFolderAdapter mLvImageFoldersAdapter;

    /**
     * Key for mAllSelectedImages storage.
     */
    private static final String INSTANCE_KEY_ALL_SELECTED_IMAGES = "allSelectedImages";
    /**
     * Key for mPhotoPath storage.
     */
    private static final String INSTANCE_KEY_PHOTO_PATH = "photoPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_selector);
        // Saved state takes priority because onSaveInstanceState writes each setting under the
        // same keys read below, so a recreated activity keeps the values it had rather than the
        // launch extras.
        Bundle arguments = savedInstanceState;
        if (arguments == null) {
            arguments = getIntent().getExtras();
        }
        String intentKeyImagePath = "";
        if (arguments != null) {
            mIntentResIdHolderImageOnLoading = arguments.getInt(INTENT_KEY_HOLDER_IMAGE_ON_LOADING, 0);
            mIntentResIdHolderImageOnFailure = arguments.getInt(INTENT_KEY_HOLDER_IMAGE_ON_FAILURE, 0);
            mIntentDefaultSelectedImagesUnselectable = arguments.getBoolean(INTENT_KEY_DEFAULT_SELECTED_IMAGES_UNSELECTABLE, false);
            mIntentDefaultSelectedImages = arguments.getStringArrayList(INTENT_KEY_DEFAULT_SELECTED_IMAGES);
            Serializable serializable = arguments.getSerializable(INTENT_KEY_EXTRA_PICTURE_INFO);
            mWatermark = arguments.getString(INTENT_KEY_WATERMARK_TEXT);
            mOnlyCamera = arguments.getBoolean(INTENT_KEY_ONLY_CAMERA, false);

            // Only a Map is accepted; any other serializable leaves mIntentExtraPicInfo null. The
            // cast is unchecked, so the entries are taken to be strings.
            if(serializable!=null&&serializable instanceof Map){
                mIntentExtraPicInfo= (Map<String, String>) serializable;
            }


            intentKeyImagePath = arguments.getString(INTENT_KEY_SPECIFY_IMAGE_PATH);

            // An explicit maximum must be positive and cover the default selections, e.g. 3
            // defaults with a maximum of 2 throws. On recreation the saved maximum is always
            // present, so this branch runs again with the saved value.
            if (arguments.containsKey(INTENT_KEY_RESULT_IMAGES_NUM_MAX)) {
                mIntentResultImagesNumMax = arguments.getInt(INTENT_KEY_RESULT_IMAGES_NUM_MAX);

                if (mIntentResultImagesNumMax <= 0) {
                    throw new IllegalArgumentException("result max num " + mIntentResultImagesNumMax + " must be greater than 0");
                }
                if (mIntentDefaultSelectedImages != null && mIntentResultImagesNumMax < mIntentDefaultSelectedImages.size()) {
                    throw new IllegalArgumentException("result max num " + mIntentResultImagesNumMax
                            + " must not be less than default selected num " + mIntentDefaultSelectedImages.size());
                }
            } else {
                // Without the key the maximum is the larger of the default limit and the default
                // count, e.g. 8 defaults give 8 and 2 defaults give 6.
                mIntentResultImagesNumMax = Math.max(MAX_RESULT_IMAGES_DEFAULT, mIntentDefaultSelectedImages != null ? mIntentDefaultSelectedImages.size() : 0);
            }
            // These two keys are written only by onSaveInstanceState, so on a first launch from
            // plain extras both read null.
            mPhotoPath = arguments.getString(INSTANCE_KEY_PHOTO_PATH, null);
            mAllSelectedImages = arguments.getStringArrayList(INSTANCE_KEY_ALL_SELECTED_IMAGES);
        }
        if (mIntentDefaultSelectedImages == null) {
            mIntentDefaultSelectedImages = new ArrayList<String>();
        }
        // A restored selection is kept as it was; otherwise the selection begins with the default
        // images.
        if (mAllSelectedImages == null) {
            mAllSelectedImages = new ArrayList<String>();
            mAllSelectedImages.addAll(mIntentDefaultSelectedImages);
        }
        // In camera-only mode no folders are built, so mCurrentImageFolder stays null and the grid
        // shows nothing. A given directory replaces the full media scan with a single folder.
        if (!mOnlyCamera) {
            if (StringUtil.isEmpty(intentKeyImagePath)) {
                initializeImageFolders();
            } else {
                initializeImagePath(intentKeyImagePath);
            }
        }
        initView();
    }

    private List<String> getImageFilePathFromPath(String path) {
        Uri tempUri = Uri.fromFile(new File(path));
        final Cursor cursor = getContentResolver().query(tempUri, new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        List<String> imageFilePathList = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String imageFullPath = cursor.getString(dataColumnIndex);
                imageFilePathList.add(imageFullPath);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return imageFilePathList;
    }

    /**
     * Lists the image files directly inside one directory; subdirectories are not searched. A
     * missing path, a plain file or an unreadable directory gives an empty list rather than null.
     */
    private List<String> getImagePathFromPath(String path) {
        List<String> imageFilePathList = new ArrayList<String>();
        File fileAll = new File(path);
        if (!fileAll.exists()) {
            return Collections.emptyList();
        }
        File[] files = fileAll.listFiles();
        if (files == null) {//not a directory or not readable
            return Collections.emptyList();
        }
        // The list from Arrays.asList writes through to the array, so reversing it reverses files
        // itself and the loop below walks the entries in the opposite order to the one listFiles
        // returned.
        List<File> fList = Arrays.asList(files);
        Collections.reverse(fList);
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (checkIsImageFile(file.getPath())) {
                imageFilePathList.add(file.getPath());
            }
        }
        return imageFilePathList;
    }

    /**
     * Compares the lowercased text after the last dot with five image extensions, e.g. "a/B.JPG"
     * gives "jpg" and matches. A name with no dot uses the whole path as the extension, so "photo"
     * does not match.
     */
    private boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        String fileExtension = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (fileExtension.equals("jpg") || fileExtension.equals("png") || fileExtension.equals("gif") || fileExtension.equals("jpeg") || fileExtension.equals("bmp")) {
            isImageFile = true;
        }
        return isImageFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys here must match those read in onCreate. The image directory is not saved.
        outState.putSerializable(INTENT_KEY_EXTRA_PICTURE_INFO, mIntentExtraPicInfo == null ? null : new HashMap<String, String>(mIntentExtraPicInfo));
        outState.putInt(INTENT_KEY_RESULT_IMAGES_NUM_MAX, this.mIntentResultImagesNumMax);
        outState.putStringArrayList(INTENT_KEY_DEFAULT_SELECTED_IMAGES, this.mIntentDefaultSelectedImages);
        outState.putBoolean(INTENT_KEY_DEFAULT_SELECTED_IMAGES_UNSELECTABLE, this.mIntentDefaultSelectedImagesUnselectable);
        outState.putInt(INTENT_KEY_HOLDER_IMAGE_ON_FAILURE, this.mIntentResIdHolderImageOnFailure);
        outState.putInt(INTENT_KEY_HOLDER_IMAGE_ON_LOADING, this.mIntentResIdHolderImageOnLoading);
        outState.putBoolean(INTENT_KEY_ONLY_CAMERA, this.mOnlyCamera);
        outState.putString(INSTANCE_KEY_PHOTO_PATH, this.mPhotoPath);
        outState.putString(INTENT_KEY_WATERMARK_TEXT, this.mWatermark);
        // Saving the selection lets a recreated activity restore the user's choices instead of
        // resetting them to the defaults.
        outState.putStringArrayList(INSTANCE_KEY_ALL_SELECTED_IMAGES, this.mAllSelectedImages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the photo request is handled, and only when a photo path is
        // known; any other result leaves the activity open and unchanged.
        if (REQUEST_CODE_TAKE_PHOTO == requestCode && Activity.RESULT_OK == resultCode && mPhotoPath != null) {
            // Writes the extra picture info for the photo and, when a watermark is set, decodes
            // the photo, draws the watermark text onto it and saves it back to the same path, then
            // hands back that path.
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    ImageUtils.writeExtraPicInfo(mPhotoPath, mIntentExtraPicInfo);
                    //有水印时绘制到照片上
                    if (!StringUtil.isEmpty(mWatermark)) {
                        Bitmap bitmap = ImageUtils.decodeBitmapFromFile(mPhotoPath, 1280, 950);
                        bitmap = ImageUtils.drawTextToLeftTop(bitmap, mWatermark, 12, 12, 14, getResources().getColor(R.color.watermark_color));
                        ImageUtils.compressImageAndSaveAsJpg(bitmap, 300, mPhotoPath);
                    }
                    return mPhotoPath;
                }
            };

            // The work runs on a new thread, but get() waits for it on this thread, so the
            // selection grows and the activity finishes only after the photo has been processed.
            FutureTask<String> futureTask = new FutureTask<>(callable);
            new Thread(futureTask).start();
            try {
                // The value ImageUtils.writeExtraPicInfo returns for the processed path is what
                // joins the selection, and the result is then built exactly as for the complete
                // button.
                mAllSelectedImages.add(ImageUtils.writeExtraPicInfo(futureTask.get(), mIntentExtraPicInfo));
                setResult(Activity.RESULT_OK, generateResultIntentOnSuccess());
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Makes the list visible first so the slide can be seen, refreshes it so the current-folder
     * mark is up to date, then slides it up from one own height below into place over 200 ms.
     */
    private void showImageFolderListWithAnimation() {
        mLvImageFolders.setVisibility(View.VISIBLE);
        mLvImageFoldersAdapter.notifyDataSetChanged();
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setDuration(200);
        mLvImageFolders.startAnimation(ta);

    }

    private void hideImageFolderListWithAnimation() {
        // Slides the list down by its own height over 200 ms. It stays VISIBLE during the slide
        // and becomes INVISIBLE only when the animation ends, so the toggle button treats it as
        // shown until then.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ta.setDuration(200);
        mLvImageFolders.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLvImageFolders.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Builds the result from set differences between the current and the default selection, e.g.
     * defaults [a, b] and selection [b, c] give all [b, c], newly selected [c] and unselected [a].
     */
    private Intent generateResultIntentOnSuccess() {
        Bundle results = new Bundle();
        results.putStringArrayList(RESULT_KEY_ALL_SELECTED_IMAGES, mAllSelectedImages);

        ArrayList<String> newlySelectedImages = new ArrayList<String>(mAllSelectedImages);
        newlySelectedImages.removeAll(mIntentDefaultSelectedImages);
        results.putStringArrayList(RESULT_KEY_NEWLY_SELECTED_IMAGES, newlySelectedImages);

        ArrayList<String> unselectedImages = new ArrayList<String>(mIntentDefaultSelectedImages);
        unselectedImages.removeAll(mAllSelectedImages);
        results.putStringArrayList(RESULT_KEY_UNSELECTED_IMAGES, unselectedImages);

        Intent intent = new Intent();
        intent.putExtras(results);
        return intent;
    }

    private void setCompleteButtonText() {
        Button btnComplete = (Button) findViewById(R.id.btnComplete);
        // Shows the complete label followed by count and maximum, e.g. 2 chosen of 6 gives the
        // label then "2/6"; called again after each checkbox change.
        btnComplete.setText(getString(R.string.common_complete) + mAllSelectedImages.size() + "/" + mIntentResultImagesNumMax);
    }

    /**
     * Runs after the folders are built, since the grid and folder adapters set up here read
     * mCurrentImageFolder and mImageFolders.
     */
    private void initView() {
        //返回
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without calling setResult, so the caller receives no result data
                // from this path.
                finish();
            }
        });

        //完成

        Button btnComplete = (Button) findViewById(R.id.btnComplete);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete returns RESULT_OK with the three lists even when the selection did not
                // change.
                setResult(Activity.RESULT_OK, generateResultIntentOnSuccess());
                finish();
            }
        });

        setCompleteButtonText();


        //相册选择文件夹

        final Button btnSelectDir = (Button) findViewById(R.id.btnSelectDir);
        btnSelectDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder list by its visibility; a tap during the hide slide still
                // sees VISIBLE and starts another hide.
                if (mLvImageFolders.getVisibility() == View.VISIBLE) {//隐藏
                    hideImageFolderListWithAnimation();
                } else {//显示
                    showImageFolderListWithAnimation();
                }
            }
        });


        GridView gvImages = (GridView) findViewById(R.id.gvImagesGrid);
        final ImageGridViewAdapter imageGridViewAdapter = new ImageGridViewAdapter();
        gvImages.setAdapter(imageGridViewAdapter);

        // mLvImageFolders is assigned here, before any click can reach the toggle listener above
        // that uses it.
        mLvImageFolders = (ListView) findViewById(R.id.lvImageFolders);
        mLvImageFoldersAdapter = new ImageFolderAdapter();
        mLvImageFolders.setAdapter(mLvImageFoldersAdapter);
        mLvImageFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a folder swaps the grid's source, redraws the grid, closes the list and
                // shows the folder's name on the toggle button.
                mCurrentImageFolder = mImageFolders.get(position);
                imageGridViewAdapter.notifyDataSetChanged();
                hideImageFolderListWithAnimation();
                btnSelectDir.setText(mCurrentImageFolder.getFolderName());
            }
        });

    }

    private Uri generatePhotoUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String photoFileName = "TEMP_" + "PHOTO_" + timeStamp;
        //将 mIntentExtraPicInfo 内容转成 Base64 字符串写入同名文件
        if(mIntentExtraPicInfo!=null&&!mIntentExtraPicInfo.isEmpty()){
            JSONObject jsonObject=new JSONObject();

            for(String key:mIntentExtraPicInfo.keySet()){
                try {
                    jsonObject.put(key,mIntentExtraPicInfo.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String extraInfo=jsonObject.toString();
            String extraInfoToBase64=Base64.encodeToString(extraInfo.getBytes(),Base64.NO_WRAP);
            FileUtils.writeContent(new File(FileUtils.getAppSignPictureDirectoryOnExternalStorage(),photoFileName).getAbsolutePath(),extraInfoToBase64);
        }


        File photoFile = new File(FileUtils.getAppTempDirectoryOnExternalStorage(), photoFileName + ".jpg");
        mPhotoPath = photoFile.getAbsolutePath();
        //noinspection ConstantConditions
        return Uri.fromFile(photoFile);
    }


    /**
     * 初始化指定地址文件夹
     *
     * @param path 图片所在目录
     */
    private void initializeImagePath(String path) {

        // Adds one folder holding the image files of the given directory and makes it current; a
        // missing directory adds nothing and leaves the current folder as it was.
        if (!new File(path).exists()) {
            LogUtil.debug(TAG, "initializeImagePath does not exist");
            return;
        }


        //指定以前下载的地址
        List<String> imageFullPathList = getImagePathFromPath(path);

        if (imageFullPathList == null) {
            return;
        }
        // The folder's name comes from a string resource passed as its path, so the name is that
        // text from its last separator on, or all of it when it has none; with no icon path, its
        // first image serves as the icon.
        ImageFolder specifyImagePathFolder = new ImageFolder(getString(R.string.common_clue), null);
        for (int i = 0; i < imageFullPathList.size(); i++) {
            specifyImagePathFolder.getImages().add(new ImageItem(imageFullPathList.get(i)));
        }

        mImageFolders.add(specifyImagePathFolder);
        mCurrentImageFolder = specifyImagePathFolder;

    }

    /**
     * Builds the folder list: the app picture directory as its own folder when it exists, then a
     * combined folder, then one folder per directory of the indexed images.
     */
    private void initializeImageFolders() {

        //指定以前下载的地址
        initializeImagePath(FileUtils.getAppSignPictureDirectoryOnExternalStorage().getAbsolutePath());


        //虚拟所有图片文件夹
        ImageFolder fakeFolder4AllImages = new ImageFolder(getString(R.string.common_fake_image_folder_name), null);
        // The combined folder becomes current even if the app picture folder was set just before,
        // so the grid opens on all images.
        mCurrentImageFolder = fakeFolder4AllImages;
        mImageFolders.add(fakeFolder4AllImages);


        //还查找app数据文件

        List<String> imageFullPathList = getImagePathFromPath(FileUtils.getAppSignPictureDirectoryOnExternalStorage().getAbsolutePath());

        // The app's own pictures are added to the combined folder first, ahead of the media query
        // results.
        for (int i = 0; i < imageFullPathList.size(); i++) {
            fakeFolder4AllImages.getImages().add(new ImageItem(imageFullPathList.get(i)));
        }


        //查找所有能查找的
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // The media store is queried for every image on external storage, newest first by date
        // added; a null cursor ends the scan with only the folders built so far.
        if (cursor == null) {
            return;
        }
        // Maps a parent directory to its index in mImageFolders so each directory gets exactly one
        // folder.
        HashMap<String, Integer> imageDirPath2FolderMap = new HashMap<>();
        if (cursor.moveToFirst()) {
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String imageFullPath = cursor.getString(dataColumnIndex);
                // Each image goes into the combined folder before the parent check, so images
                // without a parent directory still appear there.
                fakeFolder4AllImages.getImages().add(new ImageItem(imageFullPath));

                File imageFile = new File(imageFullPath);
                File imageParentDir = imageFile.getParentFile();
                if (imageParentDir == null) {//sometimes this may happen...
                    continue;
                }

                String imagesParentDirFullPath = imageParentDir.getAbsolutePath();
                ImageFolder imageFolder;
                // A new folder is named from its directory and uses this first, newest image as
                // its icon; indexOf finds it by identity, as ImageFolder does not override equals,
                // giving the index it was just appended at.
                if (!imageDirPath2FolderMap.containsKey(imagesParentDirFullPath)) {//create new floder
                    imageFolder = new ImageFolder(imagesParentDirFullPath, imageFullPath);
                    mImageFolders.add(imageFolder);
                    imageDirPath2FolderMap.put(imagesParentDirFullPath, mImageFolders.indexOf(imageFolder));
                } else {
                    imageFolder = mImageFolders.get(imageDirPath2FolderMap.get(imagesParentDirFullPath));
                }

                imageFolder.getImages().add(new ImageItem(imageFullPath));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * One group of images, shown as a row in the folder list and as the grid's source while
     * current.
     */
    private final class ImageFolder {
        private String mFolderFullPath;
        private String mFolderName;
        private String mFolderIconFullPath;
        private List<ImageItem> mImages;

        ImageFolder(String folderFullPath, String folderIconFullPath) {
            this.mFolderFullPath = folderFullPath;
            this.mFolderIconFullPath = folderIconFullPath;
            this.mImages = new ArrayList<ImageItem>();
            // The name is the path from its last separator on, separator included, e.g.
            // "/sdcard/DCIM" gives "/DCIM"; a separator at index 0, or none, keeps the whole path,
            // e.g. "/x" stays "/x".
            if (folderFullPath == null || folderFullPath.isEmpty()) {
                this.mFolderName = "";
            } else {
                int lastIndex = folderFullPath.lastIndexOf(File.separator);
                this.mFolderName = folderFullPath.substring(lastIndex > 0 ? lastIndex : 0);
            }
        }

        String getFolderName() {
            return mFolderName;
        }


        /**
         * Uses the explicit icon path when non-empty, otherwise the folder's first image,
         * otherwise null for an empty folder.
         */
        String getFolderIconFullPath() {
            //noinspection ConstantConditions
            return ((mFolderIconFullPath != null && !mFolderIconFullPath.isEmpty()) ? mFolderIconFullPath : (!mImages.isEmpty() ? mImages.get(0).getFullPath() : null));
        }


        /**
         * Returns the live list, which the initializers fill directly.
         */
        List<ImageItem> getImages() {
            return mImages;
        }
    }

    /**
     * Holds one image's absolute path as listed in a folder.
     */
    private final class ImageItem {
        String mFullPath;//absolute path

        @SuppressWarnings("unused")
        private ImageItem() {

        }

        ImageItem(String fullPath) {
            this.mFullPath = fullPath;
        }

        String getFullPath() {
            return mFullPath;
        }
    }


    /**
     * Adapter for the folder list, reading mImageFolders by position.
     */
    private final class ImageFolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageFolders.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageFolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, so every field below is set on each call, including the
            // current-folder mark.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.image_selector_dir_spinner_item, null);
            }

            ImageView ivFolder = (ImageView) convertView.findViewById(R.id.ivFolder);
            TextView tvFolderName = (TextView) convertView.findViewById(R.id.tvFolderName);
            TextView tvImageNum = (TextView) convertView.findViewById(R.id.tvImageNum);

            ImageFolder folder = mImageFolders.get(position);


            // Loads the folder icon through ImageLoadUtils as a file URI built from the icon path.
            ImageLoadUtils.loadImageView(getContext(), "file://" + folder.getFolderIconFullPath(), ivFolder);
            // Shows the image count followed by the photo unit text.
            tvImageNum.setText(String.format(Locale.CHINA, "%s%s", folder.getImages().size(), getString(R.string.common_unit_photo)));
            tvFolderName.setText(folder.getFolderName());

            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            // The mark shows only on the row whose folder is the current one, compared by
            // identity.
            ivSelected.setVisibility(mCurrentImageFolder == folder ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    /**
     * Adapter for the image grid, drawing the images of mCurrentImageFolder with one selection
     * checkbox each.
     */
    private final class ImageGridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null mCurrentImageFolder gives an empty grid; the other methods here run only when
            // the count is positive.
            return mCurrentImageFolder == null ? 0 : mCurrentImageFolder.getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return mCurrentImageFolder.getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.image_selector_grid_item_ui, null);
            }

            ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            final Button btnCheckbox = (Button) convertView.findViewById(R.id.btnCheckbox);


            final ImageItem imageItem = mCurrentImageFolder.getImages().get(position);


            ImageLoadUtils.loadImageView(getContext(), "file://" + imageItem.getFullPath(), ivImage);


            btnCheckbox.setVisibility(View.VISIBLE);


            // The checkbox state follows membership in mAllSelectedImages, so a recycled cell
            // shows the state of the image it now holds.
            btnCheckbox.setSelected(mAllSelectedImages.contains(imageItem.getFullPath()));


            // A new listener is set on every bind so that it captures the image this cell now
            // shows rather than one from an earlier use of the view.
            btnCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding is refused with a toast once the selection reaches the maximum, e.g.
                    // with a maximum of 6 and six chosen, an unchecked image cannot be added, but
                    // a checked one can still be removed.
                    if (!view.isSelected() && mAllSelectedImages.size() >= mIntentResultImagesNumMax) {
                        Toast.makeText(getContext(), getString(R.string.common_max_images_to_select) + mIntentResultImagesNumMax + getString(R.string.common_unit_photo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mAllSelectedImages.contains(imageItem.getFullPath())) {
                        // A default image is removed only when defaults are unselectable;
                        // otherwise the tap leaves it selected.
                        if (!mIntentDefaultSelectedImages.contains(imageItem.getFullPath()) || mIntentDefaultSelectedImagesUnselectable) {
                            mAllSelectedImages.remove(imageItem.getFullPath());
                        }
                    } else {
                        mAllSelectedImages.add(imageItem.getFullPath());
                    }

                    setCompleteButtonText();
                    // The checkbox is set from the list afterwards, so a refused removal keeps it
                    // checked.
                    view.setSelected(mAllSelectedImages.contains(imageItem.getFullPath()));
                }
            });
            return convertView;
        }
    }


}
