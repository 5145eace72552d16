/*
 * Options for the authorize request; profileLinkEnabled becomes its profile_link query parameter.
 */
package com.belrorix.corekit.models;

public class SnapKitFeatureOptions {
    public boolean profileLinkEnabled;
}
