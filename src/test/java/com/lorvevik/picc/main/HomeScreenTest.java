/*
 * Exercises the home screen, MainActivity, after a login against the test backend. Before each
 * test, setUp sets a fixed location fix and empties the local photo box. Most tests open the
 * screen with openHome, which waits until every menu entry is laid out, and then compare views
 * with what the backend serves. Where the seed can differ between runs, counts are read from the
 * backend first so the expected value follows the data. Helpers map menu entries by title, collect
 * news titles, read a news item's look count, detect the end-of-list row, and write small files
 * for the upload-bar tests.
 */
package com.lorvevik.picc.main;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.WebViewActivity;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.farmed.list.FarmedSurveyListActivity;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.main.mine.MineActivity;
import com.lorvevik.picc.marked.MarkedFarmlandMapActivity;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;
import com.lorvevik.picc.publicity.entry.PublicityMapEnterActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosUploadService;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.entry.SurveyMapEnterActivity;
import com.lorvevik.picc.typhoon.WeatherServerActivity;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen after login: the menu of the user with its task badges, the news, the weather
 * and village of the first fix, the waiting tasks, the upload bar; each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Creates a fresh folder for each test and removes it afterwards; file() writes into it.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Emptied in setUp, so each test counts only the photos it puts in the box.
     */
    private Box<UploadFileEntity> mPhotos;

    @Before
    public void setUp() throws Exception {
        // The home screen opens the ObjectBox store.
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
        // The fix is set before any screen is built, because the village and the weather come from
        // the first fix.
        Ui.locateAt(MainTestSupport.SUICHENG_LON, MainTestSupport.SUICHENG_LAT);
        mPhotos = Ui.emptyPhotoBox();
    }

    private static MainActivity openHome() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = home.findViewById(R.id.mainToolGridView);
        // menuItems reads only child views, so the wait lasts until every adapter item has one.
        waitFor(() -> menu.getAdapter() != null && menu.getChildCount() == menu.getAdapter().getItemCount());
        return home;
    }

    /** The menu entry views by title. */
    private static Map<String, View> menuItems(MainActivity home) {
        RecyclerView menu = home.findViewById(R.id.mainToolGridView);
        // Insertion order keeps the menu order for the assert; a repeated title would keep only
        // the later view.
        Map<String, View> items = new LinkedHashMap<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // The title of each menu entry is its key.
            items.put(Ui.text(item, R.id.tv_title), item);
        }
        return items;
    }

    private static List<String> newsTitles(MainActivity home) {
        RecyclerView news = home.findViewById(R.id.rv_news);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.getChildCount(); i++) {
            TextView title = news.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a title view, such as the end row that endShown looks for, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void showsMenuNewsAndTheWeatherOfTheFix() throws Exception {
        final MainActivity home = openHome();
        // All three conditions are needed, because news, the division lookup and the weather
        // arrive separately.
        waitFor(() -> newsTitles(home).size() == 3 && Ui.text(home, R.id.tv_village_name).equals(",遂城村")
                && !Ui.text(home, R.id.tv_current_temp).isEmpty());

        // The seeded user's menus, in order.
        assertEquals("[标注地块, 查勘定损, 承保验标, 客户管理, 气象服务, 风险管理, 养殖查勘, 公示管理, 房屋查勘]",
                new ArrayList<>(menuItems(home).keySet()).toString());
        // The latest news first.
        assertEquals("[台风季来临，农户如何减少损失, 早稻病虫害防治技术要点, 政策性农业保险理赔流程说明]",
                newsTitles(home).toString());
        // The village of the fix and the weather of the station nearest to it (湛江).
        assertEquals(",遂城村", Ui.text(home, R.id.tv_village_name));
        // These values belong to the station nearest the Suicheng fix.
        assertEquals("24", Ui.text(home, R.id.tv_current_temp));
        assertEquals("小雨", Ui.text(home, R.id.tv_weather));
        assertEquals("，23℃ - 27℃", Ui.text(home, R.id.tv_temp_range));
        assertEquals("湿度92%", Ui.text(home, R.id.tv_humidity));
        assertEquals("3级", Ui.text(home, R.id.tv_gale));
    }

    @Test
    public void aFixOutsideTheProvinceLeavesTheVillageOutQuietly() throws Exception {
        // A point outside the province, so the division lookup refuses it.
        Ui.locateAt(116.40, 39.90);
        final MainActivity home = openHome();
        waitFor(() -> !Ui.text(home, R.id.tv_current_temp).isEmpty());
        // Sleep and then idle, so late callbacks such as the lookup's refusal arrive before the
        // screen is checked for no notice.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // The division lookup refuses the point; its notice is not shown and the weather still is.
        assertEquals("，", Ui.text(home, R.id.tv_village_name));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(Ui.text(home, R.id.tv_weather).isEmpty());
    }

    @Test
    public void menuBadgesShowTheServersTaskCounts() throws Exception {
        final MainActivity home = openHome();
        // Pairs of menu title and the backend path that counts its tasks.
        final String[][] badges = {
                {"查勘定损", "surveys/surveyTask/countOne"},
                {"承保验标", "standards/standardTask/countOne"},
                {"房屋查勘", "surveys/houseSurvey/countOne"}};
        for (final String[] badge : badges) {
            // Read from the backend, so the expected badge follows whatever the seed and other
            // tests left.
            final int count = TestBackend.get(badge[1]).getAsInt();
            final TextView view = menuItems(home).get(badge[0]).findViewById(R.id.textView);
            // A count of 0 means the badge is GONE; any other count must appear as its text.
            waitFor(() -> count == 0 ? view.getVisibility() == View.GONE : String.valueOf(count).equals(view.getText().toString()));
            if (count > 0) {
                assertEquals(badge[0], String.valueOf(count), view.getText().toString());
                assertTrue(view.isShown());
            } else {
                assertFalse(badge[0], view.isShown());
            }
        }
        // A menu entry without a count has no badge.
        assertFalse(menuItems(home).get("标注地块").findViewById(R.id.textView).isShown());
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        MainActivity home = openHome();
        // Insertion order makes the entries be clicked in menu order.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("标注地块", MarkedFarmlandMapActivity.class);
        screens.put("查勘定损", SurveyMapEnterActivity.class);
        screens.put("承保验标", CheckMapEnterActivity.class);
        screens.put("客户管理", PeopleMapEnterActivity.class);
        screens.put("气象服务", WeatherServerActivity.class);
        screens.put("风险管理", WebViewActivity.class);
        screens.put("养殖查勘", FarmedSurveyListActivity.class);
        screens.put("公示管理", PublicityMapEnterActivity.class);
        screens.put("房屋查勘", HouseMapEntryActivity.class);
        Map<String, View> items = menuItems(home);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // Cleared first, so the next started intent belongs to this click alone.
            shadowOf(home).clearNextStartedActivities();
            items.get(screen.getKey()).findViewById(R.id.ll_menu).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(screen.getKey(), started);
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
            // This entry opens a generic web page, so it must also carry its title.
            if (screen.getValue() == WebViewActivity.class) {
                assertEquals("风险管理", started.getStringExtra("web_title"));
            }
        }

        home.findViewById(R.id.iv_mine).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rl_weather_background).performClick();
        assertEquals(WeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsItemOpensItsPage() throws Exception {
        final MainActivity home = openHome();
        final RecyclerView news = home.findViewById(R.id.rv_news);
        waitFor(() -> newsTitles(home).size() == 3);
        // The look count of news item 2 is read from the server before the click.
        int looksBefore = lookCount(2);

        for (int i = 0; i < news.getChildCount(); i++) {
            TextView title = news.getChildAt(i).findViewById(R.id.tv_title);
            // Matched by title prefix, since the row order on screen is not relied on.
            if (title != null && title.getText().toString().startsWith("台风季来临")) {
                news.getChildAt(i).performClick();
            }
        }
        final Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = Ui.started(home, WebViewActivity.class)) != null);

        assertNotNull(page[0]);
        assertEquals("https://news.example/picc/2.html", page[0].getStringExtra("web_url"));
        assertEquals("台风季来临，农户如何减少损失", page[0].getStringExtra("web_title"));
        // Opening the item records exactly one more look on the server.
        assertEquals(looksBefore + 1, lookCount(2));
    }

    /**
     * Scans page 1, up to 50 items, for the id; an id not found fails the test with
     * AssertionError.
     */
    private static int lookCount(int id) throws Exception {
        for (JsonElement item : TestBackend.get("others/news/latest", "page", 1, "pageSize", 50)
                .getAsJsonObject().getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject().get("lookCount").getAsInt();
            }
        }
        throw new AssertionError("no news " + id);
    }

    /**
     * The end row is a plain TextView holding the home_no_more string; it counts only when it is
     * the last child and shown.
     */
    private static boolean endShown(MainActivity home) {
        RecyclerView news = home.findViewById(R.id.rv_news);
        View last = news.getChildAt(news.getChildCount() - 1);
        return last instanceof TextView && home.getString(R.string.home_no_more).equals(((TextView) last).getText().toString())
                && last.isShown();
    }

    /**
     * The tall screen qualifier lets all three news rows and the end row be laid out at once.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void loadingPastTheLastNewsShowsTheEndAndRefreshStartsOver() throws Exception {
        final MainActivity home = openHome();
        waitFor(() -> newsTitles(home).size() == 3);
        assertFalse(endShown(home));
        View refresh = home.findViewById(R.id.refreshLayout);

        // Pull up: page 2 is empty, the three news stay and the end shows.
        Ui.drag(refresh, 1500, 900);
        // Page 2 comes back empty, which shows the end row.
        waitFor(() -> endShown(home));
        assertTrue(endShown(home));
        assertEquals(3, newsTitles(home).size());

        // Pull down: page 1 again, the end hides.
        Ui.drag(refresh, 100, 700);
        // Refreshing loads page 1 again and hides the end row.
        waitFor(() -> !endShown(home));
        assertFalse(endShown(home));
        assertEquals(3, newsTitles(home).size());
    }

    @Test
    public void waitingTasksShowTheFirstPlacesCount() throws Exception {
        // The survey seed holds a task waiting to be received; another area's test may have
        // received it already, and then no notice is due.
        final String path = "surveys/surveyTask/countUnGetSurvey";
        JsonArray waiting = TestBackend.get(path).getAsJsonArray();
        // An empty list means no waiting task, so no notice is expected.
        final int count = waiting.size() == 0 ? 0 : waiting.get(0).getAsJsonObject().get("count").getAsInt();
        // Taken before the screen opens, so the wait below can see the screen's own request.
        final int asked = TestBackend.requestCount(path);

        openHome();
        // With a count the dialog is awaited; without one the request itself is awaited, since no
        // dialog will ever come.
        waitFor(() -> count > 0 ? ShadowDialog.getLatestDialog() != null : TestBackend.requestCount(path) > asked);
        // The extra sleep and idle give a late dialog a chance to appear before the check that
        // none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (count > 0) {
            String name = waiting.get(0).getAsJsonObject().get("name").getAsString();
            assertTrue(dialog.isShowing());
            // Built from the first place's name and count, the way the notice text is expected to
            // read.
            assertEquals("您在" + name + "有" + count + "个新的查勘任务待领取，请前往查看",
                    ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        } else {
            assertNull(dialog);
        }
    }

    @Test
    public void uploadBarCountsTheUsersWaitingPhotosAndStartsTheUpload() throws Exception {
        int userId = UserInfo.getInstance().getLoginBean().getId();
        // This user has two photos with "0" and one with "1"; a fourth photo with "0" belongs to
        // another user.
        mPhotos.put(MainTestSupport.photo(userId, "0", file("1.jpg")), MainTestSupport.photo(userId, "0", file("2.jpg")),
                MainTestSupport.photo(userId, "1", file("3.jpg")), MainTestSupport.photo(userId + 1, "0", file("4.jpg")));
        UploadFileEntity deleted = MainTestSupport.photo(userId, "0", file("5.jpg"));
        // Marked deleted, so although it is this user's and "0" it must not be counted; with the
        // rows above, only 2 are counted.
        deleted.setDelete("1");
        mPhotos.put(deleted);

        final MainActivity home = openHome();
        waitFor(() -> home.findViewById(R.id.rl_upload).isShown());

        assertTrue(home.findViewById(R.id.rl_upload).isShown());
        assertEquals("当前有2个本地照片，请立即上传", Ui.text(home, R.id.tv_db_file));
        home.findViewById(R.id.bt_upload).performClick();
        // The service is started from the application, so it is read from the application's
        // shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(ShotPhotosUploadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void noWaitingPhotosNoUploadBar() throws Exception {
        int userId = UserInfo.getInstance().getLoginBean().getId();
        // A single photo with "1" must not bring up the bar.
        mPhotos.put(MainTestSupport.photo(userId, "1", file("1.jpg")));

        MainActivity home = openHome();

        assertFalse(home.findViewById(R.id.rl_upload).isShown());
    }

    @Test
    public void refusedTokenGoesBackToLoginOnce() throws Exception {
        LoginBean bean = UserInfo.getInstance().getLoginBean();
        // A token the server refuses, stored back so that the next request sends it.
        bean.setToken("expired");
        UserInfo.getInstance().setLoginBean(bean);

        // Built without openHome, because the menu may never load once the token is refused.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !UserInfo.getInstance().isLogin());
        // Sleep and idle so that any second refusal also has time to be handled before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserInfo.getInstance().isLogin());
        assertEquals(home.getString(R.string.token_time_out), ShadowToast.getTextOfLatestToast());
        assertNotNull(Ui.started(home, LoginActivity.class));
        // A second lookup finds no further LoginActivity start, so the refused token led to the
        // login screen just once.
        assertNull("once", Ui.started(home, LoginActivity.class));
    }

    /**
     * Writes 100 zero bytes, enough to be a real file on disk for the photo entries.
     */
    private File file(String name) throws Exception {
        File file = new File(mFolder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        return file;
    }
}
