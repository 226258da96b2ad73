/*
 * Computes a 32-bit table-driven CRC over a byte array, taking bits most significant first. A
 * static initializer fills a 256-entry int table once, when the class loads. The single static
 * method then folds each input byte into a running register. For each byte it XORs the byte into
 * the register's top byte, uses that top byte as the table index, shifts the register left eight
 * bits and XORs in the table entry. There is no instance state, and the table is only read after
 * initialization, so calls need no ordering.
 */
package com.ralvelor.swtools.bootimage.utils;

/**
 * Custom CRC32C class to calculate crc
 */
public class CustomCRC32C {

	/**
	 * CRC32C polynomial 0x1EDC6F41
	 */
	private static final int[] lookUpTable = new int[256];
	static {
		// Entries 1 through 255 are set here. Entry 0 keeps Java's default of 0, so a step whose
		// index byte is zero only shifts the register left by eight bits.
		lookUpTable[1] = 517762881;
		lookUpTable[2] = 1035525762;
		lookUpTable[3] = 593801667;
		lookUpTable[4] = 2071051524;
		lookUpTable[5] = 1705890373;
		lookUpTable[6] = 1187603334;
		lookUpTable[7] = 1477774535;
		lookUpTable[8] = -152864248;
		lookUpTable[9] = -398518967;
		lookUpTable[10] = -883186550;
		lookUpTable[11] = -712520757;
		lookUpTable[12] = -1919760628;
		lookUpTable[13] = -1823561651;
		lookUpTable[14] = -1339418226;
		lookUpTable[15] = -1359579441;
		lookUpTable[16] = -216360111;
		lookUpTable[17] = -305728496;
		lookUpTable[18] = -828226093;
		lookUpTable[19] = -797037934;
		lookUpTable[20] = -2006243755;
		lookUpTable[21] = -1766373100;
		lookUpTable[22] = -1244399401;
		lookUpTable[23] = -1425041514;
		lookUpTable[24] = 100262233;
		lookUpTable[25] = 455446040;
		lookUpTable[26] = 943800283;
		lookUpTable[27] = 647843994;
		lookUpTable[28] = 2122865757;
		lookUpTable[29] = 1616130844;
		lookUpTable[30] = 1127252703;
		lookUpTable[31] = 1575808414;
		lookUpTable[32] = -118924829;
		lookUpTable[33] = -432720222;
		lookUpTable[34] = -984512671;
		lookUpTable[35] = -611456992;
		lookUpTable[36] = -2087131929;
		lookUpTable[37] = -1656452186;
		lookUpTable[38] = -1105184155;
		lookUpTable[39] = -1594075868;
		lookUpTable[40] = 235545579;
		lookUpTable[41] = 282479786;
		lookUpTable[42] = 867368297;
		lookUpTable[43] = 762221096;
		lookUpTable[44] = 1971035887;
		lookUpTable[45] = 1806168494;
		lookUpTable[46] = 1220755565;
		lookUpTable[47] = 1444884268;
		lookUpTable[48] = 200524466;
		lookUpTable[49] = 355446259;
		lookUpTable[50] = 910892080;
		lookUpTable[51] = 681014129;
		lookUpTable[52] = 1887600566;
		lookUpTable[53] = 1851658487;
		lookUpTable[54] = 1295687988;
		lookUpTable[55] = 1407635061;
		lookUpTable[56] = -49235782;
		lookUpTable[57] = -473114629;
		lookUpTable[58] = -1062705608;
		lookUpTable[59] = -562820743;
		lookUpTable[60] = -2040461890;
		lookUpTable[61] = -1732416769;
		lookUpTable[62] = -1143350468;
		lookUpTable[63] = -1526352771;
		lookUpTable[64] = -284238713;
		lookUpTable[65] = -237849658;
		lookUpTable[66] = -759823867;
		lookUpTable[67] = -865440444;
		lookUpTable[68] = -1803591293;
		lookUpTable[69] = -1969025342;
		lookUpTable[70] = -1446527231;
		lookUpTable[71] = -1222913984;
		lookUpTable[72] = 435005071;
		lookUpTable[73] = 120703438;
		lookUpTable[74] = 609581069;
		lookUpTable[75] = 982062924;
		lookUpTable[76] = 1654397835;
		lookUpTable[77] = 2084598986;
		lookUpTable[78] = 1596245257;
		lookUpTable[79] = 1106815560;
		lookUpTable[80] = 471091158;
		lookUpTable[81] = 46672023;
		lookUpTable[82] = 564959572;
		lookUpTable[83] = 1064367637;
		lookUpTable[84] = 1734736594;
		lookUpTable[85] = 2042205587;
		lookUpTable[86] = 1524442192;
		lookUpTable[87] = 1140935441;
		lookUpTable[88] = -352895522;
		lookUpTable[89] = -198487393;
		lookUpTable[90] = -682630308;
		lookUpTable[91] = -913077219;
		lookUpTable[92] = -1853456166;
		lookUpTable[93] = -1889865829;
		lookUpTable[94] = -1405198760;
		lookUpTable[95] = -1293799143;
		lookUpTable[96] = 401048932;
		lookUpTable[97] = 154921509;
		lookUpTable[98] = 710892518;
		lookUpTable[99] = 881013927;
		lookUpTable[100] = 1821784160;
		lookUpTable[101] = 1917474593;
		lookUpTable[102] = 1362028258;
		lookUpTable[103] = 1341295011;
		lookUpTable[104] = -519766164;
		lookUpTable[105] = -2584531;
		lookUpTable[106] = -591650322;
		lookUpTable[107] = -1033875793;
		lookUpTable[108] = -1703591320;
		lookUpTable[109] = -2069287639;
		lookUpTable[110] = -1479697174;
		lookUpTable[111] = -1190005845;
		lookUpTable[112] = -453173707;
		lookUpTable[113] = -98471564;
		lookUpTable[114] = -649740105;
		lookUpTable[115] = -946229258;
		lookUpTable[116] = -1618173135;
		lookUpTable[117] = -2125411216;
		lookUpTable[118] = -1573618253;
		lookUpTable[119] = -1125641486;
		lookUpTable[120] = 303981629;
		lookUpTable[121] = 214043516;
		lookUpTable[122] = 799455935;
		lookUpTable[123] = 830133758;
		lookUpTable[124] = 1768937785;
		lookUpTable[125] = 2008266360;
		lookUpTable[126] = 1423378363;
		lookUpTable[127] = 1242261754;
		lookUpTable[128] = -1061038513;
		lookUpTable[129] = -568477426;
		lookUpTable[130] = -42399539;
		lookUpTable[131] = -475699316;
		lookUpTable[132] = -1146066101;
		lookUpTable[133] = -1519647734;
		lookUpTable[134] = -2046249527;
		lookUpTable[135] = -1730880888;
		lookUpTable[136] = 908241991;
		lookUpTable[137] = 687784710;
		lookUpTable[138] = 194671301;
		lookUpTable[139] = 356916612;
		lookUpTable[140] = 1297289539;
		lookUpTable[141] = 1401912834;
		lookUpTable[142] = 1894502337;
		lookUpTable[143] = 1849139328;
		lookUpTable[144] = 870010142;
		lookUpTable[145] = 755442271;
		lookUpTable[146] = 241406876;
		lookUpTable[147] = 281017565;
		lookUpTable[148] = 1219162138;
		lookUpTable[149] = 1450614619;
		lookUpTable[150] = 1964125848;
		lookUpTable[151] = 1808679385;
		lookUpTable[152] = -986171626;
		lookUpTable[153] = -605792169;
		lookUpTable[154] = -125769324;
		lookUpTable[155] = -430143787;
		lookUpTable[156] = -1102476782;
		lookUpTable[157] = -1600789165;
		lookUpTable[158] = -2081336176;
		lookUpTable[159] = -1657979951;
		lookUpTable[160] = 942182316;
		lookUpTable[161] = 653582573;
		lookUpTable[162] = 93344046;
		lookUpTable[163] = 457981551;
		lookUpTable[164] = 1129919144;
		lookUpTable[165] = 1569021417;
		lookUpTable[166] = 2128735274;
		lookUpTable[167] = 1614644075;
		lookUpTable[168] = -825494108;
		lookUpTable[169] = -803759387;
		lookUpTable[170] = -210556122;
		lookUpTable[171] = -307280793;
		lookUpTable[172] = -1246082912;
		lookUpTable[173] = -1419368479;
		lookUpTable[174] = -2013096414;
		lookUpTable[175] = -1763772061;
		lookUpTable[176] = -885910275;
		lookUpTable[177] = -705791044;
		lookUpTable[178] = -158676353;
		lookUpTable[179] = -396974786;
		lookUpTable[180] = -1337742855;
		lookUpTable[181] = -1365260616;
		lookUpTable[182] = -1912899717;
		lookUpTable[183] = -1826154438;
		lookUpTable[184] = 1037135605;
		lookUpTable[185] = 588054964;
		lookUpTable[186] = 6926455;
		lookUpTable[187] = 515235638;
		lookUpTable[188] = 1184945137;
		lookUpTable[189] = 1484569776;
		lookUpTable[190] = 2065173875;
		lookUpTable[191] = 1707369010;
		lookUpTable[192] = 802097864;
		lookUpTable[193] = 823354761;
		lookUpTable[194] = 309843018;
		lookUpTable[195] = 212581131;
		lookUpTable[196] = 1421785036;
		lookUpTable[197] = 1247991949;
		lookUpTable[198] = 1762027854;
		lookUpTable[199] = 2010777103;
		lookUpTable[200] = -651398976;
		lookUpTable[201] = -940564607;
		lookUpTable[202] = -460018110;
		lookUpTable[203] = -95895293;
		lookUpTable[204] = -1570910780;
		lookUpTable[205] = -1132354939;
		lookUpTable[206] = -1612377274;
		lookUpTable[207] = -2126939129;
		lookUpTable[208] = -589983335;
		lookUpTable[209] = -1039532328;
		lookUpTable[210] = -512930021;
		lookUpTable[211] = -5169062;
		lookUpTable[212] = -1482412899;
		lookUpTable[213] = -1183300644;
		lookUpTable[214] = -1709379041;
		lookUpTable[215] = -2067751586;
		lookUpTable[216] = 708242321;
		lookUpTable[217] = 887784656;
		lookUpTable[218] = 395195667;
		lookUpTable[219] = 156392018;
		lookUpTable[220] = 1363629717;
		lookUpTable[221] = 1335572948;
		lookUpTable[222] = 1828685847;
		lookUpTable[223] = 1914955606;
		lookUpTable[224] = -685354197;
		lookUpTable[225] = -906347414;
		lookUpTable[226] = -358707799;
		lookUpTable[227] = -196943128;
		lookUpTable[228] = -1403523537;
		lookUpTable[229] = -1299480210;
		lookUpTable[230] = -1846595411;
		lookUpTable[231] = -1892458516;
		lookUpTable[232] = 566569251;
		lookUpTable[233] = 1058621026;
		lookUpTable[234] = 478017441;
		lookUpTable[235] = 44144864;
		lookUpTable[236] = 1521783847;
		lookUpTable[237] = 1147730790;
		lookUpTable[238] = 1728858789;
		lookUpTable[239] = 2043684324;
		lookUpTable[240] = 607963258;
		lookUpTable[241] = 987801403;
		lookUpTable[242] = 428087032;
		lookUpTable[243] = 123238841;
		lookUpTable[244] = 1598911870;
		lookUpTable[245] = 1100028479;
		lookUpTable[246] = 1660267516;
		lookUpTable[247] = 2083112125;
		lookUpTable[248] = -757091726;
		lookUpTable[249] = -872161997;
		lookUpTable[250] = -278434576;
		lookUpTable[251] = -239402063;
		lookUpTable[252] = -1448210570;
		lookUpTable[253] = -1217241033;
		lookUpTable[254] = -1810443788;
		// After this line the table is complete and is never written again; computeCRC32C only
		// reads it.
		lookUpTable[255] = -1966424395;
	}

	/**
	 * Method to compute CRC32C over an array of byte based on lookup table and CRC32C polynom
	 * 
	 * @param byteArray bytes to compute the CRC over
	 * @return CRC32C Value 4 bytes
	 */
	public static int computeCRC32C(byte[] byteArray) {
		// The register starts with all 32 bits set. For an empty array the loop runs zero times,
		// and the method returns 0xFFFFFFFF, which is -1 as a Java int.
		int crc32 = 0xFFFFFFFF;
		// A null array throws NullPointerException when its length is read. Bytes are consumed
		// from index 0 upward, each exactly once, so the result depends on byte order as well as
		// byte values.
		for (int i = 0; i < byteArray.length; i++) {
			// The byte is widened to int with sign extension, but the shift left by 24 pushes the
			// extended bits out. For example, byte -1 becomes 0xFFFFFFFF and then 0xFF000000,
			// while byte 0x12 becomes 0x12000000. Only the top eight bits of the register change.
			crc32 = crc32 ^ (byteArray[i] << 24);
			// The >> operator is an arithmetic shift that copies the sign bit into the upper bits,
			// so the mask with 0xFF is needed to keep the index in 0..255. Without it, a register
			// with its top bit set would give a negative index and an
			// ArrayIndexOutOfBoundsException. Example: 0xFFFFFFFF >> 24 is -1, and masking turns
			// it into 255.
			int pos = (crc32 >> 24) & 0xFF;
			// Shifting left by eight drops the byte just used as the index and fills the low eight
			// bits with zeros. The index must be read before this shift, because afterwards the
			// top byte would be the next byte of the register instead.
			crc32 = crc32 << 8;
			// Trace for a single 0x00 byte: the register stays 0xFFFFFFFF after the XOR, the index
			// is 255, the shift gives 0xFFFFFF00, and the result is 0xFFFFFF00 XOR
			// lookUpTable[255].
			crc32 = crc32 ^ lookUpTable[pos];
		}
		// The register is returned exactly as it stands after the last byte, as a signed int. A
		// caller that needs the four bytes must extract them itself, for example with right shifts
		// of 24, 16, 8 and 0, each masked with 0xFF. Equal arrays always give equal values,
		// because the method reads no state other than the fixed table.
		return crc32;
	}
}
