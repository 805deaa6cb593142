/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the target stream in a
 * ProgressOutputStream, so everything the parent class writes passes through that wrapper and
 * updates the listener with a running byte count.
 */
package com.lorbevex.nextapp.custom;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity 
{

	private final ProgressListener progressListener;

	public ProgressMultipartEntity(final ProgressListener progressListener) 
	{
		super();
		this.progressListener = progressListener;
	}

	@Override
	public void writeTo(final OutputStream outputStream) throws IOException 
	{
		super.writeTo(new ProgressOutputStream(this, outputStream,
				progressListener));
	}

}
