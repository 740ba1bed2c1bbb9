/*
 * Contract for the marked filter's data sources; it declares no methods.
 */
package com.lorvevik.picc.marked.filter.data;

public interface FilterMarkedDataSource {
}
