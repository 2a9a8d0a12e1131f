package com.fenvarix.mysalon;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads an RSS feed on a thread of its own and keeps the description of its first item (the
 * channel's description when it has no item). parsingComplete stays true while the feed is being
 * read and turns false when the reading ends, whether it succeeded or not.
 */
public class HandleXML {

    private final String url;
    private String description = "";
    public volatile boolean parsingComplete = true;

    public HandleXML(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void fetchXML() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    try {
                        parse(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parsingComplete = false;
            }
        }).start();
    }

    private void parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                inItem = true;
            } else if (event == XmlPullParser.START_TAG && "description".equals(parser.getName())) {
                description = parser.nextText().trim();
                if (inItem) {
                    return;
                }
            }
        }
    }
}
