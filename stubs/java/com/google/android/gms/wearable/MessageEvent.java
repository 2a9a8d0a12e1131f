// Stand-in for play-services-wearable (a wearable device): a message from another node. No other
// node is ever connected, so none arrives.
package com.google.android.gms.wearable;

public interface MessageEvent {
}
