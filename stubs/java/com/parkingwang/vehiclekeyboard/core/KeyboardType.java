// Stand-in for parkingwang's vehicle keyboard (com.parkingwang.vehiclekeyboard.core): which plates the keys cover.
package com.parkingwang.vehiclekeyboard.core;

public enum KeyboardType {
    /** civil plates and armed-police (WJ) plates */
    CIVIL_WJ
}
