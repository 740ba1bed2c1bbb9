package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.info.ShowHouseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The details of a surveyed house task (opened from the list or the map with "task_id"): the form
 * as the server holds it and the task's photos by kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHouseInfoTest {

    @Test
    public void showsTheTaskAndItsPhotos() throws Exception {
        // the photo tab reads pending photos from ObjectBox
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
        // 602 is the seeded task the list shows as surveyed.
        Intent intent = new Intent().putExtra("task_id", 602);
        final ShowHouseInfoActivity activity = Robolectric.buildActivity(ShowHouseInfoActivity.class, intent).setup().get();
        waitFor(() -> "陈小明".equals(Ui.field(activity, R.id.cet_house_owner)));

        assertEquals("从化区太平镇钱岗村2号", Ui.field(activity, R.id.cet_house_location));
        assertEquals("1", Ui.field(activity, R.id.cet_house_floor));
        // The area is shown as a decimal number, "86.0", while the floor and loss count show as
        // whole numbers.
        assertEquals("86.0", Ui.field(activity, R.id.cet_house_area));
        assertEquals("2", Ui.field(activity, R.id.cet_house_loss_number));
        assertEquals("工商银行", Ui.field(activity, R.id.cet_bank_name));
        assertEquals("6222020000000000602", Ui.field(activity, R.id.cet_bank_number));

        final RecyclerView photos = activity.findViewById(R.id.recyclerView);
        // Three sections: whole, roof and wall.
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        // whole, roof and wall, one photo each (downloaded into the app's folder)
        Ui.layoutAllRows(photos);
        // Each section holds exactly one photo row.
        for (int i = 0; i < 3; i++) {
            RecyclerView section = photos.getChildAt(i).findViewById(R.id.recyclerView);
            assertEquals(1, section.getAdapter().getItemCount());
        }
    }
}
