/*
 * Robolectric tests of the offline photos screen. setUp writes four files into the camera folder
 * under StorageUtils' storage: two status "0" records of 1 KB each, one status "1" record of 2 KB,
 * and one 4 KB file with no record. open() builds the screen and waits for the total of 4 and the
 * two cells of the first tab; selectTab switches tabs and waits for the expected number of cells.
 * The tests check the tab counts and sizes, hand the waiting photos to the upload service, delete
 * the uploaded photo, and open the viewer at a tapped cell.
 */
package com.lorvevik.picc.main.offline;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.main.MainTestSupport;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosUploadService;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.tool.file.StorageUtils;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline photos screen (from the user's screen): the photos of the camera folder in three
 * tabs — stored and not uploaded, uploaded, and without a record ("missing info") — with their
 * counts and sizes; upload, delete and preview of the selected ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePhotoDataActivityTest {

    private Box<UploadFileEntity> mPhotos;
    private File mCamera;
    private int mUserId;

    @Before
    public void setUp() throws Exception {
        // The screen opens the ObjectBox store.
        Ui.assumeObjectBox();
        mUserId = TestBackend.login().getId();
        TestBackend.grantPermissions();
        mPhotos = Ui.emptyPhotoBox();
        // This is the folder the screen scans. mkdirs creates it when it does not exist yet.
        mCamera = new File(StorageUtils.getStorage(), ".picc-gago/picc/camera");
        mCamera.mkdirs();
        // Two waiting (1 KB each), one uploaded (2 KB), one taken without a record (4 KB).
        mPhotos.put(MainTestSupport.photo(mUserId, "0", photo("1700000000001.jpg", 1024)),
                MainTestSupport.photo(mUserId, "0", photo("1700000000002.jpg", 1024)),
                MainTestSupport.photo(mUserId, "1", photo("1700000000003.jpg", 2048)));
        // This file has no record, so only the missing-info tab counts it.
        photo("1700000000004.jpg", 4096);
    }

    private File photo(String name, long size) throws Exception {
        File file = new File(mCamera, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** The photo cells shown (day titles left out). */
    private static List<View> cells(OfflinePhotoDataActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Day title rows have no iv_detail, so only photo cells are kept. Only rows that are
            // currently children of the list are seen.
            if (list.getChildAt(i).findViewById(R.id.iv_detail) != null) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }

    private static OfflinePhotoDataActivity open() throws Exception {
        final OfflinePhotoDataActivity activity = Robolectric.buildActivity(OfflinePhotoDataActivity.class).setup().get();
        // The first tab holds the two waiting photos, so two cells means that tab has loaded.
        waitFor(() -> Ui.text(activity, R.id.tv_total_count).startsWith("4张") && cells(activity).size() == 2);
        return activity;
    }

    private static void selectTab(final OfflinePhotoDataActivity activity, int position, final int cells) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tableLayout)).getTabAt(position).select();
        // Tab changes reload the list asynchronously, so the wait ends when the expected number of
        // cells is shown.
        waitFor(() -> cells(activity).size() == cells);
    }

    @Test
    public void tabsCountTheStoredAndTheUnrecordedPhotos() throws Exception {
        OfflinePhotoDataActivity activity = open();

        // The total is 1 + 1 + 2 + 4 = 8 KB over all four files, with or without a record.
        assertEquals("4张\n8.00KB", Ui.text(activity, R.id.tv_total_count));
        assertEquals("2张\n2.00KB", Ui.text(activity, R.id.tv_not_upload));
        assertEquals("1张\n2.00KB", Ui.text(activity, R.id.tv_already_upload));
        // The unrecorded 4 KB file forms the missing-info count.
        assertEquals("1张\n4.00KB", Ui.text(activity, R.id.tv_missing_info));
        assertEquals(2, cells(activity).size());
        selectTab(activity, 1, 1);
        assertEquals(1, cells(activity).size());
        selectTab(activity, 2, 1);
        assertEquals(1, cells(activity).size());
        // On the missing-info tab, its own upload button is visible.
        assertTrue(activity.findViewById(R.id.tv_upload_missing_info).isShown());
    }

    @Test
    public void selectedWaitingPhotosGoToTheUploadService() throws Exception {
        OfflinePhotoDataActivity activity = open();

        // Select all on the first tab picks the two waiting photos before upload is pressed.
        activity.findViewById(R.id.ll_select_all).performClick();
        activity.findViewById(R.id.tv_upload_not_upload).performClick();

        // Robolectric records services started through the application. The next one must be the
        // upload service, given the two selected files.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(ShotPhotosUploadService.class.getName(), service.getComponent().getClassName());
        List<?> files = (List<?>) service.getSerializableExtra("file_list");
        assertEquals(2, files.size());
    }

    @Test
    public void deletingUploadedPhotosMarksThemAndRemovesTheFiles() throws Exception {
        final OfflinePhotoDataActivity activity = open();
        selectTab(activity, 1, 1);

        activity.findViewById(R.id.ll_select_all).performClick();
        // This is the delete button used on the uploaded tab. It asks for confirmation in a dialog
        // before anything is removed.
        activity.findViewById(R.id.tv_delete_missing_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Deleting is asynchronous; the wait ends when the total drops to 3 and the tab is empty.
        waitFor(() -> Ui.text(activity, R.id.tv_total_count).startsWith("3张") && cells(activity).isEmpty());

        assertFalse(new File(mCamera, "1700000000003.jpg").exists());
        // No record remains that is both not deleted and uploaded, so the uploaded record no
        // longer counts.
        assertEquals(0, mPhotos.query().equal(UploadFileEntity_.delete, "0").equal(UploadFileEntity_.status, "1").build().count());
        // 8 KB minus the deleted 2 KB file leaves 6 KB; an empty count shows its size as "0B".
        assertEquals("3张\n6.00KB", Ui.text(activity, R.id.tv_total_count));
        assertEquals("0张\n0B", Ui.text(activity, R.id.tv_already_upload));
        assertTrue(cells(activity).isEmpty());
    }

    @Test
    public void tappingAPhotoOpensTheViewerAtIt() throws Exception {
        OfflinePhotoDataActivity activity = open();

        // Tapping the second cell (index 1) opens the viewer.
        cells(activity).get(1).findViewById(R.id.iv_detail).performClick();

        Intent viewer = Ui.started(activity, RowPhotosDetailActivity.class);
        assertNotNull(viewer);
        // The viewer starts at the tapped position and is opened with its delete option turned
        // off.
        assertEquals(1, viewer.getIntExtra("current_position", -1));
        assertFalse(viewer.getBooleanExtra("is_show_delete", true));
    }
}
