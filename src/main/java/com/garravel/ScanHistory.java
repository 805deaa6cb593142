/*
 * Holds the BSSIDs of the last collected Wi-Fi scan, initially empty, and a last location for
 * Wi-Fi checks.
 */
package com.garravel;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class ScanHistory
{
    List<WifiAp> bssids;
    Location lastLocation;
    
    protected ScanHistory(LocationChangeDetector detector)
    {
        this.bssids = new ArrayList<WifiAp>();
    }
}
