// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview.listener): told when the user turns a wheel.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
