/*
 * Shows a date picker when the date field is clicked and writes the picked date back. Each click
 * builds a new DatePickerDialog that starts at the year, month and day stored on the activity. The
 * dialog's callback formats the chosen date as yyyy-MM-dd into the EditText and stores the same
 * three values on the activity, so the next dialog opens where the user left off. The activity's
 * calendar, selected-date object and datePickerDialog field are shared with the activity and
 * changed here. After the dialog is shown, a WindowAttachListener holding the same listener holder
 * is added to the dialog's decor view.
 */
package com.bytedance.android.hyprmxcontrol;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bytedance.android.adconfig2.RequiredInfo;
import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * The activity whose calendar, selected date and datePickerDialog field are read and replaced
     * on every click.
     */
    public final DraraTixRequiredInformationActivity activity;
    /**
     * Receives the picked date as yyyy-MM-dd text.
     */
    public final EditText dateField;
    /**
     * Supplies the dialog title.
     */
    public final RequiredInfo requiredInfo;

    @Override
    public final void onClick(View view) {
        // The same holder is both the dialog's date listener and the object WindowAttachListener
        // clears (its listener) when the window detaches.
        DraraTixRequiredInformationActivity.DetachableDateSetListener holder = DraraTixRequiredInformationActivity.DetachableDateSetListener.FACTORY.create(new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Locale.US keeps the digits ASCII whatever the device locale is. The month
                // argument starts at zero, as Calendar expects, and the MM pattern prints it
                // one-based, so a month of 0 is written as 01.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // clear() resets every field, including the time of day, so the shared calendar
                // holds only the picked date and no fields left over from before.
                DraraTixRequiredInformationActivity.getCalendar(activity).clear();
                DraraTixRequiredInformationActivity.getCalendar(activity).set(year, month, dayOfMonth);
                Date time = DraraTixRequiredInformationActivity.getCalendar(activity).getTime();
                dateField.setText(simpleDateFormat.format(time));
                // The zero-based month is stored as given, which matches what the DatePickerDialog
                // constructor expects when the next click seeds the dialog from these values.
                DraraTixRequiredInformationActivity.getSelectedDate(activity).year = year;
                DraraTixRequiredInformationActivity.getSelectedDate(activity).month = month;
                DraraTixRequiredInformationActivity.getSelectedDate(activity).day = dayOfMonth;
            }
        });
        DraraTixRequiredInformationActivity draraTixRequiredInformationActivity = activity;
        // A new dialog is built on every click. It is seeded from the last stored year, month and
        // day and replaces datePickerDialog.
        draraTixRequiredInformationActivity.datePickerDialog = new DatePickerDialog(
                draraTixRequiredInformationActivity, holder,
                DraraTixRequiredInformationActivity.getSelectedDate(draraTixRequiredInformationActivity).year,
                DraraTixRequiredInformationActivity.getSelectedDate(activity).month,
                DraraTixRequiredInformationActivity.getSelectedDate(activity).day
        );

        DatePickerDialog datePickerDialog = this.activity.datePickerDialog;
        if (datePickerDialog != null) {
            datePickerDialog.setTitle(this.requiredInfo.getTitle());
            // The dialog is shown only while the activity is not finishing. The detach listener
            // below is still added even when the dialog was not shown.
            if (!this.activity.isFinishing()) {
                DatePickerDialog datePickerDialog2 = this.activity.datePickerDialog;
                if (datePickerDialog2 != null) {
                    datePickerDialog2.show();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            DatePickerDialog datePickerDialog3 = this.activity.datePickerDialog;
            if (datePickerDialog3 != null) {
                Intrinsics.checkParameterIsNotNull(datePickerDialog3, "dialog");
                // A null datePickerDialog or a dialog without a window ends the click with a
                // NullPointerException.
                Window window = datePickerDialog3.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window!!");
                View decorView = window.getDecorView();
                Intrinsics.checkExpressionValueIsNotNull(decorView, "dialog.window!!\n        .decorView");
                // The listener gets the same holder the dialog calls into, so its detach callback
                // acts on that dialog's date listener.
                decorView.getViewTreeObserver().addOnWindowAttachListener(new WindowAttachListener(holder));
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public DatePickerClickListener(DraraTixRequiredInformationActivity draraTixRequiredInformationActivity, EditText editText, RequiredInfo requiredInfo) {
        this.activity = draraTixRequiredInformationActivity;
        this.dateField = editText;
        this.requiredInfo = requiredInfo;
    }
}
