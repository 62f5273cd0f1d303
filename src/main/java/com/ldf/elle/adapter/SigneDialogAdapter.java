/*
 * Single-choice list of astrological signs for DialogSignesFragment, with each row a checkbox. A
 * null entry in the list is shown with the fixed label "Signe du mois". The adapter keeps the
 * selected index; any change to a checkbox makes that row the selection, passes its SigneAstro
 * (which may be null) to the dialog, and redraws so that only that row is checked. Rows reuse
 * PaysWrapper and the same checkbox layout as the country list.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.ldf.elle.R;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.dialog.DialogSignesFragment;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;
import com.ldf.elle.wrapper.PaysWrapper;

import java.util.List;

public class SigneDialogAdapter extends BaseAdapter {

	List<SigneAstro> mListSignes;
	private LayoutInflater mInflater;
	private PaysWrapper wrapper;
	private Context mContext;
	SigneAstro signeAstroSelected;
	DialogSignesFragment frag;
	int selection;

	public SigneDialogAdapter(Context context, DialogSignesFragment dialog,List<SigneAstro> list, SigneAstro signeAstroSlect, int position) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference and may contain null entries, which getView handles.
		mListSignes = list;
		frag = dialog;
		signeAstroSelected = signeAstroSlect;
		selection = position;
	}

	@Override
	public int getCount() {
		return mListSignes.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSignes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.celluleviewbuttoncheckbox, parent, false);
			wrapper = new PaysWrapper(convertView);
			convertView.setTag(wrapper);
			wrapper.getCheckBox().setTypeface(DataManager.getInstance(mContext).getFont("Roboto-Regular.ttf"));

			// On API 17 and above, only the left padding is set, to 10dp; top, right and bottom
			// keep their values from the layout.
			if (Build.VERSION.SDK_INT >= 17) {
				wrapper.getCheckBox().setPadding(Utils.convertDpToPixel(10f, mContext.getResources()), wrapper.getCheckBox().getPaddingTop(), wrapper.getCheckBox().getPaddingRight(), wrapper.getCheckBox().getPaddingBottom());
			}
		}else{
			wrapper = (PaysWrapper) convertView.getTag();
		}

		if (mListSignes.get(position) != null ){
			wrapper.getCheckBox().setText(mListSignes.get(position).getSigne());
		}else{
			wrapper.getCheckBox().setText("Signe du mois");
		}
		// The listener is removed while the checked state is set from selection; otherwise a
		// recycled checkbox would call onChanged and move the selection.
		wrapper.getCheckBox().setOnCheckedChangeListener(null);
		wrapper.getCheckBox().setChecked(selection == position);
		wrapper.getCheckBox().setOnCheckedChangeListener(onChanged);
		// The tag holds the row position, which onChanged reads back when the user toggles the
		// box.
		wrapper.getCheckBox().setTag(position);

		return convertView;
	}

	private CompoundButton.OnCheckedChangeListener onChanged = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

			selection = (Integer) buttonView.getTag();
			// For the "Signe du mois" row, this is null, so the dialog receives null as its
			// selection.
			signeAstroSelected = mListSignes.get(selection);
			frag.setSelection(signeAstroSelected);
			// The redraw unchecks every other row; unchecking the current row does not clear the
			// selection, because the index stays the same.
			SigneDialogAdapter.this.notifyDataSetChanged();
		}
	};

}
