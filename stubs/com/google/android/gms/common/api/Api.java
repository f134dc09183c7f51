/*
 * Stand-in for Google Play services (not served here in full, see README): an API a client can use.
 */
package com.google.android.gms.common.api;

public final class Api {
}
