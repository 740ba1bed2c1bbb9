package com.lorvevik.picc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.camera.CardCameraActivity;
import com.lorvevik.ui.widget.CustomEditTextView;

import io.objectbox.Box;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Driving the screens as a user and the device do: the activity started next, an intent passed
 * between activities as a device passes it, taps on form fields, picker and list rows, the map and
 * a list's end, the answers of the address picker and the cameras, a location fix; and the phone's
 * photo store (ObjectBox), whose native library is served for x86-64 only.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * The activity of that class started last (Robolectric keeps the app's started activities,
     * newest first; the ones started after it are passed over), or null.
     */
    public static Intent started(Activity activity, Class<?> target) {
        Intent intent;
        // Each call consumes what it reads: the intents passed over and the one returned are gone
        // for a later call.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents with no component (implicit ones) are passed over.
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The intent as another activity gets it on a device: its extras copied through a parcel
     * (in-process, Robolectric hands over the very objects).
     */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewound to the start before reading back. Otherwise reading would begin at the end
            // of what was written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally, also when reading the intent back fails.
            parcel.recycle();
        }
    }

    /** Lays the view out at phone size, so that a screen takes touches where a phone shows them. */
    public static void layout(View view) {
        // 1080 × 1920 pixels.
        layout(view, 1920);
    }

    /** Lays the list out so tall that all its rows are bound and shown. */
    public static void layoutAllRows(View list) {
        // 40000 pixels tall, so every row is bound. With rows of 200 px, for example, that is up
        // to 200 rows.
        layout(list, 40000);
    }

    private static void layout(View view, int height) {
        // EXACTLY forces the size whatever the view's layout parameters ask.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The text the view (a TextView) of that id under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the form field (CustomEditTextView) of that id under root. */
    public static String field(View root, int id) {
        return ((CustomEditTextView) root.findViewById(id)).getEditString();
    }

    public static String field(Activity activity, int id) {
        return field(activity.getWindow().getDecorView(), id);
    }

    /** Types the text into the form field (CustomEditTextView) of that id. */
    public static void type(Activity activity, int id, String text) {
        ((CustomEditTextView) activity.findViewById(id)).getEditText().setText(text);
    }

    /** A tap on a field that opens a picker (CustomEditTextView.setOnEditClickListener). */
    public static void tap(CustomEditTextView field) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (1, 1) inside the edit text itself, with up 50 ms after down: a
        // click, not a long press.
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Picks the item of that name in the picker dialog (CustomSelectTypeDialog), once it shows. */
    public static void pick(String name) throws Exception {
        final View[] row = new View[1];
        TestBackend.waitFor(() -> (row[0] = pickerRow(name)) != null);
        // waitFor returns silently on timeout, so the miss is caught here.
        if (row[0] == null) {
            throw new AssertionError("no " + name + " in a picker");
        }
        row[0].performClick();
    }

    private static View pickerRow(String name) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched.
            RecyclerView list = dialog.isShowing() ? dialog.findViewById(R.id.recyclerView) : null;
            View row = list == null ? null : row(list, R.id.tv_name, name);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** The row of the list whose text view of that id reads text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        // Laid out first. Rows not yet bound are no children of the list.
        layoutAllRows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // Only the whole text counts as a match, not part of it.
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row at that position of the list, or null. */
    public static View rowAt(RecyclerView list, int position) {
        layoutAllRows(list);
        // Null when no row is bound at that position, for example past the adapter's end.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of that view in the row at that position, or null. */
    public static String rowText(RecyclerView list, int position, int textId) {
        View row = rowAt(list, position);
        return row == null ? null : text(row, textId);
    }

    public static void clickRow(RecyclerView list, int position) {
        rowAt(list, position).performClick();
    }

    /** The texts of that view in the list's rows, in order. */
    public static List<String> texts(RecyclerView list, int textId) {
        layoutAllRows(list);
        List<String> texts = new ArrayList<>();
        // After layoutAllRows the children are all bound rows, in list order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    /** A tap at (x, y) on the map (MapTestSupport's finger). */
    public static void tap(View map, float x, float y) {
        MapTestSupport.tap(map, x, y);
    }

    /** A finger held a second at (x, y) on the map. */
    public static void longPress(View map, float x, float y) {
        // A one-second hold, past the usual 500 ms long-press timeout.
        MapTestSupport.touch(map, x, y, 1000);
    }

    /** Draws a plot with the draw view's buttons: start, a tap at each corner (x, y on the map), complete. */
    public static void drawPlot(Activity activity, View map, float... corners) {
        activity.findViewById(R.id.startDrawFarmlandImageView).performClick();
        // Corners come as x, y pairs. An odd count throws on the last x.
        for (int i = 0; i < corners.length; i += 2) {
            tap(map, corners[i], corners[i + 1]);
        }
        activity.findViewById(R.id.completeDraw).performClick();
    }

    /** Where the map shows that point (CGCS2000 degrees). */
    public static android.graphics.Point screen(MapView map, double longitude, double latitude) {
        // The point is in CGCS2000 (4490), the map's own spatial reference from MapTestSupport.
        return map.locationToScreen(new Point(longitude, latitude, SpatialReference.create(4490)));
    }

    public static void tapAt(MapView map, double longitude, double latitude) {
        android.graphics.Point at = screen(map, longitude, latitude);
        tap(map, at.x, at.y);
    }

    /** A finger dragged over the view from one height to another: a pull down or up. */
    public static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // The view's horizontal middle. The view must be laid out, or its width is 0 and so is x.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // A move a quarter of the way first, then one to the end, 10 ms apart. From 1500 to 300
        // the first move is at (3·1500 + 300)/4 = 1200.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, (3 * fromY + toY) / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A division as the address picker hands it back (AddressSelectorActivity.onSureClick). */
    public static AddressBean division(String showName, String fullName, int level, long code,
                                       double xMin, double yMin, double xMax, double yMax) {
        AddressBean bean = new AddressBean();
        bean.setShowName(showName);
        bean.setFullName(fullName);
        bean.setLevel(level);
        bean.setCode(code);
        // Level 3 fills the town and level 4 the village. Other levels set neither.
        if (level == 3) {
            bean.setTown(showName);
        } else if (level == 4) {
            bean.setVillage(showName);
        }
        // The centre of the extent. xMin 113.0 and xMax 113.4 give longitude 113.2.
        bean.setLongitude((xMin + xMax) / 2);
        bean.setLatitude((yMin + yMax) / 2);
        bean.setExtentXMin(xMin);
        bean.setExtentYMin(yMin);
        bean.setExtentXMax(xMax);
        bean.setExtentYMax(yMax);
        return bean;
    }

    /** Answers the address picker the activity opened last with the division. */
    public static void answerAddressPicker(Activity activity, AddressBean address) {
        // The next intent started for a result must be the address picker. Any other screen opened
        // in between fails here.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AddressSelectorActivity.INTENT_RESULT_ADDRESS_BEAN, address));
    }

    /** Taps the view that opens the address picker and hands the division back as its result. */
    public static void pickAddress(Activity activity, int pickerView, AddressBean address) {
        activity.findViewById(pickerView).performClick();
        answerAddressPicker(activity, address);
    }

    /** The same, the screen stopped while the picker covers it and started again after. */
    public static void pickAddress(ActivityController<? extends Activity> controller, int pickerView, AddressBean address) {
        controller.get().findViewById(pickerView).performClick();
        // Paused and stopped before the result arrives, then restarted and resumed, as when the
        // picker covers the screen on a device.
        controller.pause().stop();
        answerAddressPicker(controller.get(), address);
        controller.restart().resume();
    }

    /** The device's location fix there (WGS-84 degrees). */
    public static void locateAt(double longitude, double latitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is used, and it is enabled before the fix is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        // Both clocks set to now, so the fix's age is zero by either.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The device's back camera, for the camera screens. */
    public static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera id 0.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** A small JPEG of one colour in the app's cache, as the camera screens keep a photo. */
    public static File photo(String name, int color) throws IOException {
        // JPEG at quality 90 is lossy, so decoded pixels may differ slightly from the colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(bitmap, name);
    }

    /** The bitmap as a JPEG file of that name in the app's cache. */
    private static File save(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo as the row camera hands it back. */
    public static ShotPhotosDetailAdapterBean shotPhoto(String name, int color) throws IOException {
        ShotPhotosDetailAdapterBean photo = new ShotPhotosDetailAdapterBean();
        photo.setName(name);
        photo.setPath(photo(name, color).getAbsolutePath());
        photo.setUuid(name);
        return photo;
    }

    /** What the row camera hands back: the photos of its kind (view_type), going on to the next kind. */
    public static Intent cameraResult(int viewType, ArrayList<ShotPhotosDetailAdapterBean> photos) {
        // The extra keys and values the row camera's result is read by.
        return new Intent().putExtra("camera_new_data", photos).putExtra("view_type", viewType)
                .putExtra("is_can_go_next", true);
    }

    /** Hands a photo back to the card camera the screen opened last. */
    public static void cardPhoto(Activity activity, String name, int color) throws IOException {
        cardPhoto(activity, photo(name, color));
    }

    public static void cardPhoto(Activity activity, File photo) {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardCameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("pic_result", photo.getAbsolutePath()));
    }

    /** A card's photo (856x540): these lines in black on a light ground. Needs native graphics. */
    public static File card(String name, String... lines) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 240, 245));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(30);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 150 + i * 120, paint);
        }
        return save(bitmap, name);
    }

    /** Once the card OCR (the stand-in's tesseract threads) has answered every photo it was given. */
    public static void ocrAnswered() throws Exception {
        // Done once no thread named "tesseract" is alive. The looper then runs the answers posted
        // to the main thread.
        TestBackend.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "tesseract".equals(t.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ObjectBox native library is served for x86-64 Linux only: the one case where a test is skipped. */
    public static void assumeObjectBox() {
        String arch = System.getProperty("os.arch");
        // os.arch is "amd64" on Linux JVMs and "x86_64" on some others.
        Assume.assumeTrue("amd64".equals(arch) || "x86_64".equals(arch));
    }

    /** The photo records kept on the phone, in the store as the app opens it (the home screen first). */
    public static Box<UploadFileEntity> photoBox() {
        // The same manager and directory the app opens, so the test and the app's code see the
        // same records.
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), RuntimeEnvironment.getApplication());
        return BoxStoreManager.getBoxStore().boxFor(UploadFileEntity.class);
    }

    /** The same, emptied: no other test's photos are counted. */
    public static Box<UploadFileEntity> emptyPhotoBox() {
        Box<UploadFileEntity> box = photoBox();
        // The store is shared, so this also empties it for the tests that follow.
        box.removeAll();
        return box;
    }
}
