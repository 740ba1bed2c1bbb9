/*
 * Empty interface for people-filter data sources; it declares no methods.
 */
package com.lorvevik.picc.peoplemanage.filter.data;

public interface FilterPeopleDataSource {



}
