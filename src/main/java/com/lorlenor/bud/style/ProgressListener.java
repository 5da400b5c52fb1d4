/*
 * Callback that takes a scale factor, and maps a current step through a scale to a new step.
 */
package com.lorlenor.bud.style;

public interface ProgressListener {
	void applyScale(float scale);
	int adjustStep(int currentStep, float scale);
}
