package com.welrovan.os14.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.blur.BlurDrawable;

/**
 * Base of the home-screen and sidebar widgets: a frame holding a rounded {@link OSWidgetContainer}
 * for the widget's content, a title header and a loading spinner.
 * <p>
 * Construction builds the frame, then runs {@link #initializeWidget()}, which calls
 * {@link #initView()}. Widgets that do not take over initializeWidget get {@link #initViews()}
 * called after it.
 */
public abstract class BaseWidget extends FrameLayout implements BlurDrawable.OnColorModeChange {

    /** The hosting launcher (null when the widget is shown elsewhere). */
    public Launcher launcher;
    /** The same launcher, under the name the sidebar widgets use. */
    public Launcher activity;
    /**
     * context and widgetContext both hold the context given to the constructor.
     */
    public Context context;
    public Context widgetContext;

    /** Holds the widget's own views; also known as contentView and content. */
    public OSWidgetContainer widgetContainer;
    /**
     * contentView and content are the same object as widgetContainer, under other names.
     */
    public OSWidgetContainer contentView;
    public OSWidgetContainer content;

    /** The title line above the content. */
    public TextView headerView;
    /** Shown while the widget loads its data. */
    public View loadingView;

    /** The blurred background, when the widget sets one; its colour mode drives isWhiteStyle. */
    public BlurDrawable blurDrawable;
    /** True when the text should be white (the blur behind is dark). */
    public boolean isWhiteStyle = true;

    public BaseWidget(Context context) {
        super(context);
        this.context = context;
        this.widgetContext = context;
        // launcher and activity stay null unless the widget is built with a Launcher as its
        // context.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
            activity = launcher;
        }
        widgetContainer = new OSWidgetContainer(context, null);
        contentView = widgetContainer;
        content = widgetContainer;
        // Added first, so the header and spinner added after it draw above the content.
        addView(widgetContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView header = new TextView(context);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(Color.WHITE);
        // getTitle runs before the subclass's constructor body and field initialisers, so an
        // override must not rely on the subclass's fields.
        header.setText(getTitle());
        // The header and spinner start hidden. Nothing in this class shows them.
        header.setVisibility(GONE);
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        loadingView = progress;
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Runs while the subclass is still being built. Overrides see its fields unset (null, 0,
        // false), and its field initialisers, which run afterwards, can overwrite what they set.
        initializeWidget();
        // A subclass that declares its own initializeWidget is left to do its own setup, so
        // initViews is skipped. Otherwise initView and then initViews both run.
        if (!overrides("initializeWidget")) {
            initViews();
        }
    }

    /** Whether a subclass declares the named no-argument method. */
    private boolean overrides(String name) {
        // Walks from the runtime class up to, but not including, BaseWidget. getDeclaredMethod
        // finds a no-argument method of that name declared in each class, at any visibility.
        for (Class<?> c = getClass(); c != null && c != BaseWidget.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(name);
                return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    /** The widget's name, shown in its header and in the widget list. */
    public String getTitle() {
        return "";
    }

    /** Sets up the widget; the base runs {@link #initView()}. */
    protected void initializeWidget() {
        initView();
    }

    /** Hook for home-screen widgets to inflate their content into widgetContainer. */
    protected void initView() {
    }

    /** Hook for sidebar widgets to inflate their content into contentView. */
    protected void initViews() {
    }

    /** Reloads the widget's data. */
    public void refresh() {
    }

    /** Re-applies text and icon colours for {@link #isWhiteStyle}. */
    public void applyColorStyle() {
        if (headerView != null) {
            headerView.setTextColor(isWhiteStyle ? Color.WHITE : Color.BLACK);
        }
    }

    /** Called by the blur background when the brightness behind the widget changes. */
    @Override
    public void refresh(boolean darkText) {
        // darkText means the background behind is light, so the text turns black.
        isWhiteStyle = !darkText;
        applyColorStyle();
    }

    /** The container is given the widget's cell area in pixels; widgets size their content from it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container's layout params are changed in place, so its MATCH_PARENT becomes fixed
        // pixel sizes before the children are measured.
        widgetContainer.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        widgetContainer.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurDrawable != null) {
            blurDrawable.onColorModeChange = this;
            // Listens only while attached. The current mode is applied at once, so the colours are
            // right before the first change is reported.
            blurDrawable.startListening();
            refresh(blurDrawable.darkTextMode);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurDrawable != null) {
            // Stopped on detach, so the blur does not keep calling into a widget that is off
            // screen.
            blurDrawable.stopListening();
        }
    }
}
