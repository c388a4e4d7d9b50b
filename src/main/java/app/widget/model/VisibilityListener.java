package app.widget.model;

import com.jalvedex.video.ui.wheel.WheelView;

/**
 * Told when a WheelView is shown or hidden.
 */
public interface VisibilityListener {

    /**
     * 显示
     *
     * @param listView listView
     */
    void onShow(WheelView listView);

    /**
     * 隐藏
     *
     * @param listView listView
     */
    void onHide(WheelView listView);
}
