// Stand-in for Google Play services' location settings, not served as a jar.
package com.google.android.gms.location

class LocationSettingsStates(val isGpsUsable: Boolean, val isNetworkLocationUsable: Boolean)

class LocationSettingsResponse(val locationSettingsStates: LocationSettingsStates?)
