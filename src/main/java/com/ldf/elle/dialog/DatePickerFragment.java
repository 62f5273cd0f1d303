/*
 * Date-picker dialog that sends the chosen date, or 0 on cancel, back through updateNaissance.
 * Only InscriptionActivity and MonCompteActivity hosts get it; any other host gets no result. The
 * initial date comes in the arguments as epoch milliseconds, where 0 means no date.
 */
package com.ldf.elle.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.ldf.elle.view.InscriptionActivity;
import com.ldf.elle.view.MonCompteActivity;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DatePickerFragment newInstance(long date) {
        DatePickerFragment mDialog = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong("date", date);
        mDialog.setArguments(args);
        return mDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof InscriptionActivity) {
            ((InscriptionActivity) getActivity()).updateNaissance(0);
        } else if (getActivity() instanceof MonCompteActivity) {
            ((MonCompteActivity) getActivity()).updateNaissance(0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // A stored 0 leaves the calendar on now. Any other value, e.g. a User birthDate, presets
        // the picker to that day in the device time zone.
        if (getArguments().getLong("date") != 0)
            c.setTimeInMillis(getArguments().getLong("date"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Starts from now and overwrites the date and time fields, so picking 12 May 1990 yields
        // 1990-05-12 00:00:01 local time. Milliseconds are not set and keep the current clock's
        // value. Month is zero-based in both the picker and Calendar, so it passes through
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);

        if (getActivity() instanceof InscriptionActivity) {
            ((InscriptionActivity) getActivity()).updateNaissance(calendar.getTime().getTime());
        } else if (getActivity() instanceof MonCompteActivity) {
            ((MonCompteActivity) getActivity()).updateNaissance(calendar.getTime().getTime());
        }

    }
}
