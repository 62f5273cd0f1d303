// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// One camera frame: its size and its bytes, either in a direct buffer or in an array.
package com.ixtanix.android.vdarsdk;

import java.nio.ByteBuffer;

public class VDARFrame {
	private final int width, height;
	private final ByteBuffer frameBuffer;
	private final byte[] standardBuffer;

	VDARFrame(int width, int height, ByteBuffer frameBuffer, byte[] standardBuffer) {
		this.width = width;
		this.height = height;
		this.frameBuffer = frameBuffer;
		this.standardBuffer = standardBuffer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Null when the frame is held in an array instead. */
	public ByteBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public byte[] getStandardBuffer() {
		return standardBuffer;
	}
}
