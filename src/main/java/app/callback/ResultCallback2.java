package app.callback;

/**
 * Result of an API or cache call: onSuccess with the data, or onFailure with an ApiError.
 */
public interface ResultCallback2<T> {
    void onSuccess(T data);

    /**
     * The error's message may be null when it was built with a code only.
     */
    void onFailure(ApiError error);
}
