/*
 * Builder collects key-value pairs in a JSONObject and freezes them as JSON text in an immutable
 * SnapLensLaunchData; SnapLensContent sends that text as an intent extra. A repeated key keeps the
 * last value put.
 */
package com.belrorix.creativekit.media;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data for a lens at its launch, kept as the JSON text that the companion app reads. */
public class SnapLensLaunchData {
    private final String json;

    SnapLensLaunchData(final String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }

    public static class Builder {
        private final JSONObject data = new JSONObject();

        public Builder addStringKeyPair(final String key, final String value) {
            return put(key, value);
        }

        public Builder addNumberKeyPair(final String key, final Number value) {
            return put(key, value);
        }

        public Builder addStringArrayKeyPair(final String key, final String[] values) {
            // Arrays become JSON arrays in element order, so {"a", "b"} becomes ["a","b"].
            return put(key, new JSONArray(Arrays.asList(values)));
        }

        public Builder addNumberArrayKeyPair(final String key, final Number[] values) {
            return put(key, new JSONArray(Arrays.asList(values)));
        }

        public SnapLensLaunchData build() {
            // Each build takes a snapshot of the pairs, so the builder can keep adding for a later
            // build.
            return new SnapLensLaunchData(data.toString());
        }

        private Builder put(final String key, final Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                // JSONObject rejects values such as a NaN number with a checked exception, which
                // reaches the caller as IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
