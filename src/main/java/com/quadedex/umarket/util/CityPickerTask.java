/*
 * Loads the province, city and county tree from the city.json asset on a background thread, then
 * shows an address picker on the UI thread and writes the chosen address into a TextView. Up to
 * three execute arguments preselect a province, city and county. loadProvinces stores them in
 * fields that showPicker reads later, which works because AsyncTask runs doInBackground before
 * onPostExecute. An empty result shows a toast instead of the picker.
 */
package com.quadedex.umarket.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.quadedex.umarket.R;

import java.util.ArrayList;
import java.util.List;

public class CityPickerTask extends AsyncTask<String, Void, ArrayList<Province>> {
    /**
     * Stay empty strings when fewer arguments are passed to execute.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideCounty = false;
    private Activity activity;
    private TextView targetView;

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        return loadProvinces(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        showPicker(result);
    }

    public CityPickerTask(Activity activity, boolean hideCounty, TextView targetView) {
        this.activity = activity;
        this.hideCounty = hideCounty;
        this.targetView = targetView;
    }

    protected ArrayList<Province> loadProvinces(String... params) {
        // Only lengths 1 to 3 are handled; execute("A", "B") sets province and city and leaves
        // county as "", while 0 or more than 3 arguments leave all three empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    this.selectedProvince = params[0];
                    break;
                case 2:
                    this.selectedProvince = params[0];
                    this.selectedCity = params[1];
                    break;
                case 3:
                    this.selectedProvince = params[0];
                    this.selectedCity = params[1];
                    this.selectedCounty = params[2];
                    break;
            }
        }
        ArrayList<Province> list = new ArrayList<>();
        try {
            // Any exception while reading or parsing is printed and leaves the list empty, which
            // showPicker reports as a failure.
            String json = AssetsReader.readAssetAsText(activity, "city.json");
            list.addAll(new com.google.gson.Gson().<List<Province>>fromJson(json, new com.google.gson.reflect.TypeToken<List<Province>>() {
            }.getType()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected void showPicker(ArrayList<Province> data) {
        // The picker opens only when at least one province was parsed.
        if (data.size() > 0) {
            cn.qqtheme.framework.picker.AddressPicker picker = new cn.qqtheme.framework.picker.AddressPicker(activity, data);
            picker.setHideCounty(hideCounty);
            picker.setOffset(2);
            picker.setLineColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary));
            picker.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary));
            picker.setSelectedItem(this.selectedProvince, this.selectedCity, this.selectedCounty);
            picker.setOnAddressPickListener(new cn.qqtheme.framework.picker.AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // A null county gives two parts, e.g. "A-B"; otherwise three parts are joined
                    // with "-", e.g. "A-B-C".
                    if (county == null) {
                        // 2级联动：省、市
                        targetView.setText(province.getAreaName() + "-" + city.getAreaName());
                    } else {
                        // 3级联动：省、市、区县
                        targetView.setText(province.getAreaName()
                                + "-" + city.getAreaName() + "-" + county.getAreaName());
                    }
                }
            });
            picker.show();
        } else {
            Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
}
