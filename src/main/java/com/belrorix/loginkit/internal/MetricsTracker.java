/*
 * Writes events and latencies as debug log lines; for example, 120 gives "latency 120 ms".
 */
package com.belrorix.loginkit.internal;

import android.util.Log;

class MetricsTracker {
    private static final String TAG = "LoginKitMetrics";

    void recordEvent(final String name) {
        Log.d(TAG, name);
    }

    void recordLatency(final long latencyMillis) {
        Log.d(TAG, "latency " + latencyMillis + " ms");
    }
}
