/*
 * Decides whether the current cell or Wi-Fi scan from a SignalSource should be collected,
 * comparing it with the last collected one held in LastCell or ScanHistory. A reading counts as
 * new when its state object has no last location, or when the given location is farther than a
 * metre threshold from that location. Otherwise it counts as new when any of the five cell ids
 * differs, or when the BSSID overlap falls below the similarity threshold. When the answer is
 * true, the new cell or BSSID list replaces the stored one. The thresholds are static and shared
 * by every instance.
 */
package com.garravel;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.telephony.CellLocation;

import java.util.List;

public final class LocationChangeDetector
{
    /**
     * Metres moved from the last Wi-Fi location that make a scan new without comparing BSSIDs;
     * setMinWifiMove changes it for all instances.
     */
    private static int minWifiMove = 10;
    /**
     * The cell counterpart of minWifiMove, used by cellChanged and changed by setMinCellMove.
     */
    private static int minCellMove = 100;
    /**
     * With 0.5, twice the shared BSSIDs must reach half the combined size of the two scans.
     */
    private static float wifiSimilarity = 0.5F;
    protected ScanHistory wifiState;
    protected LastCell cellState;
    private SignalSource source;

    protected LocationChangeDetector(SignalSource signalSource)
    {
        this.wifiState = new ScanHistory(this);
        this.cellState = new LastCell(this);
        this.source = signalSource;
    }

    protected static void reset()
    {
    }

    protected static void setMinWifiMove(int meters)
    {
        minWifiMove = meters;
    }

    protected static void setMinCellMove(int meters)
    {
        minCellMove = meters;
    }

    /**
     * Uses entry 1 of the source's cell list as the current cell. A null list, a null location or
     * fewer than two entries returns false without touching lastCell.
     */
    protected final boolean cellChanged(Location location)
    {
        boolean collectNew = false;
        if (source != null)
        {
            List<CellLocation> cells = source.cellInfos();
            boolean shouldCollect = false;
            if (cells != null && location != null)
            {
                String logInfo = "cell.list.size: " + cells.size();
                CellInfo newCell = null;
                if (cells.size() >= 2)
                {
                    CellLocation cellLoc = cells.get(1);
                    newCell = new CellInfo(cellLoc);
                    if (cellState.lastLocation == null)
                    {
                        shouldCollect = true;
                    }
                    else
                    {
                        // Moving more than minCellMove metres from the last location collects at
                        // once; otherwise the cell is new only if one of its five ids differs.
                        shouldCollect = location.distanceTo(cellState.lastLocation) > minCellMove;
                        if (!shouldCollect)
                        {
                            boolean sameCell = newCell.cid == cellState.lastCell.cid
                                    && newCell.lac == cellState.lastCell.lac
                                    && newCell.baseStationId == cellState.lastCell.baseStationId
                                    && newCell.networkId == cellState.lastCell.networkId
                                    && newCell.systemId == cellState.lastCell.systemId;
                            shouldCollect = !sameCell;
                        }
                        logInfo = "collect cell?: " + shouldCollect;
                    }
                }
                if (shouldCollect)
                {
                    // Only a collected cell replaces lastCell, so later checks compare against the
                    // last collected cell rather than the last one seen.
                    cellState.lastCell = newCell;
                }
                collectNew = shouldCollect;
            }
        }
        return collectNew;
    }

    /**
     * Uses entry 1 of the source's scan list as the current scan. When the result is true,
     * wifiState.bssids is rebuilt from that scan's BSSIDs; otherwise the list is left as it is.
     */
    protected final boolean wifiChanged(Location location)
    {
        boolean shouldUpdate = false;
        if (source != null)
        {
            List<List<ScanResult>> wifiScans = source.wifiScans();
            boolean isSimilar = false;
            List<ScanResult> currentScan = null;
            if (wifiScans.size() >= 2)
            {
                currentScan = wifiScans.get(1);
                if (wifiState.lastLocation == null)
                {
                    shouldUpdate = true;
                }
                else if (currentScan != null && currentScan.size() > 0)
                {
                    shouldUpdate = location.distanceTo(wifiState.lastLocation) > minWifiMove;
                    if (!shouldUpdate)
                    {
                        List<WifiAp> lastAps = wifiState.bssids;
                        float similarityThreshold = wifiSimilarity;
                        if (currentScan != null && lastAps != null)
                        {
                            isSimilar = isSimilar(currentScan, lastAps, similarityThreshold);
                        }
                        shouldUpdate = !isSimilar;
                    }
                }
            }
            if (shouldUpdate)
            {
                // The list is cleared before refilling so it reflects only this scan; with no last
                // location and a null scan, it ends up empty.
                wifiState.bssids.clear();
                int size = currentScan == null ? 0 : currentScan.size();
                int i = 0;
                while (i < size)
                {
                    ScanResult scanResult = currentScan.get(i);
                    WifiAp ap = new WifiAp(scanResult.BSSID);
                    wifiState.bssids.add(ap);
                    ++i;
                }
            }
            isSimilar = shouldUpdate;
            return isSimilar;
        }
        return false;
    }

    // two scans are similar when twice the shared BSSIDs reach the threshold share of all entries
    private static boolean isSimilar(List<ScanResult> currentScan, List<WifiAp> lastAps, float threshold)
    {
        int currentSize = currentScan.size();
        int lastSize = lastAps.size();
        float total = currentSize + lastSize;
        // Two empty lists count as similar; exactly one empty list does not.
        if (currentSize == 0 && lastSize == 0)
        {
            return true;
        }
        if (currentSize == 0 || lastSize == 0)
        {
            return false;
        }
        int matches = 0;
        int i = 0;
        // Counts the current BSSIDs that appear in the last list. The break counts each current
        // entry at most once, and null BSSIDs never match.
        while (i < currentSize)
        {
            String bssid = currentScan.get(i).BSSID;
            if (bssid != null)
            {
                int j = 0;
                while (j < lastSize)
                {
                    if (bssid.equals(lastAps.get(j).bssid))
                    {
                        matches++;
                        break;
                    }
                    ++j;
                }
            }
            ++i;
        }
        // Example with threshold 0.5: 4 current and 6 last entries sharing 3 give 6 >= 5, so the
        // scans are similar. With 2 shared, 4 < 5 and they differ.
        return matches << 1 >= total * threshold;
    }
}
