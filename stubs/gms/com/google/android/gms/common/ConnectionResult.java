/*
 * Stand-in for Google Play services' ConnectionResult, which no registry here serves.
 * The stand-in LocationClient always connects, so no result is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
