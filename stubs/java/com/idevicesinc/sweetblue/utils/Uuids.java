package com.idevicesinc.sweetblue.utils;

import java.util.UUID;

/** Stand-in for SweetBlue's Uuids (not served): Bluetooth UUIDs from their text forms. */
public final class Uuids {
    private Uuids() {}

    /** A 16-bit assigned number, e.g. "2A19", on the Bluetooth base UUID. */
    public static UUID fromShort(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805F9B34FB");
    }

    public static UUID fromString(String uuid) {
        return UUID.fromString(uuid);
    }
}
