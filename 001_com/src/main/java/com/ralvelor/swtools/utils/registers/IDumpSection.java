package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigInteger;

/**
 * One contiguous memory block of getSize bytes starting at getAddress. getByte returns a signed
 * byte, so callers must mask or sign-handle it.
 */
public interface IDumpSection {

	/**
	 * @return the segment address
	 */
	@NonNull
	BigInteger getAddress();

	/**
	 * @return the segment size. NOTE: segment source data must be at least getSize() bytes long.
	 */
	int getSize();

	/**
	 * @param addr
	 *            address of the byte expressed as BigInteger
	 * @return the octet of segment data at address addr
	 */
	byte getByte(@NonNull BigInteger addr);

	/**
	 * Reads one word from address addr
	 * 
	 * @param addr
	 *            address of a word expressed as BigInteger
	 * @param endian
	 *            byte order
	 * @return the word composed of two bytes (fisrt byte in the array at location addr)
	 */
	int getWord(@NonNull BigInteger addr, @NonNull String endian);

	/**
	 * Reads one dword from address addr
	 * 
	 * @param addr
	 *            address of a dword expressed as BigInteger
	 * @param endian
	 *            - byte order
	 * @return the word composed of four bytes (fisrt byte in the array at location addr)
	 */
	long getLong(@NonNull BigInteger addr, @NonNull String endian);

	/**
	 * 
	 * @return the byte order, String value from IRegistersDatabaseAPI
	 */
	@NonNull
	String getEndian();
}
