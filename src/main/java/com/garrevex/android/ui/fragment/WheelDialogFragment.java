/*
 * Shows a NumberPicker over the string items passed to newInstance, which are stored in the
 * fragment's arguments and read back in onCreateView. Each callback reports the item from
 * currentItem, and the button callbacks also pass the wheel's index. The listener is a plain field
 * set after creation, and every callback checks it for null.
 */
package com.garrevex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.garrevex.android.R;

/**
 * Dialog with a wheel of the given items and two buttons; the listener hears each turn of the
 * wheel and which button was pressed, with the item shown and its index.
 */
public class WheelDialogFragment extends DialogFragment {

    private static final String ITEMS = "items";

    public interface OnWheelDialogListener {
        void onValueChanged(String result);

        void onClickLeft(String result, int current);

        void onClickRight(String result, int current);
    }

    private OnWheelDialogListener mListener;
    private String[] mItems;
    private NumberPicker mWheel;

    /**
     * Keeping the items in the arguments lets a recreated dialog rebuild its wheel; the listener
     * is not saved that way, so after recreation it stays null until it is set again.
     */
    public static WheelDialogFragment newInstance(String[] items) {
        WheelDialogFragment fragment = new WheelDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWheelDialogListener(OnWheelDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheel, container, false);
        mItems = getArguments().getStringArray(ITEMS);
        mWheel = (NumberPicker) view.findViewById(R.id.np_wheel);
        // Blocks focus on the picker's inner text field, so the value can only be turned, not
        // typed.
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // An empty array leaves the picker's range unset; currentItem then returns an empty string
        // instead of indexing.
        if (mItems.length > 0) {
            mWheel.setDisplayedValues(mItems);
            mWheel.setMinValue(0);
            // The range is 0 to length - 1, so the value is an index into mItems; 3 items give 0
            // to 2.
            mWheel.setMaxValue(mItems.length - 1);
            // Set after the range, so the wheel stops at both ends instead of wrapping.
            mWheel.setWrapSelectorWheel(false);
        }
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onValueChanged(currentItem());
                }
            }
        });
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLeft(currentItem(), mWheel.getValue());
                }
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRight(currentItem(), mWheel.getValue());
                }
            }
        });
        return view;
    }

    private String currentItem() {
        return mItems.length > 0 ? mItems[mWheel.getValue()] : "";
    }
}
