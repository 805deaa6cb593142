/*
 * Callback that receives the running total of bytes written so far, not the size of each write.
 */
package com.lorbevex.nextapp.custom;

public interface ProgressListener 
{
    public void onBytesWritten(final long bytesWritten);
}
