/*
 * Drives VersionUpdateActivity under Robolectric against TestBackend, which is reset, logged in
 * into and given permissions before each test. open() builds and sets up the activity, which
 * starts the version check by itself, and offered() waits for the UpdateDialog that the check
 * raises. Four outcomes are checked: the shown version and notes; download, md5 check and install
 * intent; the already-latest toast once build 1 is republished; and a refused install when the
 * package bytes change after the check has stated their md5.
 */
package com.lorvevik.picc.main.update;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvevik.backend.OthersArea;
import com.lorvevik.common.update.dialog.UpdateDialog;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.tool.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Version (from the mine screen): the installed version and the one the stand-in publishes; a
 * newer one is offered, downloaded, checked against its md5 and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * Compared verbatim with tv_desc on both the activity and the dialog, so it must equal the
     * notes TestBackend publishes with version 2.1.0.
     */
    private static final String NOTES = "1. 新增房屋查勘\n2. 修复离线照片上传问题";

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts from the reset backend, logged in and with
        // permissions granted, whatever an earlier test republished.
        TestBackend.get().reset();
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    private static VersionUpdateActivity open() {
        return Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class)).setup().get();
    }

    private static Dialog offered() throws Exception {
        // The check is asynchronous, so this polls until the newest dialog is an UpdateDialog; the
        // dialog returned is that same one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePublishedVersionAndItsNotes() throws Exception {
        VersionUpdateActivity activity = open();
        final TextView latest = activity.findViewById(R.id.tv_latest_version);
        // Built from the same format resource the screen uses, so only the version argument
        // "2.1.0" is under test, not the wording.
        final String expected = activity.getString(R.string.latest_version, "2.1.0");
        // The label is filled only after the asynchronous check answers, so the assertions wait
        // for it first.
        waitFor(() -> expected.equals(latest.getText().toString()));

        assertEquals(expected, latest.getText().toString());
        assertEquals(NOTES, ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        VersionUpdateActivity activity = open();
        Dialog dialog = offered();
        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(NOTES, ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        // The click starts the download. The install intent appears only after the file is written
        // and checked, so the one-slot array lets the lambda keep the intent that
        // getNextStartedActivity hands out and consumes.
        dialog.findViewById(R.id.tv_update).performClick();
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.lorvevik.picc.updatefileprovider", install[0].getData().getAuthority());
        // The package is expected in the cache's update folder as "2.apk", and the file-provider
        // URI must end with that name.
        File apk = new File(activity.getCacheDir(), "update/2.apk");
        assertTrue(install[0].getData().getPath().endsWith("/" + apk.getName()));
        // Equal md5 values show that the whole served package reached the file that the installer
        // is given.
        assertEquals(TestBackend.md5("others/version/package"), Md5.toMd5(apk));
    }

    @Test
    public void installedVersionIsTheNewestSoNothingIsOffered() throws Exception {
        // Republishing as build 1 makes the published version no newer than the installed one, so
        // the check must toast instead of offering.
        OthersArea.publish(TestBackend.get(), 1, "build 1".getBytes(StandardCharsets.UTF_8));
        VersionUpdateActivity activity = open();
        final String newest = activity.getString(R.string.already_latest_version);
        waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(newest, ShadowToast.getTextOfLatestToast());
        // assertFalse rather than assertNull: another dialog may be the latest, as long as it is
        // not an UpdateDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void packageNotMatchingItsMd5IsNotInstalled() throws Exception {
        VersionUpdateActivity activity = open();
        Dialog dialog = offered();
        // the package changes after the check stated its md5
        OthersArea.publish(TestBackend.get(), 2, "another build".getBytes(StandardCharsets.UTF_8));

        // The dialog still holds the md5 stated for the first package, but the download now
        // returns "another build", so the update fails with the 3003 toast.
        dialog.findViewById(R.id.tv_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("更新失败[3003]", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started, so the mismatching file never reached the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
