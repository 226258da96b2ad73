// Stand-in for CDT DSF-GDB's MIOutput: GDB/MI's answer to one command, its result record and the
// out-of-band records that came with it.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIOutput {

	private MIResultRecord resultRecord;
	private MIOOBRecord[] oobRecords;

	public MIOutput() {
		this(null, new MIOOBRecord[0]);
	}

	public MIOutput(MIResultRecord resultRecord, MIOOBRecord[] oobRecords) {
		this.resultRecord = resultRecord;
		this.oobRecords = oobRecords != null ? oobRecords : new MIOOBRecord[0];
	}

	public MIResultRecord getMIResultRecord() {
		return resultRecord;
	}

	public MIOOBRecord[] getMIOOBRecords() {
		return oobRecords;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (MIOOBRecord record : oobRecords) {
			text.append(record);
		}
		if (resultRecord != null) {
			text.append(resultRecord);
		}
		return text.toString();
	}
}
