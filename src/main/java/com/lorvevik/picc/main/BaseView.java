/*
 * Custom view that, when constructed, builds a five-point polygon in spatial reference 4490,
 * simplifies it with GeometryEngine, and splits the result into one polygon per part. It then logs
 * the JSON and area of the largest part. Drawing is left entirely to the View base class.
 */
package com.lorvevik.picc.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseView extends View {

    private Paint paint;

    Coordinate []coordinates = new Coordinate[] {
            new Coordinate(0, 0),
            new Coordinate(0, 2),
            new Coordinate(2, 2),
            new Coordinate(2, 0),
    };

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        // The ring closes back on (0,0). Its edge from (1,1) to (0.5,-0.5) crosses the edge from
        // (0,0) to (1,0) near (0.67,0), so simplify can return a polygon with more than one part.
        PointCollection pointCollection =new PointCollection(SpatialReference.create(4490));
        pointCollection.add(new Point(0,0,SpatialReference.create(4490)));
        pointCollection.add(new Point(1,0,SpatialReference.create(4490)));
        pointCollection.add(new Point(2,1,SpatialReference.create(4490)));
        pointCollection.add(new Point(1,1,SpatialReference.create(4490)));
        pointCollection.add(new Point(0.5,-0.5,SpatialReference.create(4490)));
        pointCollection.add(new Point(0,0,SpatialReference.create(4490)));
        Polygon polygon = new Polygon(pointCollection,SpatialReference.create(4490));
        Geometry geometry = GeometryEngine.simplify(polygon);
        // The cast relies on simplify returning a Polygon for a Polygon input.
        Polygon polygon2 = (Polygon)geometry;
        Log.i("dbg", "isSimple =====>" + polygon2.toJson());
        // split the simplified polygon into one polygon per part
        List<Polygon> dataList = new ArrayList<>();
        // Each part's points are copied into a new collection, so every part becomes a standalone
        // polygon with the same spatial reference.
        for (int i = 0;i<polygon2.getParts().size();i++){
            ImmutablePart immutablePart = polygon2.getParts().get(i);

            Iterator<Point> iterator = immutablePart.getPoints().iterator();
            PointCollection pointCollection2 =new PointCollection(SpatialReference.create(4490));
            while (iterator.hasNext()){
                pointCollection2.add(iterator.next());
            }
            dataList.add(new Polygon(pointCollection2,SpatialReference.create(4490)));
        }
        // pick the part with the largest area
        Polygon maxPolygon = dataList.get(0);
        // The comparison is strict, so among equal areas the earliest part is kept. An empty part
        // list makes the get(0) above throw IndexOutOfBoundsException.
        for (int i = 0,len = dataList.size(); i < len; i++) {
            if (GeometryEngine.area(dataList.get(i)) > GeometryEngine.area(maxPolygon)){
                maxPolygon = dataList.get(i);
            }
        }

        Log.i("dbg", "isSimple =====>" + GeometryEngine.area(maxPolygon));
        Log.i("dbg", "isSimple =====>" + maxPolygon.toJson());

    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
