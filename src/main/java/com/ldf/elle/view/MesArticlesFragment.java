/*
 * Acts as its own toolbar listener: getToolBarInterface hands out this fragment, and each
 * requestToolbar call records the requested alpha, which getToolbarAlpha then reports.
 */
package com.ldf.elle.view;

import android.support.v4.app.Fragment;

import com.ldf.elle.inter.ToolBarHomeInterface;

/** The older versions' "my articles" screen: its lists ask it to show the toolbar. */
public class MesArticlesFragment extends Fragment implements ToolBarHomeInterface {
    /**
     * Starts at 255, fully opaque, until a list asks for something else.
     */
    private int toolbarAlpha = 255;

    public static Fragment newInstance() { return new MesArticlesFragment(); }

    public ToolBarHomeInterface getToolBarInterface() { return this; }

    @Override public void requestToolbar(int alpha) { toolbarAlpha = alpha; }
    @Override public void requestToolbar(int alpha, boolean animate) { toolbarAlpha = alpha; }

    public int getToolbarAlpha() { return toolbarAlpha; }
}
