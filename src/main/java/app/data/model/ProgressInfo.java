/*
 * Immutable holder of one int progress value, set once in the constructor.
 */
package app.data.model;

public class ProgressInfo {

    private int progress;

    public ProgressInfo(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
