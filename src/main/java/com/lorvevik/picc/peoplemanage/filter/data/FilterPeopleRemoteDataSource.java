/*
 * Implements the empty filter data-source interface and adds no members.
 */
package com.lorvevik.picc.peoplemanage.filter.data;

public class FilterPeopleRemoteDataSource implements FilterPeopleDataSource {



}
