// Stand-in for parkingwang's vehicle keyboard KeyboardEntry: the keyboard's state after the number changed.
package com.parkingwang.vehiclekeyboard.core;

public class KeyboardEntry {

    public final String presetNumber;
    public final KeyboardType keyboardType;

    public KeyboardEntry(String presetNumber, KeyboardType keyboardType) {
        this.presetNumber = presetNumber;
        this.keyboardType = keyboardType;
    }
}
