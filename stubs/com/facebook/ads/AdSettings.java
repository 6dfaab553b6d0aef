// Stand-in for the Audience Network ad SDK (not served here): keeps the test device ids.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    static final List<String> TEST_DEVICES = new ArrayList<>();

    public static void addTestDevice(String deviceHash) { TEST_DEVICES.add(deviceHash); }
}
