// Stand-in for play-services-wearable (a wearable device): the watch paired with this phone, the
// one node connected to it. It keeps, in order, the messages sent to it (path and text); it runs
// no app, so it answers none of them.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

public final class PairedWatch implements Node {

    public static final PairedWatch WATCH = new PairedWatch();

    private final List<String[]> mReceived = new ArrayList<>();

    private PairedWatch() {
    }

    @Override
    public String getId() {
        return "watch";
    }

    synchronized void receive(String path, byte[] data) {
        mReceived.add(new String[]{path, new String(data)});
    }

    /** The texts of the messages received on the path, oldest first. */
    public synchronized List<String> received(String path) {
        List<String> texts = new ArrayList<>();
        for (String[] message : mReceived)
            if (message[0].equals(path))
                texts.add(message[1]);
        return texts;
    }
}
