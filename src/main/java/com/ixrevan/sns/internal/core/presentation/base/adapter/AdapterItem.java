/*
 * Marker type, with no members, for whatever an adapter row shows.
 */
package com.ixrevan.sns.internal.core.presentation.base.adapter;

public interface AdapterItem {
}
