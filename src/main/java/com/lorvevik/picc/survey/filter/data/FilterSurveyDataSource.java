/*
 * Declares an empty interface for the survey filter data source, with no methods.
 */
package com.lorvevik.picc.survey.filter.data;

public interface FilterSurveyDataSource {
}
