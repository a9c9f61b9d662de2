/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), written from
 * StatementListActivity: a dialog with a title bar (cancel / title / submit) over one
 * android.widget.NumberPicker per field switched on by setType (year, month, day, hour, minute,
 * second). Submit passes the chosen date, kept inside the range, to onTimeSelect.
 * Shown as a centred dialog when isDialog(true), otherwise at the bottom of the screen.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.context;
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : null;
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : null;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.bgColorTitle);
        TextView cancel = barText(context, builder.textCancel, builder.colorCancel, builder.textSizeTitle - 2);
        TextView title = barText(context, builder.textTitle, builder.colorTitle, builder.textSizeTitle);
        TextView submit = barText(context, builder.textSubmit, builder.colorSubmit, builder.textSizeTitle - 2);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(builder.bgColorWheel);
        Calendar initial = clamp(builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            final String label = builder.labels != null && i < builder.labels.length && builder.labels[i] != null ? builder.labels[i] : "";
            // Each field is a platform NumberPicker here, whereas the library draws its own wheel
            // views.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextSize exists only from API 29, so on older devices the builder's
            // content size is ignored and the platform default size is used.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value < 10 ? "0" + value : String.valueOf(value)) + label;
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setRanges(initial);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(displayValue(initial, i));
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        Calendar current = clamp(selected());
                        setRanges(current);
                        for (int j = 0; j < FIELDS.length; j++) {
                            if (pickers[j] != null) {
                                pickers[j].setValue(displayValue(current, j));
                            }
                        }
                    }
                });
            }
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.setCancelable(true);
        if (!builder.isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.listener != null) {
                    // The view argument is always null here, whereas the library passes the view
                    // that was clicked.
                    options.listener.onTimeSelect(clamp(selected()).getTime(), null);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    private TextView barText(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Picker values: month is shown 1-12, the other fields as Calendar holds them. */
    private static int displayValue(Calendar calendar, int index) {
        int value = calendar.get(FIELDS[index]);
        return FIELDS[index] == Calendar.MONTH ? value + 1 : value;
    }

    private void setRanges(Calendar current) {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int min;
            int max;
            switch (FIELDS[i]) {
                case Calendar.YEAR:
                    min = start != null ? start.get(Calendar.YEAR) : 1900;
                    max = end != null ? end.get(Calendar.YEAR) : 2100;
                    break;
                // Months always run 1 to 12 and days to the end of the month, even in the first
                // and last years of the range; the library narrows those wheels at the range ends.
                // Here an out-of-range choice is instead snapped to the start or end by clamp. For
                // example, with a range that starts on 15 March, picking 1 March jumps back to 15
                // March.
                case Calendar.MONTH:
                    min = 1;
                    max = 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    min = 1;
                    max = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case Calendar.HOUR_OF_DAY:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setWrapSelectorWheel(options.cyclic);
        }
    }

    /** The date the pickers show; fields without a picker are taken from the start of their range. */
    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayIndex = 2;
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null || i == dayIndex) {
                continue;
            }
            int value = pickers[i].getValue();
            calendar.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
        }
        if (pickers[dayIndex] != null) {
            int day = Math.min(pickers[dayIndex].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        return calendar;
    }

    private Calendar clamp(Calendar calendar) {
        if (start != null && calendar.before(start)) {
            return (Calendar) start.clone();
        }
        if (end != null && calendar.after(end)) {
            return (Calendar) end.clone();
        }
        return calendar;
    }
}
