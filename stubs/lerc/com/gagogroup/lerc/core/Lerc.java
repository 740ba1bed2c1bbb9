// Stand-in for the Lerc raster codec (not served here): a plain stand-in that decodes nothing; its one
// caller (the typhoon disaster raster) catches the failure and draws no raster tile.
package com.gagogroup.lerc.core;

public class Lerc {

    /**
     * Would return one value per pixel of the encoded tile; this stand-in has no codec and always fails.
     */
    public static byte[] decode(byte[] encoded) {
        throw new UnsupportedOperationException("Lerc decoding is not available (stand-in codec)");
    }
}
