/*
 * Builds a list-row title bar by reading styled XML attributes, inflating a fixed child layout
 * into itself, and then applying text, colours, sizes, icons and margins to the inflated views.
 * Both constructors lead into initAttributes, and the public view fields stay null until its
 * inflate and lookups have run. The item type attribute picks which child views are made visible,
 * and two show/hide attributes control the trailing more-icon and the bottom divider. An optional
 * onClick attribute names a method that ClickMethodListener finds by reflection on the first
 * click.
 */
package com.jalvedex.video.blur;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvedex.video.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


public class ItemTitleLayout extends ConstraintLayout {
    /**
     * Indexed directly by the integer enum value of the itemType attribute, so this array's order
     * must match the attribute's declared values.
     */
    public static final ItemType[] ITEM_TYPES = {ItemType.NORMAL, ItemType.SUBTITLE, ItemType.HEADERIMAGE, ItemType.FRONTIMAGE};
    /**
     * Indexed by the showMore and showBottomLine attribute values; getInt falls back to 0, which
     * maps to SHOW, so both are shown when the attribute is absent.
     */
    public static final Visibility[] VISIBILITIES = {Visibility.SHOW, Visibility.HIDE};
    /**
     * Assigned in initAttributes after inflation; null before that.
     */
    public ImageView posterImage;

    public TextView startText;
    public TextView endText;
    public ImageView startImage;

    /**
     * The trailing text view holds the subtitle and the leading text view holds the main title.
     */
    public CharSequence getSubTitle() {
        return endText.getText();
    }

    public void setMainTitle(CharSequence value) {
        startText.setText(value);
    }

    public void setSubTitle(CharSequence value) {
        endText.setText(value);
    }


    public final void initAttributes(
            Context context, AttributeSet attrs, int defStyle) {
        // Every attribute is copied into a local before recycle, because a TypedArray must not be
        // read after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ItemTitleLayout, defStyle, 0);

        // An itemType enum value outside 0-3
        // throws ArrayIndexOutOfBoundsException here.
        int itemType = typedArray.getInt(R.styleable.ItemTitleLayout_itemType, 0);
        ItemType type = ITEM_TYPES[itemType];

        // Values above 1 would throw ArrayIndexOutOfBoundsException on the VISIBILITIES lookup, as
        // with itemType.
        int showMore = typedArray.getInt(R.styleable.ItemTitleLayout_showMore, 0);
        Visibility showMoreVisible = VISIBILITIES[showMore];

        int showBottomLine = typedArray.getInt(R.styleable.ItemTitleLayout_showBottomLine, 0);
        Visibility showBottomLineVisible = VISIBILITIES[showBottomLine];

        float lineMarginStart = typedArray.getDimension(R.styleable.ItemTitleLayout_lineMarginStart, 0);
        float lineMarginEnd = typedArray.getDimension(R.styleable.ItemTitleLayout_lineMarginEnd, 0);
        float radius = typedArray.getDimension(R.styleable.ItemTitleLayout_radius, 0);
        // The named method is only looked up on the first click, so a missing method is reported
        // then, not at inflation.
        String onClick = typedArray.getString(R.styleable.ItemTitleLayout_onClick);
        if (onClick != null) {
            setOnClickListener(new ClickMethodListener(this, onClick));
        }

        int bottomLineColor = typedArray.getColor(R.styleable.ItemTitleLayout_bottomLineColor, 0);

        int itemStartImg = typedArray.getResourceId(R.styleable.ItemTitleLayout_itemStartImg, 0);
        int itemStartTxtImg = typedArray.getResourceId(R.styleable.ItemTitleLayout_itemStartTxtImg, 0);
        float itemStartTxtPadding = typedArray.getDimension(R.styleable.ItemTitleLayout_itemStartTxtPadding, 0);

        float itemStartTxtSize = typedArray.getDimension(R.styleable.ItemTitleLayout_itemStartTxtSize, 0);
        float itemEndTxtSize = typedArray.getDimension(R.styleable.ItemTitleLayout_itemEndTxtSize, 0);
        int itemStartTxtColor = typedArray.getColor(R.styleable.ItemTitleLayout_itemStartTxtColor, 0);
        int itemEndTxtColor = typedArray.getColor(R.styleable.ItemTitleLayout_itemEndTxtColor, 0);
        String itemStartTxt = typedArray.getString(R.styleable.ItemTitleLayout_itemStartTxt);
        String itemEndTxt = typedArray.getString(R.styleable.ItemTitleLayout_itemEndTxt);
        int itemStartTxtStyle = typedArray.getColor(R.styleable.ItemTitleLayout_itemStartTxtStyle, 0);

        typedArray.recycle();

        // Inflating with this view as root attaches the layout's children to this
        // ConstraintLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.linear_item, this);

        startImage = findViewById(R.id.start_img);
        startText = findViewById(R.id.tv_start);
        endText = findViewById(R.id.tv_end);
        ImageView endImage = findViewById(R.id.img_more);
        View lineTitleItem = findViewById(R.id.line);

        CardView cardView = findViewById(R.id.cv_header);

        posterImage = findViewById(R.id.poster_image);
        // A resource id of 0 means the attribute was absent, and the image view keeps whatever the
        // layout gives it.
        if (itemStartImg != 0) {
            startImage.setImageDrawable(getResources().getDrawable(itemStartImg));
        }

        if (itemStartTxtImg != 0) {
            Drawable drawableStart = getResources().getDrawable(
                    itemStartTxtImg);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set here to its minimum size.
            drawableStart.setBounds(0, 0,
                    drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            startText.setCompoundDrawables(drawableStart, null, null,
                    null);
            startText.setCompoundDrawablePadding((int) itemStartTxtPadding);
        }

        // Applied even when the attribute is absent; a value of 0 gives the normal default
        // typeface.
        startText.setTypeface(Typeface.defaultFromStyle(itemStartTxtStyle));
        startText.setText(itemStartTxt);
        endText.setText(itemEndTxt);

        startText.setTextColor(itemStartTxtColor);
        endText.setTextColor(itemEndTxtColor);

        // getDimension already returned pixels, so the pixel unit keeps the size from being scaled
        // twice; an absent size gives a text size of 0.
        startText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemStartTxtSize);
        endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemEndTxtSize);

        ConstraintLayout.LayoutParams cp = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        // applyDimension with the pixel unit returns the value unchanged, so the card height
        // equals the radius attribute and its corner radius is half that; for radius 80px the card
        // is 80px tall with 40px corners, so its ends are fully rounded when it is at least as
        // wide as tall.
        cp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radius, getResources().getDisplayMetrics());
        cardView.setRadius((float) (radius / 2.0));
        cardView.setLayoutParams(cp);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) lineTitleItem.getLayoutParams();

        // Margins also pass through unchanged in pixels and inset the divider from its start and
        // end.
        lp.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineMarginStart, getResources().getDisplayMetrics()));
        lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineMarginEnd, getResources().getDisplayMetrics()));
        lineTitleItem.setLayoutParams(lp);

        lineTitleItem.setBackgroundColor(bottomLineColor);

        // Each branch only sets views to VISIBLE and none hides anything, so views not named in
        // the chosen branch keep the visibility set by the inflated layout.
        switch (type) {
            case NORMAL:
                startText.setVisibility(VISIBLE);
                break;
            case SUBTITLE:
                startText.setVisibility(VISIBLE);
                endText.setVisibility(VISIBLE);
                break;
            case HEADERIMAGE:
                startText.setVisibility(VISIBLE);
                cardView.setVisibility(VISIBLE);
                break;
            case FRONTIMAGE:
                startImage.setVisibility(VISIBLE);
                startText.setVisibility(VISIBLE);
                break;
        }

        // GONE rather than INVISIBLE makes the hidden divider and icon give up their space in the
        // layout.
        lineTitleItem.setVisibility(showBottomLineVisible == Visibility.SHOW ? VISIBLE : GONE);
        endImage.setVisibility(showMoreVisible == Visibility.SHOW ? VISIBLE : GONE);
    }

    public enum ItemType {
        NORMAL, SUBTITLE, HEADERIMAGE, FRONTIMAGE
    }

    public enum Visibility {
        SHOW, HIDE
    }

    /**
     * Caches the resolved method and the context that owns it, so the reflective search runs once
     * per listener; if resolution throws, method stays null and the search is tried again on the
     * next click.
     */
    public static class ClickMethodListener implements View.OnClickListener {
        public final View view;
        public final String methodName;
        public Method method;
        public Context context;

        public ClickMethodListener(View view, String methodName) {
            this.view = view;
            this.methodName = methodName;
        }

        /**
         * Walks from the given context through each ContextWrapper's base context, skipping
         * restricted ones, until a class has a public method of this name taking one View;
         * getMethod finds only public methods, inherited ones included.
         */
        public final void resolveClickMethod(Context ctx, String methodName) {
            while (ctx != null) {
                try {
                    if (!ctx.isRestricted()) {
                        Method method = ctx.getClass().getMethod(methodName, View.class);
                        if (method != null) {
                            this.method = method;
                            this.context = ctx;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {
                }
                if (ctx instanceof ContextWrapper) {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                } else {
                    ctx = null;
                }
            }

            // An id of -1 (View.NO_ID) means the view has no id, so the message leaves it out
            // instead of looking up a resource name that does not exist.
            int id = view.getId();
            String idText = id == -1 ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + methodName
                    + "(View) in a parent or ancestor Context for android:onClick "
                    + "attribute defined on view " + view.getClass() + idText);
        }

        @Override
        public void onClick(View v) {
            // The method is invoked on the context where it was found, which may be a base context
            // rather than the view's own; an exception from inside it arrives as
            // InvocationTargetException and is rethrown as the cause.
            if (method == null) resolveClickMethod(view.getContext(), methodName);
            try {
                method.invoke(context, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non"
                        + "-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute "
                        + "method for android:onClick", e);
            }
        }
    }

    /**
     * Passes -1 as the default style attribute to both the superclass and the attribute lookup.
     */
    public ItemTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so this view exists as the parent for the inflation.
        initAttributes(context, attrs, defStyleAttr);
    }
}
