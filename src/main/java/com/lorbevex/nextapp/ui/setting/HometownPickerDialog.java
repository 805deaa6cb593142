/*
 * Shows a popup with two linked wheels, provinces and their cities. initView loads the province
 * names, and for each name in city_short_name loads the string array of that name into cityData.
 * Selecting a province fires CountryChangedListener, which gives the city wheel a new adapter and
 * centers it. CountryChangedListener skips that refresh while suppressCallbacks is true. The
 * confirm and cancel listeners both receive this dialog.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class HometownPickerDialog extends LinearLayout implements View.OnClickListener {

    /**
     * Province names loaded from R.array.city_name.
     */
    String[] provinces;
    boolean suppressCallbacks = false;
    /**
     * One city array per province index. Rows are replaced one by one in initView; any row past
     * the short-name list stays at 50 nulls.
     */
    String[][] cityData = null;
    private Resources resources = null;
    private Context context = null;
    private PopupWindow popup;
    WheelView countryWheel = null;
    WheelView cityWheel = null;
    StringBuilder country = null;
    StringBuilder city = null;

    public HometownPickerDialog(Context context) {
        super(context);
        this.context = context;
        this.resources = this.context.getResources();
        cityData = new String[36][50];
        View.inflate(context, R.layout.my_hometown_dialog, this);
    }

    public static void show(Context ctx, String title, int cancel, int sure, boolean touchOutside, SelectionCallback callback) {
        HometownPickerDialog view = new HometownPickerDialog(ctx);
        view.initView(title, cancel, sure, touchOutside, callback);
    }

    private void initView(String title, int cancel, int sure, boolean touchOutside, SelectionCallback callback) {
        showPopup();
        provinces = getResources().getStringArray(R.array.city_name);
        // 城市
        int arrayId = resources.getIdentifier("city_short_name", "array", context.getPackageName());
        // Each entry of city_short_name names another string array resource, which is found by
        // name at runtime. getStringArray throws Resources.NotFoundException if a name has no
        // array. More than 36 entries would exceed cityData's rows.
        String[] cityList = resources.getStringArray(arrayId);
        for (int i = 0; i < cityList.length; i++) {
            int cId = resources.getIdentifier(cityList[i], "array", context.getPackageName());
            String[] string = resources.getStringArray(cId);
            cityData[i] = string;
        }
        countryWheel = (WheelView) findViewById(R.id.country);
        countryWheel.setVisibleItems(3);
        countryWheel.setViewAdapter(new CountryWheelAdapter(HometownPickerDialog.this, context));

        cityWheel = (WheelView) findViewById(R.id.city);
        cityWheel.setVisibleItems(5);

        // The listeners are attached before setCurrentItem(1), so moving off item 0 notifies
        // CountryChangedListener, which gives the city wheel its first adapter.
        countryWheel.addChangingListener(new CountryChangedListener(this));
        countryWheel.addScrollingListener(new CountryWheelScrollListener(this));
        countryWheel.setCurrentItem(1);
        cityWheel.addChangingListener(new CityWheelChangedListener(this));

        TextView titleView = (TextView) findViewById(R.id.dialog_format_title);
        TextView cancelView = (TextView) findViewById(R.id.dialog_format_cancel);
        TextView sureView = (TextView) findViewById(R.id.dialog_format_sure);
        titleView.setText(title);
        if (touchOutside) {
            findViewById(R.id.dialog_cancel_linear).setOnClickListener(this);
        }
        if (cancel == 0) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        sureView.setText(sure);
        cancelView.setOnClickListener(new DismissClickListener(this));
        sureView.setOnClickListener(new ConfirmClickListener(this, callback));
    }

    /**
     * Builds a city adapter for the province index and selects the middle city; for example, 11
     * cities select index 5. data[country] must not be null.
     */
    final void updateCityWheel(WheelView cityWheel, String[][] data, int country) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, data[country]);
        adapter.setTextSize(18);
        cityWheel.setViewAdapter(adapter);
        int defaultCity = data[country].length / 2;
        cityWheel.setCurrentItem(defaultCity);
        Logger.debug("KKK", "defaultCity = " + data[country].length / 2);
    }

    private void showPopup() {
        // context is cast to Activity to anchor the full-screen popup on its decor view.
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.setAnimationStyle(R.style.animationmsg);//设置动画
        popup.setFocusable(true);
        popup.setTouchable(true); // 设置PopupWindow可触摸
        popup.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        popup.update();
    }

    /**
     * Clearing popup makes later calls do nothing.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the outer area is handled, and it is registered only when touchOutside was set.
        if (v.getId() == R.id.dialog_cancel_linear) {
            dismiss();
        }
    }
}
