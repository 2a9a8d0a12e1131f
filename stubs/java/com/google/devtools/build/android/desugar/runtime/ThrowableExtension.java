// Stand-in for desugar's ThrowableExtension (not a library: the desugar tool injects it into
// builds for old Android versions): prints the stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
