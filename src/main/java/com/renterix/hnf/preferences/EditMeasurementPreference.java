/*
 * Base for measurement preferences: each constructor calls the subclass hook and then sets the
 * dialog title from what it filled in. The hook runs inside the base constructor, before the
 * subclass's own field initializers and constructor body, so it should only assign these protected
 * fields.
 */
package com.renterix.hnf.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * A text preference for one body measure. Each constructor lets the subclass fill the three
 * resource fields in initPreferenceDetails() and then titles the dialog with mTitleResource.
 */
public abstract class EditMeasurementPreference extends EditTextPreference {
	protected int mTitleResource;
	protected int mMetricUnitsResource;
	protected int mImperialUnitsResource;

	public EditMeasurementPreference(Context context) {
		super(context);
		initPreferenceDetails();
		setDialogTitle(mTitleResource);
	}

	public EditMeasurementPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreferenceDetails();
		setDialogTitle(mTitleResource);
	}

	public EditMeasurementPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPreferenceDetails();
		setDialogTitle(mTitleResource);
	}

	protected abstract void initPreferenceDetails();
}
