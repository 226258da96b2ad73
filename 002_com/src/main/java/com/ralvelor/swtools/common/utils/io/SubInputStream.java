/*
 * Exposes a window of length bytes that begins start bytes into another stream. The constructor
 * skips ahead to start, and the stream is wrapped in a BufferedInputStream, which provides mark
 * and reset. position counts the bytes used inside the window, and each read and skip is cut short
 * so it never passes length. mark and reset save and restore position together with the buffered
 * stream's mark.
 */
package com.ralvelor.swtools.common.utils.io;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SubInputStream extends FilterInputStream {
  private long start;
  private long length;
  /**
   * Bytes consumed so far within the window, from 0 up to length.
   */
  private long position;
  private long mark = -1;

  protected SubInputStream(InputStream in) {
    super(in);
  }

  @SuppressWarnings("boxing")
  public SubInputStream(InputStream in, long start, long length) throws IOException {
    super(new BufferedInputStream(in));
    this.start = start;
    this.length = length;

    // Skips on the raw stream before the buffer has read anything. Short skips are repeated; the
    // stream ending first throws.
    long toSkip = this.start;
    while (toSkip > 0) {
      long skipped = in.skip(toSkip);
      if (skipped <= 0) {
        if (in.read() < 0) {
          throw new IllegalStateException("Failed to skip in a stream");
        }
        skipped = 1;
      }
      toSkip -= skipped;
    }
  }

  @Override
  public int available() throws IOException {
    // Reports the bytes left in the window, not what the underlying stream has buffered.
    return ((int) (length - position));
  }

  @Override
  public boolean markSupported() {
    return true;
  }

  @Override
  public int read() throws IOException {
    if (position == length) {
      return -1;
    }
    position++;

    return in.read();
  }

  @Override
  public int read(byte[] buf, int off, int len) throws IOException {
    int len2 = len;
    // With length 10, position 8 and len 5, only 2 bytes are requested; once position reaches 10
    // the method returns -1.
    if (len2 + position > length) {
      len2 = ((int) (length - position));
      if (len2 == 0) {
        return -1;
      }
    }
    int readCnt = in.read(buf, off, len2);
    // A result of -1 from the underlying stream leaves position unchanged.
    if (readCnt > 0) {
      position += readCnt;
    }
    return readCnt;
  }

  @Override
  public int read(byte[] buf) throws IOException {
    return read(buf, 0, buf.length);
  }

  @Override
  public synchronized void reset() throws IOException {
    in.reset();
    position = mark;
  }

  @Override
  public long skip(long n) throws IOException {
    long n2 = n;
    // Limits the skip to the bytes left in the window, and position advances only by the count
    // actually skipped.
    if (n2 + position > length) {
      n2 = length - position;
    }
    long skipped = in.skip(n2);
    position += skipped;
    return skipped;

  }

  @Override
  public synchronized void mark(int readLimit) {
    mark = position;
    in.mark(readLimit);
  }
}
