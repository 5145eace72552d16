/*
 * Three step states; setSnsStepState gives each its own tint color.
 */
package com.ixrevan.sns.internal.core.presentation.widget;

public enum SNSStepState {
    INIT, APPROVED, REJECTED
}
