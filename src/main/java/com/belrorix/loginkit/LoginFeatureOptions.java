/*
 * Sign-in options a caller passes to SnapLogin's buttons and grants.
 */
package com.belrorix.loginkit;

public class LoginFeatureOptions {
    public boolean profileLinkEnabled;
}
