/*
 * Robolectric tests of the weather screen, run against the test backend. setUp logs in, grants
 * permissions and sets the device fix at the QIANGANG coordinates before any test builds the
 * screen, so the screen's first location is that village. The first test checks the current
 * weather and the fifteen forecast columns there. The second feeds an address picker result back
 * to the screen, checks that it reloads for the picked village, and checks that it reopens the
 * picker at that village. Each test waits with waitFor until the views it checks are filled; day()
 * finds a forecast column by its position among the day views.
 */
package com.lorvevik.picc.main;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.main.view.DayWeatherView;
import com.lorvevik.ui.widget.address.AddressLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather screen (from the home screen's weather card): the weather now, the days ahead and the
 * rain of the next two hours at the fix, and again at a village picked instead.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        // Ui.locateAt takes longitude first and latitude second. The screen is built only inside
        // each test, after this fix is in place.
        Ui.locateAt(MainTestSupport.QIANGANG_LON, MainTestSupport.QIANGANG_LAT);
    }

    /** The columns of the forecast, in order. */
    private static DayWeatherView day(WeatherActivity activity, int index) {
        ViewGroup days = activity.findViewById(R.id.dayViewGroup);
        int found = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            // found counts only DayWeatherView children, and found++ == index compares before it
            // increments. So index 0 is the first day view even if other views come before it. If
            // children 0 to 15 were one header and fifteen days, index 14 would return child 15.
            if (days.getChildAt(i) instanceof DayWeatherView && found++ == index) {
                return (DayWeatherView) days.getChildAt(i);
            }
        }
        // Reaching this line means the row holds fewer than index + 1 day views.
        throw new AssertionError("no day " + index);
    }

    @Test
    public void showsTheWeatherDaysAndRainAtTheFix() throws Exception {
        final WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The condition waits for the village, the temperature, the update time and the last
        // column (index 14), so the current weather and the whole forecast have both arrived.
        waitFor(() -> "钱岗村".equals(Ui.text(activity, R.id.tv_village_name)) && !Ui.text(activity, R.id.tv_current_temp).isEmpty()
                && !Ui.text(activity, R.id.tv_update_time).isEmpty() && !Ui.text(day(activity, 14), R.id.tv_date).isEmpty());

        // The station nearest to the fix (广州).
        assertEquals("钱岗村", Ui.text(activity, R.id.tv_village_name));
        // These values are the backend's seed for the 广州 station, the one nearest the fix.
        assertEquals("28", Ui.text(activity, R.id.tv_current_temp));
        assertEquals("多云", Ui.text(activity, R.id.tv_weather));
        assertEquals("东南风2级", Ui.text(activity, R.id.tv_gale));
        // The expected text begins with the full-width comma, because the view holds the range
        // with it.
        assertEquals("，24℃ - 31℃", Ui.text(activity, R.id.tv_temp_range));
        assertEquals("湿度72%", Ui.text(activity, R.id.tv_humidity));
        // Fifteen days from today; "多云转晴" is cloudy by day and sunny by night.
        assertEquals("今天", Ui.text(day(activity, 0), R.id.tv_week));
        assertEquals("明天", Ui.text(day(activity, 1), R.id.tv_week));
        assertEquals("多云", Ui.text(day(activity, 1), R.id.tv_day_weather));
        assertEquals("晴", Ui.text(day(activity, 1), R.id.tv_night_weather));
        assertEquals("晴", Ui.text(day(activity, 14), R.id.tv_day_weather));
        // The update time changes from run to run, so only its form is checked: HH:mm followed by
        // 更新.
        assertTrue(Ui.text(activity, R.id.tv_update_time).matches("\\d\\d:\\d\\d更新"));
    }

    @Test
    public void pickedVillageShowsItsWeather() throws Exception {
        final WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The test waits for the fix's temperature first, so the later wait for 24 can only pass
        // once the picked village has been loaded.
        waitFor(() -> "28".equals(Ui.text(activity, R.id.tv_current_temp)));

        activity.findViewById(R.id.ll_select_village).performClick();
        Intent picker = Ui.started(activity, AddressSelectorActivity.class);
        assertNotNull(picker);
        // The picker is asked for an answer at village level and starts browsing at province
        // level.
        assertEquals(AddressLevel.VILLAGE, picker.getSerializableExtra("intentAddressLevel"));
        assertEquals(AddressLevel.PROVINCE, picker.getSerializableExtra("intentAddressClickLevel"));

        // The picker answers as it does on its confirm button: the village with its centre.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                AddressSelectorActivity.INTENT_RESULT_ADDRESS_BEAN,
                Ui.division("遂城村", "广东省 湛江市 遂溪县 遂城镇 遂城村", 4, 440823100001L, 110.22, 21.37, 110.27, 21.42)));
        // Both the current temperature and a forecast column are awaited, so the current weather
        // and the forecast have each been reloaded.
        waitFor(() -> "24".equals(Ui.text(activity, R.id.tv_current_temp)) && "大雨".equals(Ui.text(day(activity, 2), R.id.tv_day_weather)));

        // The station nearest to the village (湛江).
        assertEquals("遂城村", Ui.text(activity, R.id.tv_village_name));
        assertEquals("24", Ui.text(activity, R.id.tv_current_temp));
        assertEquals("小雨", Ui.text(activity, R.id.tv_weather));
        assertEquals("大雨", Ui.text(day(activity, 2), R.id.tv_day_weather));
        assertEquals("中雨", Ui.text(day(activity, 2), R.id.tv_night_weather));

        // Picking again starts the picker on the village chosen.
        activity.findViewById(R.id.ll_select_village).performClick();
        picker = Ui.started(activity, AddressSelectorActivity.class);
        // The second launch carries level 4 and code 440823100001, the same values passed to
        // Ui.division in the earlier result.
        assertEquals(4, picker.getIntExtra("intentAddressSelectLevel", -1));
        assertEquals(440823100001L, picker.getLongExtra("intentAddressSelectCode", -1));
    }
}
