// Stand-in for Crashlytics (not served by Maven Central), a crash-reporting service: reports
// nothing.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }
}
