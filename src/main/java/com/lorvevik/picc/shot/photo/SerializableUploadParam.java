/*
 * Holds a map of string keys to files behind a getter and setter, in a class marked Serializable.
 */
package com.lorvevik.picc.shot.photo;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class SerializableUploadParam implements Serializable {
    private Map<String, File> mParams;

    public Map<String, File> getParams() {
        return mParams;
    }

    public void setParams(Map<String, File> params) {
        mParams = params;
    }
}
