// Stand-in for CDT's Elf: reads the header of an ELF file (byte order, machine, type).
package org.eclipse.cdt.utils.elf;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Elf {

	/** The attributes of an ELF file as its header gives them. */
	public static class Attributes {
		public static final int ELF_TYPE_EXE = 1;
		public static final int ELF_TYPE_SHLIB = 2;
		public static final int ELF_TYPE_OBJ = 3;
		public static final int ELF_TYPE_CORE = 4;

		private final String cpu;
		private final int type;

		Attributes(String cpu, int type) {
			this.cpu = cpu;
			this.type = type;
		}

		public String getCPU() {
			return cpu;
		}

		public int getType() {
			return type;
		}
	}

	private Elf() {
	}

	public static Attributes getAttributes(String file) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) { //$NON-NLS-1$
			byte[] ident = new byte[20];
			in.readFully(ident);
			if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
				throw new IOException("Not an ELF file: " + file); //$NON-NLS-1$
			}
			boolean littleEndian = ident[5] == 1;
			int elfType = half(ident, 16, littleEndian);
			int machine = half(ident, 18, littleEndian);
			int type;
			switch (elfType) {
			case 1:
				type = Attributes.ELF_TYPE_OBJ;
				break;
			case 2:
				type = Attributes.ELF_TYPE_EXE;
				break;
			case 3:
				type = Attributes.ELF_TYPE_SHLIB;
				break;
			case 4:
				type = Attributes.ELF_TYPE_CORE;
				break;
			default:
				type = 0;
			}
			return new Attributes(cpuName(machine), type);
		}
	}

	private static int half(byte[] bytes, int offset, boolean littleEndian) {
		int b0 = bytes[offset] & 0xff;
		int b1 = bytes[offset + 1] & 0xff;
		return littleEndian ? b0 | (b1 << 8) : (b0 << 8) | b1;
	}

	/** The name of the ELF machine number (e_machine). */
	private static String cpuName(int machine) {
		switch (machine) {
		case 2:
			return "sparc"; //$NON-NLS-1$
		case 3:
			return "x86"; //$NON-NLS-1$
		case 4:
			return "m68k"; //$NON-NLS-1$
		case 8:
			return "mips"; //$NON-NLS-1$
		case 20:
			return "ppc"; //$NON-NLS-1$
		case 21:
			return "ppc64"; //$NON-NLS-1$
		case 40:
			return "arm"; //$NON-NLS-1$
		case 62:
			return "x86_64"; //$NON-NLS-1$
		case 183:
			return "aarch64"; //$NON-NLS-1$
		case 243:
			return "riscv"; //$NON-NLS-1$
		default:
			return "unknown"; //$NON-NLS-1$
		}
	}
}
