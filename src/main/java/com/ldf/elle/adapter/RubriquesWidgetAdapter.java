/*
 * List adapter for choosing widget rubrics: each HideMenuItem becomes a platform single-choice row
 * showing its title, and the hosting ListView's choice mode drives the check marks.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ldf.elle.dao.HideMenuItem;

import java.util.List;

/** The rubrics the widget can show, one checkable row each. */
public class RubriquesWidgetAdapter extends BaseAdapter {
    private final Context context;
    private final List<HideMenuItem> rubrics;

    public RubriquesWidgetAdapter(Context context, List<HideMenuItem> rubrics) {
        this.context = context;
        this.rubrics = rubrics;
    }

    /**
     * A null list counts as empty, so the list never asks getItem for a position in it.
     */
    @Override public int getCount() { return rubrics == null ? 0 : rubrics.size(); }
    @Override public HideMenuItem getItem(int position) { return rubrics.get(position); }
    /**
     * Ids are positions, so they do not follow an item when the list changes.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
