package com.lorvevik.picc.custom.data;

/**
 * The last address found for the device, with the time (ms) it was found.
 */
public class AddressEntity {

    private String address;
    /**
     * Epoch milliseconds; 0 means no address has been found yet.
     */
    private long time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
