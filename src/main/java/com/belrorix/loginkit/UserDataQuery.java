/*
 * Builder appends field names in call order, and build wraps them in a me selection that getQuery
 * returns.
 */
package com.belrorix.loginkit;

/** A GraphQL query for the signed-in user's fields that its builder asks for. */
public final class UserDataQuery {
    private final String query;

    private UserDataQuery(final String query) {
        this.query = query;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public static final class Builder {
        private final StringBuilder fields = new StringBuilder();

        public Builder withDisplayName() {
            fields.append(" displayName");
            return this;
        }

        public Builder withExternalId() {
            fields.append(" externalId");
            return this;
        }

        public Builder withBitmoji(final BitmojiQuery bitmojiQuery) {
            fields.append(" bitmoji {").append(bitmojiQuery.fields).append(" }");
            return this;
        }

        public UserDataQuery build() {
            // Example: withDisplayName, then withBitmoji of a query built with withTwoDAvatarUrl,
            // gives "{ me { displayName bitmoji { avatar } } }"; with no fields it gives "{ me { }
            // }".
            return new UserDataQuery("{ me {" + fields + " } }");
        }
    }
}
