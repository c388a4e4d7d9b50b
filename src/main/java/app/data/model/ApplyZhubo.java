package app.data.model;

/**
 * Reply to an anchor application; parsed by ApiResponseParser.getApplyzhubo, which nothing calls.
 */
public class ApplyZhubo {
}
