// Stand-in for play-services-wearable (a wearable device): a message from another node. The one
// connected node, the paired watch, sends none, so none arrives.
package com.google.android.gms.wearable;

public interface MessageEvent {
}
