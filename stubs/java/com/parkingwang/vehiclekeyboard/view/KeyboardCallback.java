// Stand-in for parkingwang's vehicle keyboard (com.parkingwang.vehiclekeyboard.view): what the keyboard reports.
package com.parkingwang.vehiclekeyboard.view;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;

public interface KeyboardCallback {

    void onTextKey(String text);

    void onDeleteKey();

    void onConfirmKey();

    void onUpdateKeyboard(KeyboardEntry entry);
}
