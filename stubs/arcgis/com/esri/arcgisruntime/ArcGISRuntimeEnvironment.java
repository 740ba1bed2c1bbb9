// Stand-in for the ArcGIS Runtime SDK (not served here): the runtime environment. It keeps the
// licence key it is given exactly as given; it makes no key and checks nothing.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

    private static String sLicense;

    private ArcGISRuntimeEnvironment() {
    }

    public static void setLicense(String licenseKey) {
        sLicense = licenseKey;
    }
}
