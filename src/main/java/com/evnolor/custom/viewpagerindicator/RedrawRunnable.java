package com.evnolor.custom.viewpagerindicator;

class RedrawRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    RedrawRunnable(UnderlinePageIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    // Posts the indicator's runnable again while it is still running.
    @Override public void run() {
        // When running is false nothing is posted, so the redraw chain stops here.
        if(this.indicator.running) {
            this.indicator.post(this.indicator.frameRunnable);
        }
    }
}
