/*
 * Requests for an article screen's toolbars: fade level, fade lock and bottom-toolbar visibility.
 */
package com.ldf.elle.inter;

public interface ToolBarArticleInterface {
	
	public void requestFadeToolbar(int alpha);
	public void lockFadeToolBar(boolean b);
	public void requestBottomToolbar(int visibility);

}
