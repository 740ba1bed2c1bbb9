/*
 * Wrapper for a counts response whose three counts, the same as in PublicityCountEntity, sit in a
 * nested DataBean under the data field.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

public class PublicityCountNetEntity {

    /**
     * Stays null until setData is called, so callers of getData must handle a missing payload
     * before reading any count.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int count;
        private int countCB;
        private int countLP;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCountCB() {
            return countCB;
        }

        public void setCountCB(int countCB) {
            this.countCB = countCB;
        }

        public int getCountLP() {
            return countLP;
        }

        public void setCountLP(int countLP) {
            this.countLP = countLP;
        }
    }
}
