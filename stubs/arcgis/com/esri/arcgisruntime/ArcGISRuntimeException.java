// Stand-in for the ArcGIS Runtime SDK (not served here): the error the runtime reports.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {

    public ArcGISRuntimeException(String message) {
        super(message);
    }

    public ArcGISRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
