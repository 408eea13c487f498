package com.welrovan.os14.sidebar;

/**
 * What the sidebar window asks of whoever runs it: to be hidden, and the host it reports to.
 */
public interface SidebarController {

    /** Told when the window has slid in or has been removed. */
    interface Host {
        /**
         * Called on whoever runs the sidebar window.
         */
        void onWindowShown();

        void onWindowRemoved();
    }

    /** The user asked to close the sidebar (outside touch or Back). */
    void requestHide();

    /**
     * The object that receives window shown and removed events.
     */
    Host getHost();
}
