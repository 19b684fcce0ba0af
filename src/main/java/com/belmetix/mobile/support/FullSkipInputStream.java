/*
 * Wraps a stream so skip keeps calling the underlying skip until the requested count is reached or
 * a call skips nothing. Asking for 100 when the source skips 40 then 60 returns 100; 40 then 0
 * returns 40.
 */
package com.belmetix.mobile.support;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream inputStream) {
		super(inputStream);
	}
	
	@Override
	public long skip(long skipAmount) throws IOException {
		long amountSkipped = 0;
		while(amountSkipped < skipAmount) {
			long skipped = in.skip(skipAmount - amountSkipped);
			if(skipped == 0) {
				break;
			}
			amountSkipped += skipped;
		}
		return amountSkipped;
	}
}
