/*
 * Tracks daily mobile and Wi-Fi traffic counters against limits, along with an enabled flag, a
 * mobile count, a sample limit and a scan limit, and keeps them in a 22-byte file named
 * data_carrier_status. load builds the store from that file, and applyConfig merges a JSON config,
 * with the limits packed into one "d" integer, and then rewrites the file. The counter getters and
 * setters and canTransfer first call rollPeriod, so a period older than a day starts again from
 * zero. A registered ChangeListener is told when applyConfig receives a "d" value.
 */
package com.garravel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public final class DataUsageStore
{
    private Context context;
    private boolean enabled;
    private int mobileLimit;
    private int wifiLimit;
    private int mobileCount;
    private int sampleLimit;
    private int scanLimit;
    private int mobileUsed;
    private int wifiUsed;
    private long periodStart;
    private ChangeListener listener;

    /**
     * Instances come only from load, which replaces the counters and period start set here.
     */
    private DataUsageStore(Context context)
    {
        this.context = null;
        this.enabled = true;
        this.mobileLimit = 1270;
        this.wifiLimit = 310;
        this.mobileCount = 4;
        this.sampleLimit = 200;
        this.scanLimit = 1;
        this.mobileUsed = 0;
        this.wifiUsed = 0;
        this.periodStart = 0L;
        this.listener = null;
        this.context = context;
    }

    /**
     * Decodes four bytes from offset as a little-endian int, with byte i shifted left by 8*i: the
     * bytes 0x10, 0x27, 0, 0 give 10000.
     */
    private static int readInt(byte[] data, int offset)
    {
        int value = 0;
        int i = 0;
        while (i < 4)
        {
            value |= (data[i + offset] & 0xFF) << (i << 3);
            ++i;
        }
        return value;
    }

    /**
     * Starts from the defaults and overlays the settings from the status file. It restores the
     * counters only if the saved period is still current. A missing file or any read error is
     * swallowed, and the store is returned as built so far.
     */
    protected static DataUsageStore load(Context context)
    {
        DataUsageStore store = new DataUsageStore(context);
        store.mobileUsed = 0;
        store.wifiUsed = 0;
        // Shifts the clock by eight hours and rounds down to a whole day: a shifted time of 1.5
        // days (129600000 ms) gives 86400000.
        store.periodStart = (System.currentTimeMillis() + 28800000L) / 86400000L * 86400000L;

        FileInputStream fis = null;
        try
        {
            String filePath = storageDir(context) + File.separator + "data_carrier_status";
            File file = new File(filePath);
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[32];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
            byte[] data = bos.toByteArray();
            // layout: 6 setting bytes, two 4-byte counters, 8-byte period start
            if (data != null && data.length >= 22)
            {
                store.enabled = data[0] != 0;
                // Limit bytes count units of 10240: a stored 5 gives 5 * 10 << 10 = 51200. Bytes
                // are signed, so only stored values 0 to 127 give non-negative limits.
                store.mobileLimit = data[1] * 10 << 10;
                store.wifiLimit = data[2] * 10 << 10;
                store.mobileCount = data[3];
                store.sampleLimit = data[4] * 10;
                // 31 stands for a scan limit of 1500, the same marker applyConfig writes.
                store.scanLimit = data[5] == 31 ? 1500 : data[5];
                long readStart = readLong(data, 14);
                // Counters are restored only when the saved period began less than a day before
                // today's start. A save from the same day gives a difference of 0 and keeps them;
                // one from yesterday gives exactly 86400000 and leaves them at 0.
                if (store.periodStart - readStart < 86400000L)
                {
                    store.periodStart = readStart;
                    store.mobileUsed = readInt(data, 6);
                    store.wifiUsed = readInt(data, 10);
                }
            }
            bos.close();
        }
        catch (Exception e)
        {
            /* empty */
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                    /* empty */
                }
            }
        }
        return store;
    }

    /**
     * Little-endian encoding, the inverse of readLong: byte i holds bits 8*i to 8*i+7 of the
     * value.
     */
    private static byte[] longToBytes(long value)
    {
        byte[] data = new byte[8];
        int i = 0;
        while (i < 8)
        {
            data[i] = (byte)(int)(255L & value >> (i << 3));
            ++i;
        }
        return data;
    }

    /**
     * Adds each byte shifted by 8*i; the shifted bytes never overlap, so the sum equals a bitwise
     * OR of them.
     */
    private static long readLong(byte[] data, int offset)
    {
        long value = 0L;
        int i = 0;
        while (i < 8)
        {
            value += (long)(data[i + offset] & 0xFF) << (i << 3);
            ++i;
        }
        return value;
    }

    /**
     * Chooses the directory for the status file: StorageUtils2.externalDir unless the process runs
     * as uid 1000, with the app's private files directory as the fallback.
     */
    private static String storageDir(Context context)
    {
        File directory = null;
        // Uid 1000 is Android's system uid; a process running as that uid skips external storage.
        if (android.os.Process.myUid() != 1000)
        {
            directory = StorageUtils2.externalDir(context);
        }
        // Falls back when no external directory was found, or when external storage is not
        // "mounted" and StorageUtils2.isFallbackAllowed() returns true. Because && binds tighter
        // than ||, a null directory always falls back.
        if (!"mounted".equals(Environment.getExternalStorageState()) && StorageUtils2.isFallbackAllowed() || directory == null)
        {
            directory = context.getFilesDir();
        }
        return directory.getPath();
    }

    /**
     * Little-endian, matching readInt; the byte cast keeps only the low eight bits of each shift.
     */
    private static byte[] intToBytes(int value)
    {
        byte[] data = new byte[4];
        int i = 0;
        while (i < 4)
        {
            data[i] = (byte)(value >> (i << 3));
            ++i;
        }
        return data;
    }

    // counters are reset once a day, with the day boundary taken at UTC+8
    private void rollPeriod()
    {
        long now = System.currentTimeMillis() + 28800000L;
        // With the strict >, a shifted time exactly one day after periodStart still counts as the
        // old period, and the reset comes on the next call after that.
        if (now - periodStart > 86400000L)
        {
            // Uses the same round-down formula as load, so both agree on where a period starts.
            periodStart = now / 86400000L * 86400000L;
            mobileUsed = 0;
            wifiUsed = 0;
        }
    }

    /**
     * Rolling first clears a stale period before the value is stored, so the value lands in the
     * current period; negative values are clamped to 0.
     */
    protected final void setMobileUsed(int used)
    {
        rollPeriod();
        mobileUsed = used < 0 ? 0 : used;
    }

    protected final void setListener(ChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Decides from the active network. Wi-Fi is checked against the Wi-Fi counter and limit, and
     * any other connected type against the mobile ones; with nothing connected, only the enabled
     * flag counts. For example, on mobile with mobileUsed 30720 and mobileLimit 30720, the answer
     * is false.
     */
    protected final boolean canTransfer()
    {
        rollPeriod();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return enabled && wifiUsed < wifiLimit;
            }
            return enabled && mobileUsed < mobileLimit;
        }
        return enabled;
    }

    /**
     * Reads the keys "e", "d" and "u" in that order and sets only those present. A parse error or
     * a bad value stops at that key and is swallowed. The whole state is then written to the
     * status file whatever happened above. The result is true only for a nonzero "u" read before
     * any error.
     */
    protected final boolean applyConfig(String config)
    {
        boolean applyNow = false;
        try
        {
            JSONObject json = new JSONObject(config);
            if (json.has("e"))
            {
                enabled = json.getInt("e") != 0;
            }
            if (json.has("d"))
            {
                // "d" packs all limits into bit fields of a single int
                int bits = json.getInt("d");
                // Bits 0-6 give the mobile limit and bits 7-11 the Wi-Fi limit, both in 10240-byte
                // units: d = 0x183 gives 3 for each, so 30720 bytes for each.
                mobileLimit = (bits & 127) * 10 << 10;
                wifiLimit = ((bits & 3968) >> 7) * 10 << 10;
                // Bits 12-18 hold the mobile count.
                mobileCount = (bits & 520192) >> 12;
                // Bits 19-25 give the sample limit in units of 10: 3 gives 30.
                sampleLimit = ((bits & 66584576) >> 19) * 10;
                // Bits 26-30 hold the scan limit, with the all-ones value 31 standing for 1500.
                scanLimit = (bits & 2080374784) >> 26;
                if (scanLimit == 31)
                {
                    scanLimit = 1500;
                }
                // The listener fires only for a "d" update, after every field packed in it has
                // been set.
                if (listener != null)
                {
                    listener.onChanged();
                }
            }
            if (json.has("u"))
            {
                applyNow = json.getInt("u") != 0;
            }
        }
        catch (Exception e)
        {
            /* empty */
        }
        FileOutputStream fos = null;
        try
        {
            // Rolling before the save means a stale day's counters and start are never written
            // back.
            rollPeriod();
            String filePath = storageDir(context) + File.separator + "data_carrier_status";
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            byte[] mobileBytes = intToBytes(mobileUsed);
            byte[] wifiBytes = intToBytes(wifiUsed);
            byte[] periodBytes = longToBytes(periodStart);
            // Packs the layout load reads: limits divided by 10240 (30720 becomes 3), the sample
            // limit divided by 10 and 1500 turned back into 31. Then come the little-endian
            // counters at offsets 6 and 10 and the period start at offset 14.
            byte[] data = new byte[]
            {
                (byte)(enabled ? 1 : 0),
                (byte)(mobileLimit / 10240),
                (byte)(wifiLimit / 10240),
                (byte)mobileCount,
                (byte)(sampleLimit / 10),
                (byte)(scanLimit == 1500 ? 31 : scanLimit),
                mobileBytes[0],
                mobileBytes[1],
                mobileBytes[2],
                mobileBytes[3],
                wifiBytes[0],
                wifiBytes[1],
                wifiBytes[2],
                wifiBytes[3],
                periodBytes[0],
                periodBytes[1],
                periodBytes[2],
                periodBytes[3],
                periodBytes[4],
                periodBytes[5],
                periodBytes[6],
                periodBytes[7]
            };
            fos.write(data);
        }
        catch (Exception e)
        {
            /* empty */
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                    /* empty */
                }
            }
        }
        return applyNow;
    }

    protected final int getMobileCount()
    {
        return mobileCount;
    }

    protected final void setWifiUsed(int used)
    {
        rollPeriod();
        wifiUsed = used < 0 ? 0 : used;
    }

    protected final int getSampleLimit()
    {
        return sampleLimit;
    }

    protected final int getScanLimit()
    {
        return scanLimit;
    }

    /**
     * Rolling before the read makes a stale period report 0 rather than the old count.
     */
    protected final int getMobileUsed()
    {
        rollPeriod();
        return mobileUsed;
    }

    protected final int getWifiUsed()
    {
        rollPeriod();
        return wifiUsed;
    }
}
