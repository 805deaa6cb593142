/*
 * Holds the last collected CellInfo, initially all Integer.MAX_VALUE, and a last location for cell
 * checks.
 */
package com.garravel;

import android.location.Location;

public final class LastCell
{
    CellInfo lastCell;
    Location lastLocation;
    
    protected LastCell(LocationChangeDetector detector)
    {
        this.lastCell = new CellInfo(null);
    }
}
