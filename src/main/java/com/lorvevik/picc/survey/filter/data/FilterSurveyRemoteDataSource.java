/*
 * Implements the filter data source interface as an empty remote class with no members.
 */
package com.lorvevik.picc.survey.filter.data;

public class FilterSurveyRemoteDataSource implements FilterSurveyDataSource {
}
