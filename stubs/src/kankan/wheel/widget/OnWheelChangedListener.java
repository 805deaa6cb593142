// Stand-in for the kankan "android-wheel" widget library (kankan.wheel.widget), which no
// package registry serves: the change listener the app's wheels call.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
