/*
 * Sample-point markers for the check-bid map: each item carries a position (x, y) and attributes
 * from the server, plus an envelope and a point that are set on the client. Marking the last two
 * transient keeps them out of Java serialization and also out of Gson, which skips transient
 * fields by default.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.List;

/**
 * 验标采样点标注：geometry 为采样点位置，attributes 为采样点 id 与创建时间。
 */
public class CheckSamplePointEntity {

    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 点击范围与地图点位由客户端计算，不参与 json 解析
         */
        private transient Envelope envelope;
        /**
         * Map point set on the client, like envelope above.
         */
        private transient Point point;
        private GeometryBean geometry;
        private AttributesBean attributes;

        public Envelope getEnvelope() {
            return envelope;
        }

        public void setEnvelope(Envelope envelope) {
            this.envelope = envelope;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }

        public static class GeometryBean {
            /**
             * Plain coordinates with no spatial reference attached, so they must be read in the
             * reference the map expects.
             */
            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }
        }

        public static class AttributesBean {
            private int samplePointId;
            /**
             * 毫秒
             */
            private long createdAt;

            public int getSamplePointId() {
                return samplePointId;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}
