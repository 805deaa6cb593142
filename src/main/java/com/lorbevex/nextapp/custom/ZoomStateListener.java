package com.lorbevex.nextapp.custom;

/**
 * Callbacks for the header zooming in and zooming out.
 */
public interface ZoomStateListener {

    void onZoomIn();

    void onZoomOut();

}
