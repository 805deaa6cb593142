package com.lorbevex.nextapp.custom;

/**
 * Told the measured size of a view each time it is measured.
 */
public interface MeasureListener {

    void onMeasured(int width, int height);
}
