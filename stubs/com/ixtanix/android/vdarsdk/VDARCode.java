// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// A code read in a frame, copied out of the engine's object (which the caller then deletes).
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARCodeImpl;

public class VDARCode {
	private final VDARCodeType codeType;
	private final String codeData;
	private final boolean special;

	VDARCode(VDARCodeImpl impl) {
		codeType = VDARCodeType.fromBit(impl.getCodeType());
		codeData = impl.getCodeData();
		special = impl.isSpecialCode();
	}

	public VDARCodeType getCodeType() {
		return codeType;
	}

	public String getCodeData() {
		return codeData;
	}

	/** True for the SDK's own control codes, which the model manager handles itself. */
	public boolean isSpecialCode() {
		return special;
	}

	@Override
	public String toString() {
		return codeType + ":" + codeData;
	}
}
