// Stand-in for the kankan "android-wheel" widget library (kankan.wheel.widget): the listener told
// when the user starts and stops dragging a wheel.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
