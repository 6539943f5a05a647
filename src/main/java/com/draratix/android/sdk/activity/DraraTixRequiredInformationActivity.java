/*
 * Builds a form at runtime from the presenter components of the shared factory. onCreate turns
 * each RequiredInfo into a label plus an input view and records that pair in inputs. submit, wired
 * to the submit button through RequiredInformationClickListener, walks the same list in order and
 * validates each input against that pair. calendar and selectedDate hold the date state and are
 * exposed by static getters. Both submit and onBackPressed need components, which only onCreate
 * sets.
 */
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.android.adconfig2.Choice;
import com.bytedance.android.adconfig2.FormField;
import com.bytedance.android.adconfig2.NumberRequiredInfo;
import com.bytedance.android.adconfig2.RequiredInfo;
import com.bytedance.android.adconfig2.UserInfoForm;
import com.bytedance.android.hyprmxcontrol.DatePickerClickListener;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.hyprmxcontrol.RequiredInformationClickListener;
import com.bytedance.android.hyprmxcontrol.RequiredInformationComponents;
import com.bytedance.android.hyprmxcontrol.ViewControllerFactoryImpl;
import com.draratix.android.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The required-information form, built from ModuleReferences.sharedFactory: one field for each
 * RequiredInfo (a date picked in a dialog, one choice of a set, or a natural number). Submit sends
 * the answers as a JSON object keyed by field name; back cancels.
 */
public final class DraraTixRequiredInformationActivity extends Activity {
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Java runs field initializers in declaration order, so calendar is already set here; placing
     * this line above it would pass null.
     */
    private final SelectedDate selectedDate = new SelectedDate(calendar);
    /** The date dialog DatePickerClickListener last built. */
    public DatePickerDialog datePickerDialog;
    /**
     * Set only in onCreate, after the factory check; submit and onBackPressed dereference it, so
     * they assume that check passed.
     */
    private RequiredInformationComponents components;
    /** Each field's input view: an EditText, or a RadioGroup for a set. */
    private final Map<RequiredInfo, View> inputs = new HashMap<>();

    /**
     * Both static getters return the activity's own instances, so changes made through them are
     * seen by the activity.
     */
    public static Calendar getCalendar(DraraTixRequiredInformationActivity activity) {
        return activity.calendar;
    }

    public static SelectedDate getSelectedDate(DraraTixRequiredInformationActivity activity) {
        return activity.selectedDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the concrete factory offers createPresenter. Any other factory, or none at all
        // (instanceof is false for null), ends the activity before a layout is set.
        if (!(ModuleReferences.sharedFactory instanceof ViewControllerFactoryImpl)) {
            finish();
            return;
        }
        components = ((ViewControllerFactoryImpl) ModuleReferences.sharedFactory).createPresenter(this);
        setContentView(R.layout.draratix_required_info);
        UserInfoForm form = components.uiComponents.userInfoForm;
        TextView title = findViewById(R.id.draratix_required_info_title);
        title.setText(form.title);
        title.setTextSize(form.titleSize);
        LinearLayout fields = findViewById(R.id.draratix_required_info_fields);
        // Fields appear in list order, and submit walks the same list, so validation also runs top
        // to bottom.
        for (RequiredInfo info : components.requiredInformation) {
            TextView label = new TextView(this);
            label.setText(info.getTitle());
            fields.addView(label);
            View input;
            // A FormField becomes a RadioGroup, a NumberRequiredInfo a numeric EditText, and every
            // other RequiredInfo is handled as a date.
            if (info instanceof FormField) {
                RadioGroup group = new RadioGroup(this);
                for (Choice choice : ((FormField) info).values) {
                    RadioButton button = new RadioButton(this);
                    button.setText(choice.label);
                    // The choice's value rides on the tag, so the label shown and the value sent
                    // can differ; submit reads the tag of the checked button.
                    button.setTag(choice.value);
                    // RadioGroup gives an added button an id when it has none, and that id is what
                    // getCheckedRadioButtonId returns in submit.
                    group.addView(button);
                }
                input = group;
            } else {
                EditText text = new EditText(this);
                if (info instanceof NumberRequiredInfo) {
                    // Without the signed flag this input class takes digits only, yet submit still
                    // parses and range-checks the text.
                    text.setInputType(InputType.TYPE_CLASS_NUMBER);
                    text.setHint(((NumberRequiredInfo) info).hint);
                } else {
                    // A date is picked in the dialog, not typed.
                    text.setFocusable(false);
                    // The EditText goes to the listener; submit accepts whatever non-empty text
                    // ends up in it.
                    text.setOnClickListener(new DatePickerClickListener(this, text, info));
                }
                input = text;
            }
            fields.addView(input);
            // submit looks inputs up by the entries of the list given to the click listener below,
            // which is the list iterated here.
            inputs.put(info, input);
        }
        findViewById(R.id.draratix_required_info_submit)
                .setOnClickListener(new RequiredInformationClickListener(this, components.requiredInformation));
    }

    /**
     * Submit: the first field without a valid answer is named in a toast and nothing is sent;
     * otherwise the answers go to the listener and the form closes.
     */
    public static void submit(DraraTixRequiredInformationActivity activity, List<RequiredInfo> requiredInformation, View button) {
        // Keeps answers in field order; two fields sharing a name would leave only the later value
        // under that key.
        Map<String, Object> answers = new LinkedHashMap<>();
        for (RequiredInfo info : requiredInformation) {
            View input = activity.inputs.get(info);
            String error = null;
            if (info instanceof FormField) {
                RadioGroup group = (RadioGroup) input;
                int checked = group.getCheckedRadioButtonId();
                // NO_ID means no button of the group is checked yet.
                if (checked == View.NO_ID) {
                    error = activity.getString(R.string.draratix_required_info_choose, info.getTitle());
                } else {
                    answers.put(info.getName(), group.findViewById(checked).getTag());
                }
            } else if (info instanceof NumberRequiredInfo) {
                NumberRequiredInfo number = (NumberRequiredInfo) info;
                Integer value = null;
                try {
                    // trim lets surrounding spaces pass. Empty text, letters, or a number beyond
                    // int range such as 99999999999 throw NumberFormatException and leave value
                    // null.
                    value = Integer.valueOf(((EditText) input).getText().toString().trim());
                } catch (NumberFormatException e) {
                    // not a number: the field's message below
                }
                // Both bounds are inclusive: with minValue 1 and maxValue 10, the answers 1 and 10
                // pass while 0 and 11 fail; value is unboxed only after the null check.
                if (value == null || value < number.minValue || value > number.maxValue) {
                    error = number.invalidAnswerMessage;
                } else {
                    answers.put(info.getName(), value);
                }
            } else {
                // No format is checked: any non-empty text counts as a date.
                String date = ((EditText) input).getText().toString();
                if (date.isEmpty()) {
                    error = activity.getString(R.string.draratix_required_info_pick_date, info.getTitle());
                } else {
                    answers.put(info.getName(), date);
                }
            }
            // Answers already collected are dropped, so the next tap validates again from the
            // first field.
            if (error != null) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only when every field passed; the result listener gets the object as a string
        // before the form closes.
        activity.components.resultListener.requiredInfoPresentationCompletedWithParams(new JSONObject(answers).toString());
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        components.resultListener.requiredInfoPresentationCancelled();
        finish();
    }

    /** The date the next dialog opens on: year, month (0-based) and day; today at first. */
    public static final class SelectedDate {
        public int year;
        public int month;
        public int day;

        /**
         * Copies the three fields once; later changes to the Calendar do not reach this object.
         */
        SelectedDate(Calendar today) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * The date dialog's listener: forwards to listener while it is set; WindowAttachListener clears
     * listener once the dialog leaves its window.
     */
    public static final class DetachableDateSetListener implements DatePickerDialog.OnDateSetListener {
        public static final Factory FACTORY = new Factory();
        public DatePickerDialog.OnDateSetListener listener;

        DetachableDateSetListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The field is read once into a local, so a clear between the null check and the call
            // cannot make the call on null.
            DatePickerDialog.OnDateSetListener listener = this.listener;
            if (listener != null) {
                listener.onDateSet(view, year, month, dayOfMonth);
            }
        }

        public static final class Factory {
            public DetachableDateSetListener create(DatePickerDialog.OnDateSetListener listener) {
                return new DetachableDateSetListener(listener);
            }
        }
    }
}
