// Stand-in for the ad SDK's initialisation listener; the stand-in never calls it, so it declares
// nothing.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
}
