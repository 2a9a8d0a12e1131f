// Stand-in for play-services-wearable (a wearable device): a connected device.
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
