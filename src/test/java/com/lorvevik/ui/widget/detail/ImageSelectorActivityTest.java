/*
 * Fills the app's own picture folder with three image files and one text file, then opens the
 * image picker with a limit of two. It checks that the grid lists only the images, that the
 * complete button counts picks against the limit and that a pick beyond it is refused with a
 * toast. Completing must return the picked paths with RESULT_OK.
 */
package com.lorvevik.ui.widget.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    @Test
    public void returnsPickedImagesUpToTheLimit() throws Exception {
        // pictures the app keeps in its own picture folder; the media store has none here
        File dir = FileUtils.getAppSignPictureDirectoryOnExternalStorage();
        List<String> images = new ArrayList<>();
        for (String name : Arrays.asList("a.jpg", "b.png", "c.jpg")) {
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            // A few bytes of content; the grid count below shows the picker lists these files
            // without needing valid image data.
            out.write(new byte[]{1, 2, 3});
            out.close();
            images.add(file.getPath());
        }
        // A non-image file in the same folder; the grid count of 3 shows it is left out.
        new FileOutputStream(new File(dir, "notes.txt")).close();

        // as CreateProblemFeedbackActivity starts it (there with a limit of 3)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class);
        intent.putExtra("resultImagesNumMax", 2);
        intent.putExtra("selectedImagesUnselectable", false);
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.gvImagesGrid);
        assertEquals(3, grid.getAdapter().getCount());
        Button complete = activity.findViewById(R.id.btnComplete);
        assertEquals("完成0/2", complete.getText().toString());

        for (int i = 0; i < 3; i++) {
            // Views are built straight from the adapter with no recycled view and clicked in
            // order: the first two picks are taken and the third is refused.
            View item = grid.getAdapter().getView(i, null, grid);
            item.findViewById(R.id.btnCheckbox).performClick();
        }
        // the third pick is refused
        assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成2/2", complete.getText().toString());

        complete.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("newlySelectedImages");
        assertEquals(2, picked.size());
        // Which paths come back depends on grid order, so only membership in the written images is
        // checked.
        assertTrue(images.containsAll(picked));
    }
}
