/*
 * Plain holder for three publicity counts, a total plus CB and LP counts, each read and written
 * through its own getter and setter; all start at zero.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

public class PublicityCountEntity {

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
