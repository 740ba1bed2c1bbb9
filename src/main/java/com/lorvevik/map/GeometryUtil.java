/*
 * Static helpers that measure a geometry geodesically along normal-section curves and build an
 * envelope from a geometry's extent. Both measurements are rounded to two decimals through a
 * root-locale DecimalFormat, and the formatted text is parsed back into a BigDecimal.
 */
package com.lorvevik.map;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GeometryUtil {

    /**
     * 单位：平方米
     * 1亩 = 666.7m²,  即1平方米 = 0.0015亩
     */
    public static final BigDecimal getArea(Geometry geometry) {
        double area = GeometryEngine.areaGeodetic(geometry, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.NORMAL_SECTION);
        // Locale.ROOT keeps '.' as the decimal separator, so the BigDecimal constructor can parse
        // the string whatever the device locale; '#.00' keeps exactly two decimals.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The square-metre result is multiplied by 0.0015 before rounding, e.g. 10000 m² gives
        // "15.00"; a value below 1 formats as ".50", which BigDecimal still parses as 0.50.
        String amountStr = df.format(area * 0.0015);
        BigDecimal amount = new BigDecimal(amountStr);
        return amount;
    }

    /**
     * 单位：米
     */
    public static final BigDecimal getLength(Geometry geometry) {
        double length = GeometryEngine.lengthGeodetic(geometry, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.NORMAL_SECTION);
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String amountStr = df.format(length);
        BigDecimal amount = new BigDecimal(amountStr);
        return amount;
    }

    public static EnvelopeBuilder geometry2EnvelopeBuilder(Geometry geometry) {
        EnvelopeBuilder builder = new EnvelopeBuilder(SpatialReference.create(4490));
        // Bounds start inverted (min at Integer.MAX_VALUE, max at Integer.MIN_VALUE), so for
        // coordinates inside int range each test below takes the extent's value; the result is the
        // extent's bounds in spatial reference 4490, whatever the geometry's own reference is.
        builder.setYMin(Integer.MAX_VALUE);
        builder.setXMin(Integer.MAX_VALUE);
        builder.setYMax(Integer.MIN_VALUE);
        builder.setXMax(Integer.MIN_VALUE);
        Envelope extent = geometry.getExtent();
        if (extent.getXMax() > builder.getXMax()) {
            builder.setXMax(extent.getXMax());
        }
        if (extent.getYMax() > builder.getYMax()) {
            builder.setYMax(extent.getYMax());
        }
        if (extent.getXMin() < builder.getXMin()) {
            builder.setXMin(extent.getXMin());
        }
        if (extent.getYMin() < builder.getYMin()) {
            builder.setYMin(extent.getYMin());
        }
        return builder;
    }
}
