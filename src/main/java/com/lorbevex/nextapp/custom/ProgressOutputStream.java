/*
 * Output stream wrapper that counts the bytes passed on to the underlying stream. After each write
 * it reports the running total to a ProgressListener.
 */
package com.lorbevex.nextapp.custom;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream 
{

	final ProgressMultipartEntity owner;
	private final ProgressListener listener;
	/**
	 * The count accumulates over all writes on this stream and starts at zero for each new stream.
	 */
	private long bytesWritten;

	public ProgressOutputStream(ProgressMultipartEntity progressMultipartEntity, final OutputStream outputStream, final ProgressListener listener) 
	{
		super(outputStream);
		owner = progressMultipartEntity;
		this.listener = listener;
		bytesWritten = 0;
	}

	@Override
	public void write(final int b) throws IOException 
	{
		out.write(b);
		bytesWritten += 1;
		listener.onBytesWritten(bytesWritten);
	}

	@Override
	public void write(final byte[] b, final int off, final int len)
			throws IOException 
	{
		// Writes the whole slice in one call rather than one byte at a time, as FilterOutputStream
		// does by default, then adds len. For example, a running total of 0 followed by a
		// 4096-byte write reports 4096.
		out.write(b, off, len);
		bytesWritten += len;
		listener.onBytesWritten(bytesWritten);
	}
}
