/*
 * Builds the field list that UserDataQuery.withBitmoji puts inside its bitmoji braces. Each with
 * call appends a field name led by a space, so calling one twice lists that field twice.
 */
package com.belrorix.loginkit;

public final class BitmojiQuery {
    final String fields;

    private BitmojiQuery(final String fields) {
        this.fields = fields;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final StringBuilder fields = new StringBuilder();

        public Builder withTwoDAvatarUrl() {
            fields.append(" avatar");
            return this;
        }

        public BitmojiQuery build() {
            return new BitmojiQuery(fields.toString());
        }
    }
}
