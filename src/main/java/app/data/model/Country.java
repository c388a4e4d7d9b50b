package app.data.model;

/**
 * One country of a country list; parsed by ApiResponseParser.getCountries, which nothing calls.
 */
public class Country {
}
