/*
 * Builds one text line with a second-precision timestamp, the layer id, the point's x and y and
 * the message. The line is appended to the file DiskLog reports. Failures to write are printed and
 * swallowed, so callers never see an exception from logging.
 */
package com.lorvevik.picc.custom.util;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.tool.log.DiskLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a failed feature query (layer, tapped point, error) in the app's log file, which the
 * app uploads at its next start.
 */
public class FeatureLog {

    public static void logToFile(FeatureLayer featureLayer, Point point, String message) {
        // A new formatter per call, so concurrent callers share no formatter.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // A null layer or point prints as "null", e.g. "layer=null point=12.5,30.1 error=timeout".
        String line = time + " FeatureLog layer=" + (featureLayer == null ? null : featureLayer.getId())
                + " point=" + (point == null ? null : point.getX() + "," + point.getY())
                + " error=" + message + "\n";
        File file = DiskLog.getInstance().getLogFile();
        FileWriter writer = null;
        try {
            // Append mode keeps earlier lines in the file.
            writer = new FileWriter(file, true);
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when the write failed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
