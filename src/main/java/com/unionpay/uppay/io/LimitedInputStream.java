/*
 * Caps how many bytes can be read through a wrapped stream, counting bytes since the last
 * resetCount; a limit of 0 turns the cap off. Both read overloads check count against limit, and
 * read(byte[]) reaches the ranged read through FilterInputStream, so it is capped too. While a
 * limit is set, available reports the limit itself.
 */
package com.unionpay.uppay.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Maximum number of bytes that may be read; 0 means no limit.
     */
    private int limit;
    /**
     * Number of bytes read since the last reset.
     */
    private int count;

    public LimitedInputStream(InputStream is) {
        super(is);
        limit = 0;
        count = 0;
    }

	public final void resetCount() {
        count = 0;
    }

	public final void setLimit(int limit) {
        this.limit = limit;
    }

	public final int available() throws IOException {
		if (limit == 0) {
			return super.available();
		}
		return limit;
	}

	public final int readInt() throws IOException {
        byte[] b = new byte[4];
        read(b);
        // Big-endian: bytes 01 02 03 04 give 0x01020304; masking with 255 keeps negative bytes
        // from sign-extending.
        return (b[0] & 255) << 24 | (b[1] & 255) << 16 | (b[2] & 255) << 8
                | b[3] & 255;
    }

	public final int read() throws IOException {
        if (limit == 0) {
            return super.read();
        } else if (count >= limit) {
            return -1;
        } else {
			int x = super.read();
			if (x != -1) {
				count++;
			}
        	return x;
        }
    }

	public final int read(byte[] buffer) throws IOException {
		return super.read(buffer);
    }

	public final int read(byte[] buffer, int offset, int offset2) throws IOException {
		if (limit == 0) {
			return super.read(buffer, offset, offset2);
		} else if (count >= limit) {
			return -1;
        } else {
			// Shrinks the request to what remains: with limit 10 and count 7, asking for 8 reads
			// at most 3 bytes.
			int i = super.read(buffer, offset, offset2 > limit - count ? limit - count : offset2);
			count += i;
			return i;
        }
    }
}
