// Stand-in for the AMap location SDK's listener, written from this app's calls (a Java interface, so Kotlin
// callers may take the fix as nullable or not).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
