package com.welrovan.select.view;

/**
 * The scrubber of a paged or scrolled list: it follows the list's position through the
 * listener that the list (a ChangeListenerHost) tells of each settled position.
 */
public class BaseRecyclerViewScrubber {

    /** Told the list's new position (for a paged list: the page) once a move has settled. */
    public interface OnChangeListener {
        void onChange(int position);
    }

    /** A list that reports its position changes to one listener. */
    public interface ChangeListenerHost {
        /**
         * A host reports to one listener, so the scrubber follows the list only while it is the
         * registered one.
         */
        void setOnChangeListener(OnChangeListener listener);
    }
}
