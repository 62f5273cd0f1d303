package com.ixtanix.android.vdarsdk;

import java.util.ArrayList;

/**
 * Interface used to receive the model manager events 
 */

public interface VDARModelManagerEventReceiver {
	/**
	 * Called when a model is detected for augmentation
	 */
	public void onModelRecognized(VDARModel model);

	/**
	 * Called when a code is detected. It may also be called when no code is in the scene.
	 */
	public void onCodesRecognized(ArrayList<VDARCode> codes);

	/**
	 * Called when a model was detected, but is not detected any longer for the augmentation. 
	 */
	public void onModelLost(VDARModel model);

	/**
	 * Called when a fatal error occurred in the SDK. This might mean that the application should stop 
	 * at this point.
	 */
	public void onFatalError(String message);

	/**
	 * These two callbacks carry no model argument, so any per-model state has to be tracked by the
	 * receiver from the other callbacks.
	 */
	public void onPresentAnnotations();
	public void onAnnotationsHidden();

}
