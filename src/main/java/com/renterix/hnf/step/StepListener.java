/*
 * Callback contract for step events; both methods take no arguments and return nothing.
 */
package com.renterix.hnf.step;

public interface StepListener {
	public void passValue();
	public void onStep();
}
