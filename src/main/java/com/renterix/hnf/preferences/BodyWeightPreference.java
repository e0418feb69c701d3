/*
 * Defines a measurement-editing preference for body weight. It only sets the title and unit string
 * resources in fields inherited from EditMeasurementPreference.
 */
package com.renterix.hnf.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.renterix.hnf.R;

public class BodyWeightPreference extends EditMeasurementPreference {
    private static final String TAG = "BodyWeightPreference";
    public BodyWeightPreference(Context context) {
        super(context);
        Log.v(TAG,"BodyWeightPreference1");

    }

    public BodyWeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.v(TAG,"BodyWeightPreference2");
    }

    public BodyWeightPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Log.v(TAG,"BodyWeightPreference3");
    }
    /**
     * The metric and imperial fields both point to R.string.kilograms, so either unit setting
     * yields the same label.
     */
    @Override
    protected void initPreferenceDetails() {
        mTitleResource = R.string.body_weight_setting_title;
        mMetricUnitsResource = R.string.kilograms;
        mImperialUnitsResource = R.string.kilograms;
    }
}
