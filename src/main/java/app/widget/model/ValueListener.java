package app.widget.model;

import com.jalvedex.video.ui.wheel.WheelView;

/**
 * Told when the span of visible indexes in a WheelView changes.
 */
public interface ValueListener {

    /**
     * 显示范围改变
     *
     * @param view  wheelView
     * @param start 显示范围开始索引
     * @param end   显示范围结束索引
     */
    void onRangeChanged(WheelView view, int start, int end);
}
