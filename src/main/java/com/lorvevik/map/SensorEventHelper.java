/*
 * Rotates a marker symbol to follow the device's compass heading. The owner registers the listener
 * and sets a marker; each rotation-vector reading is turned into an azimuth in degrees and written
 * to that marker's angle, and unregistering stops the updates.
 */
package com.lorvevik.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

/**
 * 方向传感器：按手机朝向旋转当前位置的图标
 */
public class SensorEventHelper implements SensorEventListener {

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private PictureMarkerSymbol mMarker;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void registerSensorListener() {
        // Devices without a rotation vector sensor yield null here, registration is skipped, and
        // the marker never turns.
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    /**
     * 需要随朝向旋转的图标，null 表示不再旋转
     */
    public void setCurrentMarker(PictureMarkerSymbol marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mMarker == null) {
            return;
        }
        // The 9-element array is the 3x3 rotation matrix that getOrientation expects;
        // orientation[0] comes back as the azimuth in radians, from -pi to pi.
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // 方位角：手机顶部相对正北顺时针转过的角度
        float azimuth = (float) Math.toDegrees(orientation[0]);
        // Adding 360 and taking the remainder maps -180..180 into 0..360: -90 becomes 270 and 45
        // stays 45.
        mMarker.setAngle((azimuth + 360) % 360);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
