/*
 * Requests a home screen toolbar change by alpha, optionally with an extra boolean flag.
 */
package com.ldf.elle.inter;

public interface ToolBarHomeInterface {
		
	public void requestToolbar(int alpha);
	public void requestToolbar(int alpha, boolean b);

}
