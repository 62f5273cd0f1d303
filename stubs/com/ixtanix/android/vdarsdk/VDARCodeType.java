// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// Code types the engine can read, as bit flags.
package com.ixtanix.android.vdarsdk;

public enum VDARCodeType {
	VDAR_CODE_TYPE_QRCODE(1);

	private final int bit;

	VDARCodeType(int bit) {
		this.bit = bit;
	}

	public final int swigValue() {
		return bit;
	}

	static VDARCodeType fromBit(int bit) {
		for (VDARCodeType t : values()) if (t.bit == bit) return t;
		return null;
	}
}
