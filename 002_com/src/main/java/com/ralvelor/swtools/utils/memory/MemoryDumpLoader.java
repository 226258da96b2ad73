/*
 * Loads memory dump content into IDumpSection blocks. A raw binary stream becomes a single block
 * at a caller-given address. A text stream is parsed line by line into one block per line, then
 * adjacent blocks are merged. Lines are either an address followed by hex data tokens, or S1/S2/S3
 * records. The endianness for every block comes from the registers database, and MemoryBlock
 * rejects anything but "little".
 */
package com.ralvelor.swtools.utils.memory;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.IDumpSection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class MemoryDumpLoader
{
	static Logger LOGGER = LogManager.getLogger( MemoryDumpLoader.class );

	/**
	 * Every read turns the requested address into an array offset as addr minus startAddress, so
	 * an address outside the block ends in an array index exception.
	 */
	static class MemoryBlock implements IDumpSection
	{
		@NonNull
		protected BigInteger startAddress = BigInteger.ZERO;
		protected byte[] data = new byte[ 0 ];
		/**
		 * Kept apart from data.length, but every caller here passes a value equal to the array's
		 * length.
		 */
		protected int length = 0;

		@NonNull
		private String endianInfo;

		public MemoryBlock( @NonNull BigInteger startAddress, byte[] data, int length, @NonNull String endian )
		{
			super();
			this.startAddress = startAddress;
			this.data = data;
			this.length = length;
			checkEndian( endian );
			this.endianInfo = endian;
		}

		@Override
		public @NonNull BigInteger getAddress()
		{
			return this.startAddress;
		}

		@Override
		public int getSize()
		{
			return this.length;
		}

		@Override
		public byte getByte(@NonNull BigInteger addr)
		{
			int offset = addr.subtract( this.startAddress ).intValue();
			return this.data[ offset ];
		}

		@Override
		public int getWord( @NonNull BigInteger addr, @NonNull String endian)
		{
			int offset = addr.subtract( this.startAddress ).intValue();
			checkEndian( endian );
			// Reads low byte first; bytes 0x34 then 0x12 give 0x1234. The 0xFF masks stop negative
			// bytes from sign-extending.
			return (0x000000FF & this.data[ offset   ]) | 
				   (0x000000FF & this.data[ offset+1 ])<<8;			
		}

		@Override
		public long  getLong( @NonNull BigInteger addr, @NonNull String endian)
		{
			int offset = addr.subtract( this.startAddress ).intValue();
			checkEndian( endian );
			// Only the top byte uses a long mask, so a high byte such as 0x80 shifted by 24 stays
			// positive. Bytes 78 56 34 12 give 0x12345678.
			return (0x000000FFL & this.data[ offset+3 ]) <<24 | 
				   (0x000000FF & this.data[ offset+2 ]) <<16 | 
				   (0x000000FF & this.data[ offset+1 ]) << 8 | 
				   (0x000000FF & this.data[ offset+0 ]) <<0;			
		}

		private static void checkEndian(@NonNull String endian)
		{
			// The check is case-sensitive, so only the exact string of LITTLE_ENDIAN passes, both
			// when a block is built and on each multi-byte read.
			if(!endian.equals(LITTLE_ENDIAN))
			{
				// code for few byte swap required if big-endian to be implemented
				throw new IllegalArgumentException("Only little-endian is supported");
			}
		}

		@Override
		public String toString()
		{
			return "MemoryBlock [startAddress=0x" + this.startAddress.toString( 16 ) + //
					", length=0x" + Integer.toHexString( this.length ) + "]";
		}

		@Override
		public @NonNull String getEndian()
		{
			return this.endianInfo;
		}
	}

	@NonNull
	private static final String LITTLE_ENDIAN = "little"; //$NON-NLS-1$
	@NonNull
	static Pattern dataSep = Pattern.compile("[#:\\|]"); //$NON-NLS-1$
	
	public static @NonNull Collection<@NonNull IDumpSection> loadMemoryDumpRaw(@NonNull InputStream source, @NonNull BigInteger startAddress, 
			@NonNull IRegistersDatabaseAPI regDB) throws IOException
	{
		ArrayList<@NonNull IDumpSection> result = new ArrayList<>();
		// The whole stream is held in memory as one block, and no merging is done.
		byte[] data = UtilsFile.readStreamToByteArray( source );
		MemoryBlock block = new MemoryBlock( startAddress, data, data.length, regDB.getEndian() );
		result.add( block );
		
		return result;
	}

	public static  @NonNull Collection<@NonNull IDumpSection> loadMemoryDump(@NonNull InputStream source,
			@NonNull IRegistersDatabaseAPI regDB)
	{
		ArrayList<@NonNull MemoryBlock> result = new ArrayList<>();
		
		// Closing this Scanner also closes the source stream.
		try (Scanner sc = new Scanner(source, StandardCharsets.UTF_8.name() );)
		{
			String line;
		
			while( sc.hasNextLine())
			{
				line = sc.nextLine();
				/*
				 * Processing assumes address value on the first token, operator '#', ':' or '|' on the 2nd token, 
				 * and consecutive hex data values on the following tokens. Tokens separated by spaces.
				 * Data values of size > 2 hex digits are treated BE
				 */
				try (Scanner ws = new Scanner( new StringReader(line));)
				{
					ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
					BigInteger startAddress = null;
					
					// A separator before the address, as in "# 1000 ...", is dropped.
					if (ws.hasNext(dataSep))
						ws.next();  // skip '#' token
	
					String addr = ws.next(); // 1st token
					// A record is one token: type digit, two-digit byte count, address, data, then
					// a checksum that is never read.
					if( addr.startsWith("S")) //$NON-NLS-1$
					{
						/* read SREC records (only S1,S2 & S3 carry data, S0 and S4-S9 are skipped) */
						int index = 1;
						assert addr.length() > index;
						int dataLen = 0;
							
						switch (addr.charAt( index++ ) )
						{
						case '0':
							// Skips the line without adding a block.
							continue;
						case '1':
							// read the header length
							dataLen = parseHexNumber( addr.substring( index, index + 2) ).intValue() - 3; // -2addr_-1chksum
							index += 2;
							// read the address
							startAddress = parseHexNumber( addr.substring( index, index + 4) );
							index += 4;
							break;
						case '2':
							// read the header length
							dataLen = parseHexNumber( addr.substring( index, index + 2) ).intValue() - 4; // -3addr_-1chksum
							index += 2;
							// read the address
							startAddress = parseHexNumber( addr.substring( index, index + 6) );
							index += 6;
							break;
						case '3':
							// read the header length
							dataLen = parseHexNumber( addr.substring( index, index + 2) ).intValue() - 5; // -4addr_-1chksum
							index += 2;
							// read the address
							startAddress = parseHexNumber( addr.substring( index, index + 8) );
							index += 8;
							break;
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							continue;
						default:
							throw new IllegalArgumentException("Unsupported S record"); //$NON-NLS-1$
						}
						
						// Takes exactly dataLen bytes after the address, so the trailing checksum
						// digits are ignored.
						byte[] bytes = getBytesFromHex( addr.substring( index, index + dataLen * 2) );
						try
						{
							bos.write( bytes );
						} catch (IOException ioe)
						{
							LOGGER.log( Level.SEVERE, ioe.getMessage(), ioe );
						}
					}

					else
					{
						// For "0x1000 : 12 3456" the address is 0x1000 and the data is 12 34 56. A
						// multi-digit token is split in text order. A blank line has no token, so
						// ws.next() throws NoSuchElementException.
						startAddress = parseHexNumber(addr);
						if (ws.hasNext(dataSep))
							ws.next();  // skip '#' token

						// Stops at the next separator token, and the rest of the line is ignored.
						while( ws.hasNext() && !ws.hasNext( dataSep ) )
						{
							String data = ws.next();
							byte [] bytes = getBytesFromHex(data);
							try
							{
								bos.write( bytes );
							} catch (IOException ioe)
							{
								LOGGER.log( Level.SEVERE, ioe.getMessage(), ioe );
							}
						}
					}

					byte[] data = bos.toByteArray();
					
					// A line with an address but no data still adds a zero-length block.
					MemoryBlock block = new MemoryBlock(startAddress, data, data.length, regDB.getEndian());
					result.add(block);
				}
			}
		}
		
		return joinMemoryBlocks(result, regDB.getEndian());
	}

	/**
	 * Merges only neighbours in list order, when one block ends exactly where the next starts.
	 * Blocks at 0x100 (16 bytes) and 0x110 (8 bytes) become one 24-byte block at 0x100. Unsorted
	 * or overlapping blocks stay separate.
	 */
	private static @NonNull Collection<@NonNull IDumpSection> joinMemoryBlocks(@NonNull List<@NonNull MemoryBlock> blocks, @NonNull String endian)
	{
		ArrayList<@NonNull IDumpSection> result = new ArrayList<>();
		
		MemoryBlock[] blockArr = blocks.toArray(new MemoryBlock[0]);
		for (int i = 0; i < blockArr.length; i++)
		{
			int j = i;
			int mergedSize = blockArr[i].getSize();

			while ((j < (blockArr.length - 1))
					&& (blockArr[j].getAddress().add(BigInteger.valueOf(blockArr[j].getSize())))
							.equals(blockArr[j + 1].getAddress()))
			{
				// Blocks can be merged
				mergedSize += blockArr[++j].getSize();
			}
			
			// A run of one keeps the original block instead of copying it.
			if (i != j)
			{
				byte[] data = new byte[mergedSize];
				int offset = 0;
				for (int k = i; k <= j; k++)
				{
					System.arraycopy(blockArr[k].data, 0, data, offset, blockArr[k].getSize());
					offset += blockArr[k].getSize();
				}
				result.add(new MemoryBlock(blockArr[i].getAddress(), data, mergedSize, endian));
			}
			else
			{
				result.add(blockArr[i]);
			}
			// With the loop's increment, this resumes just after the merged run.
			i = j;
		}
		
		return result;
	}

	private static byte @NonNull [] getBytesFromHex(@NonNull String hexdata)
	{
		hexdata = cleanHexNumber(hexdata);
		// An odd digit count drops the last digit: "ABC" yields the single byte 0xAB.
		byte[] bytes = new byte[hexdata.length() / 2];
		for(int i=0;i< bytes.length;i++)
		{
			bytes[i] = (byte) (Integer.parseInt(hexdata.substring(i*2, i*2+2), 16) & 0xFF);
		}
		
		return bytes;
	}

	/**
	 * Strips a "0x" or "$" prefix, an "h" suffix and all underscores, so "$1F" and "1Fh" both
	 * become "1F".
	 */
	private static @NonNull String cleanHexNumber(@NonNull String number)
	{
		if(number.startsWith("0x")) //$NON-NLS-1$
			number = number.substring( 2 );
		else if(number.startsWith("$")) //$NON-NLS-1$
			number = number.substring( 1 );
		
		if(number.endsWith( "h" )) //$NON-NLS-1$
			number = number.substring( 0, number.length()-1 );
		
		number = number.replace( "_", "" );  // replace eventual 0x00_00_00_00 number representation
		return number;
	}

	private static @NonNull BigInteger parseHexNumber(@NonNull String number)
	{
		// Text that is not hex after cleaning makes BigInteger throw NumberFormatException, which
		// ends the whole text load.
		return new BigInteger(cleanHexNumber(number), 16);
	}

}
