/*
 * Captures the ids of a serving cell from an Android CellLocation: cell id and location area code
 * for GSM, or base station, network and system ids for CDMA. LocationChangeDetector compares all
 * five fields to tell whether the cell changed.
 */
package com.garravel;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class CellInfo
{
    int systemId;
    int networkId;
    int baseStationId;
    int lac;
    int cid;

    CellInfo(CellLocation cellLoc)
    {
        // Integer.MAX_VALUE marks ids the location type does not supply; a null or any other
        // location type leaves all five fields at it.
        this.systemId = Integer.MAX_VALUE;
        this.networkId = Integer.MAX_VALUE;
        this.baseStationId = Integer.MAX_VALUE;
        this.lac = Integer.MAX_VALUE;
        this.cid = Integer.MAX_VALUE;

        if (cellLoc != null)
        {
            if (cellLoc instanceof GsmCellLocation)
            {
                GsmCellLocation gsmLoc = (GsmCellLocation) cellLoc;
                this.cid = gsmLoc.getCid();
                this.lac = gsmLoc.getLac();
            }
            else if (cellLoc instanceof CdmaCellLocation)
            {
                CdmaCellLocation cdmaLoc = (CdmaCellLocation) cellLoc;
                this.baseStationId = cdmaLoc.getBaseStationId();
                this.networkId = cdmaLoc.getNetworkId();
                this.systemId = cdmaLoc.getSystemId();
            }
        }
    }
}
