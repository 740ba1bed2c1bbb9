/*
 * Drives the weather-service screen in Robolectric against the backend from TestBackend, after
 * logging in. Setup opens the activity, captures the map style once the map is ready and advances
 * the main looper clock until three track points are drawn, so every test starts from a drawn live
 * track. The tests then read the style's sources and layers, list rows and fragments, some through
 * reflection on private fields. They also compare backend request counts against baselines taken
 * in setup.
 */
package com.lorvevik.picc.typhoon;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.backend.BackendServer;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.typhoon.disaster.ColumnChartFragment;
import com.lorvevik.picc.typhoon.disaster.PieChartFragment;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.ImageSource;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.util.MercatorProjection;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The weather-service screen (home menu "typhoon") against the backend stand-in's seeded typhoons
 * (seed.json "typhoon": 摩羯 202411 live, 杜苏芮 202305 of 2023).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherServerTest {

    /**
     * The single raster tile whose request count is checked; the screen is expected to fetch it
     * exactly once while loading.
     */
    private static final String TILE = "disasters/typhoon/tiles/202411/disaster/2024090600/4/12/6.lerc";

    private BackendServer mBackend;
    private WeatherServerActivity mActivity;
    private Style mStyle;
    private int mLercPaths;
    private int mTiles;

    @Before
    public void openScreen() throws Exception {
        mBackend = TestBackend.get();
        TestBackend.login();
        // Baselines are read before the activity starts, so the assertions count only the requests
        // this screen makes and not any made before it.
        mLercPaths = mBackend.requestCount("disasters/typhoon/getLercPath");
        mTiles = mBackend.requestCount(TILE);
        // The home menu starts it with no extras.
        mActivity = Robolectric.buildActivity(WeatherServerActivity.class).setup().get();
        // A one-element array lets the map callback hand the style out of the lambda, which can
        // capture only effectively final locals.
        final Style[] style = new Style[1];
        ((MapView) mActivity.findViewById(R.id.baseMapView)).getMapAsync(map -> style[0] = map.getStyle());
        waitFor(() -> style[0] != null);
        mStyle = style[0];
        // Each trackLength call advances the clock 50 ms, so this wait is what lets the animated
        // track reach its three points.
        waitFor(() -> trackLength() == 3);
    }

    /** The points of the drawn track; the track is drawn one point each 50 ms of the clock. */
    private int trackLength() {
        // Advancing the paused main looper before each read is what moves the drawing forward;
        // without it repeated polls would see no new points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        GeoJsonSource track = mStyle == null ? null : (GeoJsonSource) mStyle.getSource("typhoon_line_source");
        // Gives 0 while the style or the track source is missing, otherwise the coordinate count
        // of the first feature's line.
        return track == null ? 0 : ((LineString) track.getFeatures().get(0).geometry()).coordinates().size();
    }

    private String typhoonName() {
        return ((TextView) mActivity.findViewById(R.id.tv_typhoon_name)).getText().toString();
    }

    private static TextView row(RecyclerView list, int position, int textId) {
        // Null while the list has no layout manager or no row at that position, so callers can
        // poll it in waitFor until rows are laid out.
        View item = list.getLayoutManager() == null ? null : Ui.rowAt(list, position);
        return item == null ? null : (TextView) item.findViewById(textId);
    }

    @Test
    public void opensOnTheLiveTyphoonWithItsTrackForecastsAndWarningLines() throws Exception {
        waitFor(() -> mStyle.getLayer("china_forecast_line_layer") != null);

        assertEquals("摩羯（202411)", typhoonName());
        // This call advances another 50 ms, so still reading 3 shows the track stops growing once
        // all its points are drawn.
        assertEquals(3, trackLength());
        assertNotNull(mStyle.getLayer("china_forecast_line_layer"));
        assertNotNull(mStyle.getLayer("warning_24_line_layer"));
        assertNotNull(mStyle.getLayer("warning_48_line_layer"));
        // The disaster raster of the latest track time: its four tiles are asked for where the
        // server says they lie, decoded, coloured by loss level inside 广东省's border and laid on
        // the map below the labels.
        final List<String> tiles = ReflectionHelpers.getField(mActivity, "mDisasterSourceId");
        // The activity's private list of tile source ids is polled until all four tiles are on the
        // map.
        waitFor(() -> tiles.size() == 4);
        // One path lookup per tile: four tiles give four getLercPath requests beyond the setup
        // baseline.
        assertEquals(4, mBackend.requestCount("disasters/typhoon/getLercPath") - mLercPaths);
        assertEquals(1, mBackend.requestCount(TILE) - mTiles);
        List<Layer> layers = ReflectionHelpers.getField(mStyle, "mLayers");
        Bitmap tile = null;
        for (String id : tiles) {
            // In the style's layer list a lower index is drawn earlier, so each tile layer must
            // come before the label layer to sit beneath it.
            assertTrue(layers.indexOf(mStyle.getLayer(id)) < layers.indexOf(mStyle.getLayer("label_layer")));
            ImageSource source = (ImageSource) mStyle.getSource(id);
            LatLng topLeft = ReflectionHelpers.getField(ReflectionHelpers.getField(source, "mCoordinates"), "mTopLeft");
            // At zoom 4 tile x 13 starts at longitude 13/16 × 360 − 180 = 112.5, and tile row 6
            // has its top edge near 41° N, so this picks tile 4/13/6 out of the four.
            if (topLeft.getLongitude() == 112.5 && topLeft.getLatitude() > 40) {
                tile = ReflectionHelpers.getField(source, "mImage");
            }
        }
        assertEquals(0x99FF925C, pixel(tile, 114.0, 23.5)); // in the border, in a level-3 zone: 重度
        assertEquals(0x9949B87D, pixel(tile, 116.8, 23.8)); // in the border, in no zone: 无影响
        // 0 is a fully transparent pixel: nothing is coloured outside the province border.
        assertEquals(0, pixel(tile, 120.0, 30.0)); // outside the border
    }

    /** The colour the tile 4/13/6 gives that place. */
    private static int pixel(Bitmap tile, double longitude, double latitude) {
        // Zoom 4 with 256-pixel tiles gives a world 4096 pixels wide; subtracting the tile origin
        // (13 × 256, 6 × 256) gives pixels inside the tile. For 114.0 E, 23.5 N: x ≈ 3345 − 3328 =
        // 17 and y ≈ 1773 − 1536 = 236.
        long mapSize = MercatorProjection.getMapSize((byte) 4, 256);
        return tile.getPixel((int) MercatorProjection.longitudeToPixelX(longitude, mapSize) - 13 * 256,
                (int) MercatorProjection.latitudeToPixelY(latitude, mapSize) - 6 * 256);
    }

    @Test
    public void historyListOpensAPastTyphoonOfTheChosenYear() throws Exception {
        // The year list fills asynchronously after the history panel opens, so rows are polled
        // until the second year appears.
        mActivity.findViewById(R.id.rl_show_or_hide_list).performClick();
        final RecyclerView years = mActivity.findViewById(R.id.typhoon_year);
        waitFor(() -> row(years, 1, R.id.tv_typhoon_year) != null);
        assertEquals("2024", row(years, 0, R.id.tv_typhoon_year).getText().toString());
        assertEquals("2023", row(years, 1, R.id.tv_typhoon_year).getText().toString());

        row(years, 1, R.id.tv_typhoon_year).performClick();
        final RecyclerView codes = mActivity.findViewById(R.id.typhoon_year_code);
        waitFor(() -> row(codes, 0, R.id.tv_typhoon_info) != null);
        // 2023 holds a single seeded typhoon, so the code list has exactly one entry.
        assertEquals(1, codes.getAdapter().getItemCount());
        assertEquals("202305 杜苏芮 DOKSURI", row(codes, 0, R.id.tv_typhoon_info).getText().toString());

        row(codes, 0, R.id.tv_typhoon_info).performClick();
        // Choosing a past typhoon replaces the track; its two points are drawn at the same 50 ms
        // pace.
        waitFor(() -> trackLength() == 2);
        assertEquals(2, trackLength());
        assertEquals("杜苏芮（202305)", typhoonName());
    }

    @Test
    public void disasterPanelShowsTheRegionsLossAreasByLandType() throws Exception {
        mActivity.findViewById(R.id.rl_show_disaster).performClick();
        waitFor(() -> lossRow(0) != null && lossRow(0).getText().length() > 2);
        // 广东省, latest assessments at the last track point (2024-09-06T00:00Z) of both villages.
        assertEquals("540.0亩", lossRow(0).getText().toString());
        assertEquals("38.0亩", lossRow(1).getText().toString());
        assertEquals("0.5亩", lossRow(4).getText().toString());

        mActivity.findViewById(R.id.tv_paddy).performClick();
        // The paddy filter reuses the column chart's list, so the wait polls the first row until
        // its value changes from 540.0亩.
        waitFor(() -> "470.0亩".equals(lossRow(0).getText().toString()));
        assertEquals("470.0亩", lossRow(0).getText().toString());
        assertEquals("32.0亩", lossRow(1).getText().toString());

        // the chart kinds switched back and forth quicker than the screen draws
        mActivity.findViewById(R.id.iv_pic_chart).performClick();
        mActivity.findViewById(R.id.iv_column).performClick();
        mActivity.findViewById(R.id.iv_pic_chart).performClick();
        // The pending fragment work runs only when the looper idles after all three clicks, and
        // the last click, the pie chart, must win over the queued column switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.getSupportFragmentManager().findFragmentByTag(PieChartFragment.class.getName()).isVisible());
    }

    private TextView lossRow(int position) {
        // Fragments are found by their class name as tag; null while the fragment or its view does
        // not yet exist, so the loss rows can be polled.
        Fragment chart = mActivity.getSupportFragmentManager().findFragmentByTag(ColumnChartFragment.class.getName());
        if (chart == null || chart.getView() == null) {
            return null;
        }
        return row((RecyclerView) chart.getView().findViewById(R.id.recyclerView), position, R.id.tv_area);
    }
}
