// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework.picker), which is not on Maven Central:
// linked province / city / county wheels; 确定 hands the chosen entities to the listener (county
// null when hidden).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its three wheels as the platform's android.widget.NumberPicker, unlike AndroidPicker,
 * which draws its own wheel views, so scrolling and look follow the platform widget here.
 */
public class AddressPicker extends WheelPicker {

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private int selectedProvince;
    private int selectedCity;
    private int selectedCounty;
    private OnAddressPickListener onAddressPickListener;
    private android.widget.NumberPicker provinceWheel;
    private android.widget.NumberPicker cityWheel;
    private android.widget.NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = Math.max(indexOf(provinces, province), 0);
        List<City> cities = provinces.get(selectedProvince).getCities();
        selectedCity = Math.max(indexOf(cities, city), 0);
        selectedCounty = cities.isEmpty() ? 0 : Math.max(indexOf(cities.get(selectedCity).getCounties(), county), 0);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = makeWheel();
        cityWheel = makeWheel();
        countyWheel = makeWheel();
        setItems(provinceWheel, names(provinces), selectedProvince);
        setItems(cityWheel, names(cities()), selectedCity);
        setItems(countyWheel, names(counties()), selectedCounty);
        provinceWheel.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                setItems(cityWheel, names(cities()), 0);
                setItems(countyWheel, names(counties()), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                setItems(countyWheel, names(counties()), 0);
            }
        });
        layout.addView(provinceWheel);
        layout.addView(cityWheel);
        if (!hideCounty) {
            layout.addView(countyWheel);
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty() || cities().isEmpty()) {
            return;
        }
        Province province = provinces.get(provinceWheel.getValue());
        City city = cities().get(cityWheel.getValue());
        County county = hideCounty || counties().isEmpty() ? null : counties().get(countyWheel.getValue());
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    private List<City> cities() {
        return provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(Math.min(cityWheel.getValue(), cities.size() - 1)).getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    public interface OnAddressPickListener {

        void onAddressPicked(Province province, City city, County county);
    }
}
