package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.search.s.FooterBinding;

/**
 * The footer of the search screen, where a news feed from an outside content service would show.
 * No such service is part of this app, so the footer has no stories and stays hidden.
 */
public class NewsFooterView extends FrameLayout {
    /**
     * Null until bind is called; refresh does nothing before then.
     */
    private FooterBinding binding;

    public NewsFooterView(Context context) {
        super(context);
    }

    public NewsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(FooterBinding binding) {
        this.binding = binding;
    }

    /** Shows the stories there are: none, so the footer hides. */
    public void refresh() {
        if (binding != null) {
            // GONE, not INVISIBLE, so the footer takes no space in the page.
            binding.getRoot().setVisibility(View.GONE);
        }
    }
}
