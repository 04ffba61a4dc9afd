// Stand-in for Google Play services' API handle (part of the Google sign-in stand-in, plain): see auth.api.Auth.
package com.google.android.gms.common.api;

public final class Api<O> {
}
