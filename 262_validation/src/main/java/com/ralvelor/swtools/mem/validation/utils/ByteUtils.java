package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ByteUtils {

	private ByteUtils() {
		// Hide the default constructor
	}

	/**
	 * Reverses the byte order inside each wordSize-byte word. Input whose length is not a multiple
	 * of wordSize is first zero-padded at the end, so 5 bytes with wordSize 4 become 8 and give
	 * {b3,b2,b1,b0,0,0,0,b4}.
	 */
	public static byte[] swap(byte[] data, int wordSize) {
		// Returns the caller's own array, not a copy.
		if (wordSize == 1 ) return data;
		int rem = data.length % wordSize;
		if ( rem != 0) {
			 byte[] datas = new byte[data.length + (wordSize - rem)];
			 System.arraycopy(data, 0, datas, 0, data.length);
			 data = datas;
		}
		
		byte[] result = new byte[data.length];
		int iters = data.length / wordSize;
		
		int resultIndex = 0;
		for (int i=0; i<iters; i++) {
			int base = i * wordSize;
			for (int j=wordSize-1; j>=0; j--) {
				result[resultIndex++] = data[base + j];
			}
		}

		return result;
	}
	
	/**
	 * Accepts bytes 32..126 plus whitespace. Bytes above 127 are negative in Java and fail here.
	 * An empty array gives true.
	 */
	public static boolean isAscii(byte[] data) {
		for (byte b:data) {
			if ((b < 32 || b > 126) && !Character.isWhitespace(b)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Split data into blocks of maximum maxChunkSize length. Each block has power
	 * of 2 length. In case of remaining data with length less than the precedent
	 * block, then arrange for the last remaining block to fit in.<br>
	 * Example: <code>data.length</code> = 12 and maxChunkSize=8 gives 2 chunks: the
	 * first of 8 and the second of 4 bytes.
	 * The algorithm will take chunk by chunk, check if it would fit starting with
	 * maxChunkSize, if not, divide it by 2 and retry till the data gets consumed
	 * completely.
	 *
	 * @param data          The data to be split in chunks
	 * @param maxChunkSize  The maximum chunk size
	 *
	 * @return array of chunks.
	 */
	public static byte[][] splitIntoPowersOf2Chunks(byte[] data, int maxChunkSize) {
		int i = 0;
		int chunkSize = maxChunkSize;
		List<byte[]> chunks = new ArrayList<>();
		while (i < data.length) {
			// chunkSize only ever shrinks. So 13 bytes with maxChunkSize 8 give chunks of 8, 4 and
			// 1. Every chunk is a power of two only if maxChunkSize is one.
			if ( (i + chunkSize) <= data.length ) {
				chunks.add(Arrays.copyOfRange(data, i, i + chunkSize));
				i += chunkSize;
			} else {
				assert chunkSize >= 2;
				chunkSize /= 2;
			}
		}
		return chunks.toArray(new byte[chunks.size()][]);
	}
	
	
	/**
	 * Reverse bytes from the array chunk by chunk, up to the given offset
	 * 
	 * @param bytes the bytes
	 * @param chunkSize to be processed
	 * @param offsetCrcNotSwapped end offset of the reversed zone
	 */
	public static void reverse(byte @Nullable[] bytes, @Nullable MutableInteger chunkSize, @Nullable MutableInteger offsetCrcNotSwapped) {
		if (bytes == null || chunkSize == null) {
			return;
		}
		
		if (offsetCrcNotSwapped != null) {
			int chunkLength = chunkSize.get();
			
			// Only the first offset bytes are reversed. For offset 10 and chunk 4, the ranges are
			// [0..3], [4..7] and [8..9], and bytes from index 10 stay in place.
			int chunks = (int) Math.ceil((double) offsetCrcNotSwapped.get()/ chunkLength);
			
			for(int i = 0; i < chunks; i++) {
				reverseChunk(bytes, i * chunkLength, Math.min(offsetCrcNotSwapped.get() - 1, (i + 1) * chunkLength - 1));
			}
		} else {
			reverse(bytes, chunkSize); // if the crcNotSwapped zone is null we reverse all the bytes
		}
	}
	
	/**
	 * Reverse bytes from the array chunk by chunk
	 * 
	 * @param bytes the bytes
	 * @param chunkSize to be processed
	 */
	public static void reverse(byte @Nullable[] bytes, @Nullable MutableInteger chunkSize) {
		if (bytes == null || chunkSize == null) {
			return;
		}
		
		int chunkLength = chunkSize.get();

		// The last chunk may be shorter and is reversed on its own. Length 10 with chunk 4 gives
		// [0..3], [4..7] and [8..9].
		int chunks = (int) Math.ceil((double) bytes.length/chunkLength);

		for(int i = 0; i < chunks; i++) {
			reverseChunk(bytes, i * chunkLength, Math.min(bytes.length - 1, (i + 1) * chunkLength - 1));
		}
	}
	
	/**
	 * Reverse bytes from the array and delimited by min and max index
	 * 
	 * @param bytes the bytes
	 * @param minIdx index of reverse start position
	 * @param maxIdx index of reverse end position
	 * 
	 */
	public static void reverseChunk(byte[] bytes, int minIdx, int maxIdx) {
		// Works in place with inclusive bounds; nothing changes when maxIdx <= minIdx.
		byte temp;
	    while (maxIdx > minIdx) {
	        temp = bytes[maxIdx];
	        bytes[maxIdx] = bytes[minIdx];
	        bytes[minIdx] = temp;
	        maxIdx--;
	        minIdx++;
	    }
	}
}
