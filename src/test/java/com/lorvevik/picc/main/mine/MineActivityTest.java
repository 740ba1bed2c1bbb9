/*
 * Robolectric tests of the user's own screen, using ObjectBox and a logged-in user. The first test
 * puts three photo records in the box and checks that only the two with status "0" count toward
 * the offline size. It then flips the HD and TDT map switches and sets them back, because they are
 * static AppApplication state. The second test drives a portrait through gallery, crop and upload,
 * then checks that the backend serves the new image and returns it on the next login. The third
 * test logs out and checks that both screens finish and that the old token is now refused.
 */
package com.lorvevik.picc.main.mine;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.main.MainActivity;
import com.lorvevik.picc.main.MainTestSupport;
import com.lorvevik.picc.main.offline.OfflinePhotoDataActivity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.ui.widget.detail.ImageSelectorActivity;
import com.yalantis.ucrop.UCropActivity;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The user's own screen (from the home screen's portrait): name, offline photo size, map
 * switches, a new portrait (picked, cropped, uploaded, set on the user) and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * A JUnit rule folder, created before each test and deleted after it; the photo and portrait
     * files live here.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * The login result supplies the user id for the photo records and the token for direct backend
     * calls.
     */
    private LoginBean mUser;
    /**
     * The photo box, emptied in setUp so each test counts only the records it put there.
     */
    private Box<UploadFileEntity> mPhotos;

    @Before
    public void setUp() throws Exception {
        // The screen opens the ObjectBox store.
        Ui.assumeObjectBox();
        mUser = TestBackend.login();
        TestBackend.grantPermissions();
        mPhotos = Ui.emptyPhotoBox();
    }

    /**
     * setLength gives a file of exactly that size without writing any content; only the length
     * matters for the sizes shown.
     */
    private File file(String name, long size) throws Exception {
        File file = new File(mFolder.getRoot(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void showsTheUserTheWaitingPhotosSizeAndTheMapSwitches() throws Exception {
        // The two status "0" files are 1,048,576 + 524,288 bytes, which is 1.5 MB and is shown as
        // "1.50MB". The 4096-byte status "1" file is left out.
        mPhotos.put(MainTestSupport.photo(mUser.getId(), "0", file("1.jpg", 1024 * 1024)),
                MainTestSupport.photo(mUser.getId(), "0", file("2.jpg", 512 * 1024)),
                MainTestSupport.photo(mUser.getId(), "1", file("3.jpg", 4096)));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        assertEquals("张三", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        // Only the photos still to upload count.
        assertEquals("1.50MB", ((TextView) mine.findViewById(R.id.tv_offline_data)).getText().toString());
        // The flags are read first because their starting values are not fixed, so every check is
        // made relative to them.
        boolean hd = AppApplication.isIsLoadHd();
        mine.findViewById(R.id.ll_add_hd).performClick();
        // One tap flips both the application flag and the switch that shows it.
        assertEquals(!hd, AppApplication.isIsLoadHd());
        assertEquals(!hd, ((Switch) mine.findViewById(R.id.switch_button)).isChecked());
        boolean tdt = AppApplication.getLoadTdt();
        mine.findViewById(R.id.ll_add_tdt).performClick();
        assertEquals(!tdt, AppApplication.getLoadTdt());
        // Back as they were, for the map screens of other tests.
        mine.findViewById(R.id.ll_add_hd).performClick();
        mine.findViewById(R.id.ll_add_tdt).performClick();
        assertEquals(hd, AppApplication.isIsLoadHd());
        assertEquals(tdt, AppApplication.getLoadTdt());

        mine.findViewById(R.id.ll_offline_data).performClick();
        assertEquals(OfflinePhotoDataActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPortraitIsCroppedUploadedAndSetOnTheUser() throws Exception {
        File picked = mFolder.newFile("picked.png");
        // A 400×300 red picture, so it is not square before the crop.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(mine);

        // Portrait → gallery → one picture → square crop → upload.
        mine.findViewById(R.id.ll_update_portrait).performClick();
        // The portrait tap opens a dialog whose gallery choice starts the image selector.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent gallery = Ui.started(mine, ImageSelectorActivity.class);
        assertNotNull(gallery);
        // The selector is limited to a single image.
        assertEquals(1, gallery.getIntExtra("resultImagesNumMax", 0));
        ArrayList<String> images = new ArrayList<>();
        images.add(picked.getAbsolutePath());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("newlySelectedImages", images));
        Intent crop = Ui.started(mine, UCropActivity.class);
        assertNotNull(crop);
        // The crop screen really runs under Robolectric. Its own result code and intent are handed
        // back to the user's screen as the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload and the user update are asynchronous; the portrait id stays empty until they
        // finish.
        waitFor(() -> !UserInfo.getInstance().getLoginBean().getImage().isEmpty());
        String image = UserInfo.getInstance().getLoginBean().getImage();
        assertFalse(image.isEmpty());
        // The stand-in keeps the uploaded picture and the user now has it as portrait.
        assertEquals(200, TestBackend.status(mUser.getToken(), "images/other/getBuffer", "objectId", image));
        // A fresh login returns the user as the backend now holds them, so this proves the
        // portrait was saved on the server too.
        assertEquals(image, TestBackend.login().getImage());
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheHomeScreen() throws Exception {
        // The home screen is built first, so the logout has an open home screen to close.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        String token = mUser.getToken();
        // The token works before the logout, so the later 401 comes from the logout alone.
        assertEquals(200, TestBackend.status(token, "users/menu/findByUserId"));

        mine.findViewById(R.id.ll_logout).performClick();
        final Intent[] login = new Intent[1];
        // The login screen is started asynchronously, so the test waits until its intent appears.
        waitFor(() -> (login[0] = Ui.started(mine, LoginActivity.class)) != null);

        assertNotNull(login[0]);
        assertFalse(UserInfo.getInstance().isLogin());
        assertTrue(home.isFinishing());
        assertTrue(mine.isFinishing());
        // The same token is now rejected.
        assertEquals(401, TestBackend.status(token, "users/menu/findByUserId"));
    }
}
