/*
 * Lays children out in left-to-right rows, wrapping when the next child's width with margins would
 * pass the available width. setTags rebuilds the children as one-line TextViews, one per tag, plus
 * an optional special view at the end, and wires each click to toggle the view's activated state
 * and report the tag's index. onMeasure groups the children into lines and lineHeights, and
 * onLayout places them from those lists, so layout relies on a measure pass having run first.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvedex.video.R;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {
    public OnTagClickListener textClickListener;
    public ItemStyler itemStyler;
    public ColorStateList itemTextColorStateList;
    /**
     * Parsed with Color.parseColor when non-null; the ColorStateList setter sets it to null so
     * that itemTextColorStateList is used instead.
     */
    public String itemTextColor = "#A0A0A0";
    /**
     * Drawable resource id applied as each tag's background.
     */
    public int itemBackground = R.drawable.main_background;
    /**
     * When true, a click deactivates the previously selected view before toggling the clicked one.
     */
    public boolean single = false;// 是否单选

    /**
     * Rows of children and their heights, parallel by index; both are cleared and rebuilt on each
     * onMeasure.
     */
    public List<List<View>> lines = new ArrayList<List<View>>();
    public List<Integer> lineHeights = new ArrayList<Integer>();

    /**
     * selectedView is the first tag after setTags, then the last clicked tag; specialView, if set,
     * is appended after the tags.
     */
    public View selectedView, specialView;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rounds half up: 5dp at density 3.0 gives 15.5, truncated to 15.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTags(ArrayList<String> tags) {
        // Removes every child, the special view included, before rebuilding; all tag views then
        // share one MarginLayoutParams with 5dp side and 4dp top and bottom margins.
        removeAllViews();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(dp2px(getContext(), 5), dp2px(getContext(), 4), dp2px(getContext(), 5),
                dp2px(getContext(),4));
        for (int i = 0; i < tags.size(); i++) {
            final String tag = tags.get(i);// 设置文字

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(marginLayoutParams);
            // The styler runs before the fixed settings below, so any ellipsis, ems, line count,
            // padding, text color or background it sets is overwritten.
            if (itemStyler != null)// 设置样式
            {
                itemStyler.styleItem(textView, i);
            }
            // The first tag starts activated and selected.
            if (i == 0) {
                selectedView = textView;
                textView.setActivated(true);
            }
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode a click on the already selected view deactivates it and the
                    // toggle below reactivates it, so it stays activated; in multi mode each click
                    // flips the view's state.
                    if (single) {
                        if (selectedView != null) {
                            selectedView.setActivated(false);
                        }
                    }
                    selectedView = v;
                    v.setActivated(!v.isActivated());

                    // Reports the tag's index in the list passed to setTags, captured as position.
                    if (textClickListener != null) {
                        textClickListener.onItemClick(position);
                    }
                }
            });

            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxEms(11);
            textView.setLines(1);
            textView.setPadding(20, 5, 20, 5);

            if (itemTextColor != null) {
                textView.setTextColor(Color.parseColor(itemTextColor));
            } else {
                textView.setTextColor(itemTextColorStateList);
            }

            textView.setBackgroundResource(itemBackground);
            textView.setText(tag);
            addView(textView);
        }

        addSpecialView(marginLayoutParams);
    }

    /**
     * Appends the special view, if any, with the given margins.
     */
    public final void addSpecialView(ViewGroup.MarginLayoutParams marginLayoutParams) {
        if (specialView != null) {
            specialView.setLayoutParams(marginLayoutParams);
            addView(specialView);
        }
    }

    /**
     * Children inflated from XML get MarginLayoutParams, which onMeasure and onLayout require
     * because both cast every child's params to that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Each row starts at the left padding; each child is placed inside its margins at its measured
     * size, the cursor advances by its width plus both margins, and the next row starts lower by
     * this row's recorded height.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentLeft = getPaddingLeft();
        int currentTop = getPaddingTop();

        int lineNumber = lines.size();
        for (int i = 0; i < lineNumber; i++) {
            // per line
            int currentLineHeight = lineHeights.get(i);

            List<View> lineViews = lines.get(i);

            int size = lineViews.size();
            for (int j = 0; j < size; j++) {
                View child = lineViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // calculate child location
                int childLeft = currentLeft + lp.leftMargin;
                int childTop = currentTop + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();

                // child layout
                child.layout(childLeft, childTop, childRight, childBottom);

                currentLeft += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            }
            currentLeft = getPaddingLeft();
            currentTop += currentLineHeight;

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call sets a provisional size that setMeasuredDimension at the end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lines.clear();
        lineHeights.clear();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Width left for rows after horizontal padding.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) + getPaddingTop() + getPaddingBottom();

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        // Lines are built in every mode so that onLayout can place the children.
        {
            List<View> lineViews = new ArrayList<View>();
            int lineWidth = 0;
            int lineHeight = 0;

            int cCount = getChildCount();
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                // Each child is measured before its width with margins is compared with the space
                // left in the row.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // Trace with 300 available and children 120 wide with margins: 120 and 240 fit,
                // the third would reach 360, so the row of two closes and width becomes max(240,
                // 300) = 300; being last, the third child then forms its own row.
                if ((lineWidth + childWidth) > sizeWidth) {
                    width = Math.max(lineWidth, sizeWidth);// 取最大的
                    height += lineHeight;

                    lineHeights.add(lineHeight);
                    lines.add(lineViews);

                    lineViews = new ArrayList<View>();
                    lineViews.add(child);
                    lineWidth = childWidth;//重置行宽

                    // 最后一个换行的子视图单独成行
                    if (i == cCount - 1) {
                        // A last child that wrapped closes its own one-child row here, since no
                        // later iteration would.
                        lines.add(lineViews);
                        width = Math.max(childWidth, width);
                        height += childHeight;
                        lineHeights.add(childHeight);
                    }
                } else {
                    lineHeight = Math.max(lineHeight, childHeight);
                    lineViews.add(child);

                    // A last child that fits closes the current row here; otherwise a row only
                    // closes when a later child wraps.
                    if (i == cCount - 1) {
                        lines.add(lineViews);
                        width = Math.max(lineWidth + childWidth, width);
                        height += childHeight;
                        lineHeights.add(lineHeight);
                    }
                    lineWidth += childWidth;
                }
            }
            // Unless both modes are EXACTLY, the size comes from the rows: widest row plus
            // horizontal padding, and summed row heights that already include vertical padding.
            // With no children that is padding only in both directions.
            if (modeWidth != MeasureSpec.EXACTLY || modeHeight != MeasureSpec.EXACTLY) {
                sizeWidth = width + getPaddingLeft() + getPaddingRight();
                sizeHeight = height;
            } else {
                sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    /**
     * Switches text coloring to the state list for tags created by later setTags calls.
     */
    public void setItemTextColor(ColorStateList colorList) {
        this.itemTextColor = null;
        this.itemTextColorStateList = colorList;
    }

    /**
     * A non-null string takes precedence over any state list again.
     */
    public void setItemTextColor(String itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Adds the view at once with 10dp side and 5dp top and bottom margins; a later setTags re-adds
     * it after the tags with the tag margins instead.
     */
    public void setSpecialView(View specialView) {
        this.specialView = specialView;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(dp2px(getContext(), 10), dp2px(getContext(), 5),
                dp2px(getContext(), 10), dp2px(getContext(), 5));
        addSpecialView(marginLayoutParams);
    }

    public void setTextClickListener(OnTagClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * Sets the styler that setTags calls for each tag.
     */
    public void setTextFaceListener(ItemStyler typefaceListener) {
        this.itemStyler = typefaceListener;
    }

    public interface OnTagClickListener {

        void onItemClick(int position);
    }

    public interface ItemStyler {
        public void styleItem(TextView textView, int position);
    }
}
