package com.lorvevik.picc.survey.entry.data.entity;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.List;

/**
 * 村级查勘样点（surveyTask/findSamplePoint 的 data）：样点位置和所属任务；
 * point 和 envelope 由地图页面计算后写入。
 */
public class SurveySamplePointEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个样点
     */
    public static class DataBean {

        private GeometryBean geometry;
        private AttributesBean attributes;
        private Point point;
        private Envelope envelope;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public Envelope getEnvelope() {
            return envelope;
        }

        public void setEnvelope(Envelope envelope) {
            this.envelope = envelope;
        }

        /**
         * 样点经纬度（4490）
         */
        public static class GeometryBean {

            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getY() {
                return y;
            }

            public void setY(double y) {
                this.y = y;
            }
        }

        /**
         * 样点id、任务id和创建时间（毫秒）
         */
        public static class AttributesBean {

            private int samplePointId;
            private int taskId;
            private long createdAt;

            public int getSamplePointId() {
                return samplePointId;
            }

            public void setSamplePointId(int samplePointId) {
                this.samplePointId = samplePointId;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
