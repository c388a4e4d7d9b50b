/*
 * LinearLayoutManager whose smooth scrolls run at a tunable pace. smoothScrollToPosition builds a
 * LinearSmoothScroller that takes its time per pixel from speedScale divided by screen density, so
 * larger speedScale values give slower scrolls.
 */
package com.jalvedex.video.wallet;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带滑动控制的LinearLayoutManager
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
    public Context context;
    /**
     * 控制滑度度
     */
    public float speedScale = 1.2f;

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置滑动速率
     *
     * @param speedScale 滑动速率值
     */
    public void setSpeedScale(float speedScale) {
        // The stored value adds 0.3 per unit of screen density to the requested value, so 1.0 on a
        // density-3 screen gives 1.9.
        this.speedScale = speedScale + context.getResources().getDisplayMetrics().density * 0.3f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from this layout manager, so the scroller follows its
                // orientation and reverse setting.
                return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            /**
             * 控制滑动速率
             * @param displayMetrics 显示信息
             * @return 返回每个像素的速率
             */
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. With the default 1.2 at density 2, each pixel
                // takes 0.6 ms.
                return speedScale / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
