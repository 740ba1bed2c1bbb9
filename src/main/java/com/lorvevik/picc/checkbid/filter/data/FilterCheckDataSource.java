/*
 * Empty interface for the filter-check data source; it declares no methods.
 */
package com.lorvevik.picc.checkbid.filter.data;

public interface FilterCheckDataSource {

}
