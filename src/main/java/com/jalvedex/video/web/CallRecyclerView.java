package com.jalvedex.video.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView used for the call, recharge and win lists; the screens drive its scrolling
 * themselves (auto-scrolling tickers), so it adds nothing to RecyclerView.
 */
public class CallRecyclerView extends RecyclerView {

    /**
     * The constructors only pass through; the attribute ones let the list be declared in layout
     * XML.
     */
    public CallRecyclerView(Context context) {
        super(context);
    }

    public CallRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
