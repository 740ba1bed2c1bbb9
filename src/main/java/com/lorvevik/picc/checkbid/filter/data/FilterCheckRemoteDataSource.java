/*
 * Remote filter-check data source: it keeps no state and its constructor does nothing.
 */
package com.lorvevik.picc.checkbid.filter.data;

public class FilterCheckRemoteDataSource implements FilterCheckDataSource {

	public FilterCheckRemoteDataSource() {

	}
}
