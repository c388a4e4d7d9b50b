package app.data.model;

/**
 * Discover page data; parsed by ApiResponseParser.getDiscoverVos, which nothing calls.
 */
public class DiscoverVos {
}
