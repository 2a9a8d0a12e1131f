// Stand-in for play-services-wearable (a wearable device): a stored data item, known by its uri
// (wear://<node>/<path>).
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {

    Uri getUri();
}
