/*
 * Hosts a SurfaceView for an android.hardware.Camera preview and hands captured JPEG bytes to the
 * registered callbacks. Two pieces of state gate the preview: the open camera, set by start and
 * stop, and mSurfaceReady, set by the surface callbacks. The preview begins from whichever of
 * start or surfaceCreated runs last, so the two may come in either order. start picks the first
 * camera with the chosen facing and sets preview and picture rotation from the sensor and display
 * angles. setFacing reopens the camera when one is open.
 */
package com.lorvevik.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览视图（android.hardware.Camera）：start() 打开所选朝向的相机并预览，stop() 释放，
 * takePicture() 拍照后把 JPEG 数据交给各个 Callback。朝向：0 后置，1 前置。
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final SurfaceView mSurfaceView;
    private final List<Callback> mCallbacks = new ArrayList<>();
    private Camera mCamera;
    /**
     * Index of the camera last chosen by start; -1 before the first start or when no camera of
     * that facing was found.
     */
    private int mCameraId = -1;
    private int mFacing = FACING_BACK;
    /**
     * True between surfaceCreated and surfaceDestroyed; start only begins the preview while it is
     * true.
     */
    private boolean mSurfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        mFacing = facing;
        // Only an open camera is reopened; a closed one simply uses the new facing at the next
        // start.
        if (mCamera != null) {
            stop();
            start();
        }
    }

    /**
     * 打开相机；设备上没有所选朝向的相机时什么也不做。
     */
    public void start() {
        // A second start while open does nothing, so the camera is never opened twice.
        if (mCamera != null) {
            return;
        }
        mCameraId = findCameraId(mFacing == FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        // With no camera of that facing, mCamera stays null, so isCameraOpened is false and
        // takePicture returns at once.
        if (mCameraId < 0) {
            return;
        }
        mCamera = Camera.open(mCameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Example: a back sensor at 90 with the screen at ROTATION_0 gives display and picture
        // rotation 90. A front sensor at 270 gives display orientation (360 - 270) % 360 = 90,
        // which undoes the mirroring, and picture rotation 270.
        int degrees = getDisplayDegrees();
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // 预览方向（前置镜像）与照片方向：传感器方向与屏幕方向之差
        mCamera.setDisplayOrientation(front ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360);
        Camera.Parameters parameters = mCamera.getParameters();
        // Sets the rotation applied to or recorded with captured pictures; it is separate from the
        // preview orientation set above.
        parameters.setRotation(front ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360);
        mCamera.setParameters(parameters);
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stop() {
        if (mCamera != null) {
            // The preview is stopped before release, and the field is nulled so a later start can
            // reopen the camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isCameraOpened() {
        return mCamera != null;
    }

    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        // Keeps the camera that took the shot, so the callback can tell whether it was stopped or
        // replaced in the meantime.
        final Camera camera = mCamera;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // Iterates over a copy, so a callback that adds callbacks does not disturb this
                // loop.
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPictureTaken(CameraView.this, data);
                }
                // 拍照会停止预览；回调里没有关闭相机时恢复预览
                if (mCamera == camera && mSurfaceReady) {
                    camera.startPreview();
                }
            }
        });
    }

    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first matching index, or -1 when none matches, including on a device with no
        // cameras.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private int getDisplayDegrees() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // ROTATION_0 and any unlisted value map to 0 degrees.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return degrees;
    }

    /**
     * Callers check mCamera for null first. The holder must be attached before startPreview; on an
     * IOException the trace is printed and no preview starts.
     */
    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            // Only the preview stops; the camera stays open and its preview restarts at the next
            // surfaceCreated.
            mCamera.stopPreview();
        }
    }

    /**
     * Abstract class with an empty default, so a subclass overrides onPictureTaken only where it
     * needs the bytes.
     */
    public abstract static class Callback {

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
