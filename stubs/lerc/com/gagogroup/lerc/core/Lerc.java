// Stand-in for the Lerc raster codec: hands on to Debian's liblerc (libLerc.so.4, package liblerc4)
// through JNA. A blob liblerc refuses, or no liblerc on the machine, throws; its one caller (the
// typhoon disaster raster) catches the failure and draws no raster tile.
package com.gagogroup.lerc.core;

import com.sun.jna.Library;
import com.sun.jna.Native;

public class Lerc {

    /** The members of liblerc's C API that decoding uses. */
    private interface LibLerc extends Library {
        int lerc_getBlobInfo(byte[] blob, int blobSize, int[] infoArray, double[] dataRangeArray,
                             int infoArraySize, int dataRangeArraySize);

        int lerc_decodeToDouble(byte[] blob, int blobSize, int nMasks, byte[] validBytes, int nDepth,
                                int nCols, int nRows, int nBands, double[] data);
    }

    private static LibLerc sLibrary;

    private static synchronized LibLerc library() {
        if (sLibrary == null) {
            sLibrary = Native.load("libLerc.so.4", LibLerc.class);
        }
        return sLibrary;
    }

    /**
     * One value per pixel of the encoded tile, row by row (the first value of each pixel of the
     * first band, one byte each).
     */
    public static byte[] decode(byte[] encoded) {
        // info: version, data type, depth, cols, rows, bands, ...
        int[] info = new int[6];
        if (library().lerc_getBlobInfo(encoded, encoded.length, info, new double[3], info.length, 3) != 0) {
            throw new IllegalArgumentException("not a Lerc blob");
        }
        int depth = info[2], cols = info[3], rows = info[4], bands = info[5];
        double[] data = new double[depth * cols * rows * bands];
        if (library().lerc_decodeToDouble(encoded, encoded.length, 0, null, depth, cols, rows, bands, data) != 0) {
            throw new IllegalArgumentException("Lerc blob could not be decoded");
        }
        byte[] values = new byte[cols * rows];
        for (int i = 0; i < values.length; i++) {
            values[i] = (byte) data[i * depth];
        }
        return values;
    }
}
