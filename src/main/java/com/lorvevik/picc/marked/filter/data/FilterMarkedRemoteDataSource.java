/*
 * Implements FilterMarkedDataSource, which declares no methods, so this adds no behavior.
 */
package com.lorvevik.picc.marked.filter.data;

public class FilterMarkedRemoteDataSource implements FilterMarkedDataSource {
}
