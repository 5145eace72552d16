/*
 * Request body pairing query text with its variables map, both kept as given.
 */
package com.belrorix.loginkit.internal;

import java.util.Map;

public class MeDataRequest {
    final String query;
    final Map<String, Object> variables;

    MeDataRequest(final String query, final Map<String, Object> variables) {
        this.query = query;
        this.variables = variables;
    }
}
