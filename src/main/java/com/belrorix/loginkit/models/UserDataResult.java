/*
 * Getters only: nothing in these classes sets a field, so any level left unfilled reads as null,
 * and callers must check data, me and bitmoji in turn.
 */
package com.belrorix.loginkit.models;

/** The GraphQL answer for the signed-in user; field names match the query. */
public class UserDataResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private MeData me;

        public MeData getMeData() {
            return me;
        }
    }

    public static class MeData {
        private String externalId;
        private String displayName;
        private BitmojiData bitmoji;

        public String getExternalId() {
            return externalId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public BitmojiData getBitmojiData() {
            return bitmoji;
        }
    }

    public static class BitmojiData {
        private String avatar;

        /**
         * Returns the avatar field, which BitmojiQuery.withTwoDAvatarUrl requests.
         */
        public String getTwoDAvatarUrl() {
            return avatar;
        }
    }
}
