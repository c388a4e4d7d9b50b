/*
 * Cancels the ViewPager's horizontal slide and moves each page vertically instead, so paging
 * appears as vertical scrolling.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 抵消横向翻页位移，改为纵向滑动的ViewPager页面切换效果
 * 
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {
	
	public float offsetY;
	
	@Override
	public void transformPage(View view, float position) {
		// Offsets the horizontal shift that ViewPager applies. For a page at position 1 and width
		// 1080, the translation is -1080, which places it back at x=0.
		view.setTranslationX(-position * view.getWidth());
        // Moves the page by position × height. Position 1 on a 1920-tall page lands it 1920 below,
        // and offsetY keeps the most recent value.
        view.setTranslationY(offsetY = position * view.getHeight());
	}
	
}
