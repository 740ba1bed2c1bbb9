// Stand-in for the ArcGIS Runtime SDK (not served here): a table of features that can be queried.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class FeatureTable {

    public abstract ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query);

    /** The extent of the features the table holds. */
    public abstract Envelope getExtent();
}
