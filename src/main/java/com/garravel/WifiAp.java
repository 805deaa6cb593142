/*
 * Holds one access point's BSSID so that scans can be compared by BSSID string.
 */
package com.garravel;

public final class WifiAp
{
    String bssid;

    public WifiAp(String bssid)
    {
        this.bssid = "";
        this.bssid = bssid;
    }
}
