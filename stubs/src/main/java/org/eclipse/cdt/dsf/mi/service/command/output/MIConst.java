// Stand-in for CDT DSF-GDB's MIConst: a constant (C string) value of GDB/MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConst extends MIValue {

	private String cstring = ""; //$NON-NLS-1$

	public String getCString() {
		return cstring;
	}

	public void setCString(String cstring) {
		this.cstring = cstring != null ? cstring : ""; //$NON-NLS-1$
	}

	/** The value with the C escapes resolved. */
	public String getString() {
		return unescape(cstring);
	}

	/** Resolves the C escapes (\n, \t, \", \\, octal) of a GDB/MI string. */
	static String unescape(String escaped) {
		StringBuilder result = new StringBuilder(escaped.length());
		for (int i = 0; i < escaped.length(); i++) {
			char c = escaped.charAt(i);
			if (c != '\\' || i + 1 >= escaped.length()) {
				result.append(c);
				continue;
			}
			char next = escaped.charAt(++i);
			switch (next) {
			case 'n':
				result.append('\n');
				break;
			case 't':
				result.append('\t');
				break;
			case 'r':
				result.append('\r');
				break;
			case 'f':
				result.append('\f');
				break;
			case 'b':
				result.append('\b');
				break;
			case 'e':
				result.append((char) 27);
				break;
			default:
				if (next >= '0' && next <= '7') {
					int end = i;
					while (end < escaped.length() && end < i + 3 && escaped.charAt(end) >= '0' && escaped.charAt(end) <= '7') {
						end++;
					}
					result.append((char) Integer.parseInt(escaped.substring(i, end), 8));
					i = end - 1;
				} else {
					result.append(next);
				}
			}
		}
		return result.toString();
	}

	@Override
	public String toString() {
		return getCString();
	}
}
