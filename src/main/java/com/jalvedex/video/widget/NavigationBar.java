/*
 * A title bar view that inflates the navigation layout into itself, then applies the XML
 * attributes to a title text and a back icon. The constructor calls initFromAttributes, which
 * reads every attribute, recycles the TypedArray and only then inflates and fills the public view
 * fields, so the setters work only after construction. The back arrow can come from a custom
 * drawable, a tinted default icon or the plain default icon. An onBackIconClick attribute is
 * handled by MethodClickListener, which finds the named method on the first click by walking the
 * context chain, the way android:onClick does.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jalvedex.video.R;
import app.image.ImageSizeHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NavigationBar extends ConstraintLayout {

    /**
     * Set by initFromAttributes after inflation; they stay null until then, so the setters below
     * rely on the constructor having finished.
     */
    public ImageView backIcon;
    public TextView titleView;
    public ConstraintLayout rootLayout;


    /**
     * Indexed by the showBackIcon attribute value, so 0 means SHOW and 1 means HIDE; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public static final BackIconVisibility[] visibilityStates = {
            BackIconVisibility.SHOW,
            BackIconVisibility.HIDE,
    };

    /**
     * Indexed by the compactMode attribute value: 0, the default, gives true and 1 gives false.
     */
    public static final boolean[] compactModes = {
            true,
            false,
    };

    /**
     * Click listener that looks up a public method with the given name taking a {@link View}
     * in the view's context chain and invokes it, like android:onClick.
     */
    public static class MethodClickListener implements OnClickListener {

        public final View anchorView;
        public final String methodName;

        public Method targetMethod;
        public Context targetContext;

        public MethodClickListener(View hostView, String methodName) {
            anchorView = hostView;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            // The method is looked up only on the first click and cached, so later clicks skip the
            // context walk.
            if (targetMethod == null) {
                resolveClickMethod(anchorView.getContext(), methodName);
            }
            try {
                // Calls the method on the context object that declares it, passing the clicked
                // view.
                targetMethod.invoke(targetContext, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
        }

        /**
         * Looks up the stored methodName, not the parameter, starting at startContext and moving
         * to each base context until a match is found or the chain ends.
         */
        public final void resolveClickMethod(Context startContext, String methodName) {
            Context context = startContext;
            while (context != null) {
                try {
                    // Restricted contexts are skipped but the walk goes on to their base context.
                    if (!context.isRestricted()) {
                        Method method = context.getClass().getMethod(this.methodName, View.class);
                        if (method != null) {
                            targetMethod = method;
                            targetContext = context;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {}

                // Only a ContextWrapper has a base context to step down to, so any other context
                // ends the walk.
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    context = null;
                }
            }

            // Adds the view's resource entry name to the error only when the view has an id, for
            // example " with id 'toolbar'".
            final int id = anchorView.getId();
            final String idText = id == NO_ID ? "" : " with id '"
                    + anchorView.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + this.methodName
                    + "(View) in a parent or ancestor Context for android:onClick "
                    + "attribute defined on view " + anchorView.getClass() + idText);
        }
    }

    public enum BackIconVisibility {
        SHOW,
        HIDE
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute on to the three-argument constructor.
        this(context, attrs, -1);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle);
    }


    public void setOnBackClickListener(OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void hideBackButton() {
        backIcon.setVisibility(GONE);
    }

    public void setDefaultHeight(){
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        // Sets 55dp in pixels, taller than the 44dp that non-compact mode sets at inflation.
        param.height = ImageSizeHelper.dpToPx(55.0F);
        rootLayout.setLayoutParams(param);
    }



    public final void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.NavigationBar, defStyle, 0);

        // With no showBackIcon attribute the index is 0, so the back icon is shown.
        final BackIconVisibility showBackIcon = visibilityStates[typedArray.getInt(R.styleable.NavigationBar_showBackIcon,0)];
        final boolean compactMode = compactModes[typedArray.getInt(R.styleable.NavigationBar_compactMode,0)];
        final String onBackIconClick = typedArray.getString(R.styleable.NavigationBar_onBackIconClick);



        // The listener is set on the bar itself, so a click anywhere on the bar that is not taken
        // by a child runs the named method.
        if (onBackIconClick != null) {
            setOnClickListener(new MethodClickListener(this, onBackIconClick));
        }

        // The 19dp default is already converted to pixels, which matches the COMPLEX_UNIT_PX used
        // when it is applied below.
        final float titleSize = typedArray.getDimension(R.styleable.NavigationBar_titleSize, ImageSizeHelper.dpToPx(19.0F));
        final ColorStateList titleTextColor = typedArray.getColorStateList(R.styleable.NavigationBar_titleTextColor);
        final int typeface = typedArray.getInt(R.styleable.NavigationBar_titleTypeface, Typeface.BOLD);
        final Drawable leftDrawable = typedArray.getDrawable(R.styleable.NavigationBar_leftDrawable);
        final Drawable rightDrawable = typedArray.getDrawable(R.styleable.NavigationBar_rightDrawable);
        final String title = typedArray.getString(R.styleable.NavigationBar_title);
        final Drawable backIconDrawable = typedArray.getDrawable(R.styleable.NavigationBar_backIcon);
        // Holds a color resource id, not a color value; 0 means no tint attribute was given.
        final int tintColor = typedArray.getResourceId(R.styleable.NavigationBar_backIconTint, 0);

        // Every attribute is read into a local before recycling, because the TypedArray must not
        // be used afterwards.
        typedArray.recycle();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates with this bar as parent and attaches the result, so the findViewById calls
        // below search the inflated children.
        layoutInflater.inflate(R.layout.view_navigation_normal, this);

        rootLayout = (ConstraintLayout) findViewById(R.id.root);
        titleView = (TextView) findViewById(R.id.nav_title);
        backIcon = (ImageView) findViewById(R.id.nav_backIcon);

        // Compact mode keeps the root height from the layout file; non-compact mode overrides it
        // with 44dp.
        if (!compactMode){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = ImageSizeHelper.dpToPx(44.0F);
            rootLayout.setLayoutParams(layoutParams);
        }

        titleView.setTypeface(Typeface.DEFAULT, typeface);

        if(leftDrawable != null){
            // setCompoundDrawables draws nothing unless bounds are set, so each side drawable gets
            // bounds equal to its minimum size.
            leftDrawable.setBounds(0,0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
        }

        if(rightDrawable != null){
            rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
        }

        // Top and bottom are null, so only the left and right drawables appear beside the title.
        titleView.setCompoundDrawables(leftDrawable,null, rightDrawable, null);

        // With a custom icon, the tint is applied to it in place; with only a tint, the default
        // arrow is tinted; with neither, the default arrow is used as is.
        if(backIconDrawable != null){
            if(tintColor != 0){
                applyTint(backIconDrawable, tintColor, context);
            }

            backIcon.setImageDrawable(backIconDrawable);
        } else if(tintColor != 0){
            Drawable defaultBackIconDrawable = getTintedDrawable(R.drawable.icon_back_black, tintColor, context);
            backIcon.setImageDrawable(defaultBackIconDrawable);
        } else {
            backIcon.setImageResource(R.drawable.icon_back_black);
        }

        if(title != null){
            titleView.setText(title);
        }

        if(titleTextColor != null){
            titleView.setTextColor(titleTextColor);
        }

        // An explicit size of 0 or less keeps the text size from the layout.
        if(titleSize > 0){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        backIcon.setVisibility(showBackIcon == BackIconVisibility.SHOW ? VISIBLE : GONE);
    }

    /**
     * Wraps the drawable with DrawableCompat before tinting so the tint list also takes effect on
     * older API levels, and returns the wrapped drawable rather than the original.
     */
    public Drawable getTintedDrawable(int drawableId, int colorId, Context context){
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(colorId));

        return drawable;
    }

    /**@return the same drawable but with tint(color overlay) applied to it**/
    public Drawable applyTint(Drawable drawable, int colorId, Context context) {
        // Tints the given drawable without wrapping it, and returns that same instance.
        DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(colorId));
        return drawable;
    }
}
