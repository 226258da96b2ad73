/*
 * Helpers for a peripheral register view: joining and splitting "peripheral_register" full names,
 * listing a peripheral's registers or clock gate control registers from the target CPU, and
 * computing register init values for a component. computeCtrlRegInitValues calls
 * computeCtrlRegInitValues_runBeanRgi, which walks the component's init sequence and records each
 * modified register as "Name=clearMask&setMask". When the component's clock is enabled, it also
 * records merged masks for the matching clock gate control registers. Displayed registers the
 * component leaves alone get "=0&0". getRegBinInitValue parses such an expression and applies it
 * to a one-character-per-bit after-reset value. initializeModule sets up dependent modules once,
 * guarded by a static flag.
 */
package com.ralvelor.swtools.core.service.registersview;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.Devices;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

public class PrphInspUtils {
	/**
	 * Special peripheral name that makes getClockGateRegisters accept clock gates of every control
	 * peripheral instead of one.
	 */
	@NonNull
	public static final String SHOW_ALL_REGISTERS_PERIPHERAL = "*all*";
	/**
	 * prefix of register names taking part of derivatives and controllable by RGI
	 */
	static final char RGI_ENABLED_REG_PREFIX_CHAR = '@';

	/**
	 * Joins with an underscore, e.g. "ADC0" and "CR" give "ADC0_CR"; getRegisterName reverses
	 * this.
	 */
	public static @NonNull String getRegisterFullName(@NonNull String peripheralName, @NonNull String registerName) {
		return peripheralName+"_"+registerName;
	}

	/**
	 * get short register name from full name.
	 */
	public static @NonNull String getRegisterName(@NonNull String peripheralName, @NonNull String registerFullName) {
		// The peripheral prefix is removed first and then the leading "_", so "ADC0_CR" with
		// "ADC0" yields "CR".
		if(registerFullName.startsWith(peripheralName)) {
			String shortName = registerFullName.replaceFirst(peripheralName, "");
			shortName = UtilsText.removeBeginning(shortName, "_");
			return shortName;
		} else {
			// With assertions off, a name without the prefix comes back unchanged.
			assert false : MessageFormat.format("Register full name {0} does not start with peripheral name {1}", registerFullName, peripheralName);
			return registerFullName;
		}
	}

	/**
	 * Returns null when there is no target CPU, no peripheral name or no register database;
	 * otherwise a possibly empty list.
	 */
	public static @Nullable TStringList getClockGateRegisters(@NonNull TPE_Sts PE_Sts, @Nullable String prphName) {
		String controlPeriphName, name;
		
		TCpu targetCpu = PE_Sts.TgtCpu;
		if (targetCpu == null || prphName == null)
			return null;
		IRegistersDatabaseAPI regDatabase = targetCpu.getRegistersDB();
		if (regDatabase == null)
			return null;
		
		TStringList result = new TStringList(0);
		// Sorted with duplicates ignored, so a control register shared by several gates appears
		// once.
		result.setSorted(true);
		result.duplicates = Classes.TDuplicates.dupIgnore;
		
		IRegClockGateConfigAPI[] clocks = regDatabase.getClockGates();
		controlPeriphName = "";
		
		for (IRegClockGateConfigAPI c : clocks) {
			controlPeriphName = c.getControlPeripheralName();
			if (prphName.equals(SHOW_ALL_REGISTERS_PERIPHERAL) || prphName.equals(controlPeriphName)) {
				name = getRegisterFullName(controlPeriphName, c.getControlRegisterName());
				// Each entry carries its control peripheral name as the attached object.
				result.addObject(name, controlPeriphName);
			}
		}
			
		return result;
	}

	/**
	 * Splits the text at the first '&': the left part becomes clrMask and the right part setMask.
	 * The assertion requires an '&' that is not the first character.
	 */
	public static TRegBitsMasks getRegValueRgiModifications(String regValStr) {
		
		int PP = regValStr.indexOf("&");

		TRegBitsMasks masks = new TRegBitsMasks();
		DelphiSystem.Assert(PP > 0, "getRegValueRgiModifications: PP > 0");
		masks.clrMask = SysUtilsReplacement.strToBigInt(regValStr.substring(0,PP));
		masks.setMask = SysUtilsReplacement.strToBigInt(regValStr.substring(PP+1));

		return masks;
	}

	public static @Nullable TStringList getPeripheralRegisters(@NonNull TPE_Sts PE_Sts, @Nullable String prphName) {
		TCpu targetCpu = PE_Sts.TgtCpu;
		if (targetCpu == null || prphName == null)
			return null;
		// Lookup is delegated to the CPU; null is returned only when the CPU or name is missing.
		return targetCpu.getPeripheralRegisters(prphName);
	}

	/******************************************************************************
	 * private function, see computeCtrlRegInitValues documentation
	 *
	 * For a component with clock enabled, it also queries the clock gate control register
	 * modifications for the 'enabled' state and adds them to the list of affected registers.
	 */

	static @NonNull Collection<String> computeCtrlRegInitValues_runBeanRgi(
			@NonNull TCompnt Bean,
			@NonNull TStringList Output,
			TCpu Cpu,
			TCompnt AffectedRegsForBean,
			TStringList BeanAffectedRegs)
	{
		Collection<String> registerNames = new HashSet<String>();
		int Ind = 0;
		int OInd = 0;
		assert(Bean != null);
		// A component with its dirty timing flag set contributes nothing; BeanAffectedRegs and
		// Output stay untouched.
		if(Bean.getDirtyTimingFlag())
			return registerNames;
		// Callers pass the same component twice, plus an empty list that collects this component's
		// entries.
		assert(BeanAffectedRegs != null && Bean == AffectedRegsForBean);
		String funcName = AffectedRegsForBean.getFunctionName();

		IRegisterConfigSequence sequence = Cpu.getAllStepsForPeripheralsModelInitSequence(false, funcName, null, 3);
		// No sequence means no registers for this component.
		if (sequence == null)// this peripheral is not covered by the new model
			return registerNames;
		List<IRegisterConfigSequence.IRegisterConfigurationStep> steps = sequence.getConfigSequence();

		IRegistersDatabaseAPI regAPI = Cpu.getRegistersDB();

		// Combined masks per clock gate full name, kept so several modifications hitting one gate
		// are merged into a single entry.
		Map<String, BigInteger> clockGatesSetMasks = new HashMap<String, BigInteger>();
		Map<String, BigInteger> clockGatesClearMasks = new HashMap<String, BigInteger>();

		for(IRegisterConfigSequence.IRegisterConfigurationStep step : steps) {
			for(IRegisterConfigSequence.IRegisterModification reg : step.getRegsModitications()) {
				// Entry text is "FullName=clear&set"; the short-name set gets only the register
				// name.
				String name = reg.getRegisterName() + "=" + reg.getClrRegMask() + "&" + reg.getSetRegMask();
				registerNames.add(reg.getRegisterName());
				BeanAffectedRegs.add(name);
				// Clock gate masks are added only for clock-enabled components and when a register
				// database exists.
				if(!AffectedRegsForBean.isClockEnabled())
					continue;
				if (regAPI == null)
					continue;
					
				String prphName = reg.getPeripheralName();
				// The peripheral is looked up by its own name when known, else derived from the
				// register's full name.
				IRegParentPeripheralAPI regParentAPI = prphName != null ? regAPI.getPeripheral(prphName) : regAPI.getPeripheralByFullName(reg.getRegisterName());
				if (regParentAPI == null)
					continue;

				String registerShortName = reg.getRegisterShortName();
				IRegisterAPI register = registerShortName != null ? regParentAPI.getRegisterByName(registerShortName) : regAPI.getRegisterByFullName(reg.getRegisterName());
				if (register == null)
					continue;

				// Each missing lookup (gate, "enabled" state, control bit field) skips this
				// modification's gate handling.
				IRegClockGateConfigAPI clockGate = regAPI.getClockGate(regParentAPI, register);
				if (clockGate == null)
					continue;
				IRegClockGateConfigStateAPI state = clockGate.getState("enabled");
				if (state == null)
					continue;
				int stateValue = state.getValue();
				IRegBitFieldAPI bitField = clockGate.getControlBitField();
				if (bitField == null)
					continue;
				int width = bitField.getWidth();
				int offset = bitField.getOffset();

				// Example: state value 1, field width 2, offset 4 gives setMask 1<<4 = 16,
				// clearBits 3, clearMask (1 xor 3)<<4 = 32. The clear mask holds the field bits
				// the state leaves at zero.
				BigInteger setMask = BigInteger.valueOf(stateValue);
				setMask = setMask.shiftLeft(offset);
				BigInteger clearBits = BigInteger.valueOf(2).pow(width).subtract(BigInteger.ONE);
				BigInteger clearMask = BigInteger.valueOf(stateValue).xor(clearBits);
				clearMask = clearMask.shiftLeft(offset);

				String clockGateName = getRegisterFullName(clockGate.getControlPeripheralName(), clockGate.getControlRegisterName());
				registerNames.add(clockGateName);
				
				// A gate already seen in this call has its earlier set and clear masks ORed into
				// the new ones.
				if (clockGatesSetMasks.containsKey(clockGateName)) {
					// + mask number two if needed
					BigInteger setMaskVal = clockGatesSetMasks.get(clockGateName);
					if (setMaskVal != null) {
						setMask = setMask.or(setMaskVal);
					}
					// + clear mask number two if needed
					BigInteger clearMaskVal = clockGatesClearMasks.get(clockGateName);
					if (clearMaskVal != null) {
						clearMask = clearMask.or(clearMaskVal);
					}
				}

				// replace if the register is already there to ensure that we have latest masks
				for (String s : BeanAffectedRegs) {
					if (s.equals(clockGateName + "=" + clockGatesClearMasks.get(clockGateName) + "&" + clockGatesSetMasks.get(clockGateName))) {
						BeanAffectedRegs.remove(s);
						break;
					}
				}
				// populate hash tables with combined mask
				clockGatesSetMasks.put(clockGateName, setMask);
				clockGatesClearMasks.put(clockGateName, clearMask);

				// Overlapping masks leave the gate entry out after the earlier one was removed.
				if (!(clearMask.and(setMask).equals(BigInteger.ZERO))) {
					assert false : "Error in XML register database - clear and set mask of clock gate are overlapping? " + clockGateName;
				} else {
					clockGateName = clockGateName + "=" + clearMask + "&" + setMask;
					BeanAffectedRegs.add(clockGateName);
				}
			
			}
		}

		//bitmasks for affected registers and clock gates
		Ind = BeanAffectedRegs.count();
		// Walks entries from last to first. Each name not yet in Output has its full
		// "Name=clear&set" text appended there.
		while (--Ind >= 0) {
			String regName = BeanAffectedRegs.getName(Ind);
			DelphiSystem.Assert(regName.length() != 0, "runBeanRgi: RegName <> ''");
			OInd = Output.findName(regName);
			// delete prefix if exists
			if (regName.charAt(0) == RGI_ENABLED_REG_PREFIX_CHAR) {
				assert false;
				regName = regName.substring(1);
			}
			// After this check the entry is replaced by its bare name, so BeanAffectedRegs ends up
			// holding names only, ready for the caller to merge.
			if ( OInd < 0 )
				// this is a new one
				Output.add(BeanAffectedRegs.get(Ind));
			// replace this one by name without '@'
			BeanAffectedRegs.put(Ind, regName);
		}
		return registerNames;
	}

	/**
	 * Extracts information about registers influenced by the component and composes their
	 * initialization values.<br><br>
	 * Lines in the output have the form <code>RegName=clearMask&amp;setMask</code>;
	 * known registers not affected by the component get <code>RegName=0&amp;0</code>.
	 *
	 *@param psSts current project status record
	 *@param affectedRegsForBean the component whose affected registers are computed
	 *@param displayedPrphRegs optional - if set, these registers are included in the output as well
	 *@param getOutput optional - if set, it receives the output lines
	 *@return @NonNull Collection of registers affected by the component
	 */
	public static @NonNull Collection<String> computeCtrlRegInitValues(@NonNull TPE_Sts psSts, @Nullable TCompnt affectedRegsForBean, TStringList displayedPrphRegs, TStringList getOutput)
	{
		Collection<String> regNames = new HashSet<String>();

		TCpu targetProc = psSts.TgtCpu;
		assert (targetProc != null);

		// Cleared up front, so the early return below still leaves the caller's list empty.
		if(getOutput != null)
			getOutput.clear();

		// nothing is computed when the processor has component error flag 0x100 set
		if ((0 != (0x100 & targetProc.CompErrors)))
			return regNames;

		// Working list; it is destroyed in the finally block, so results reach the caller only
		// through the copy into getOutput.
		TStringList Output = new TStringList(2);
		int PP=0;
		int RInd =0;

		TObjectList Beans = TObjectList.create();

		TStringList ProcessRegsValues = null;
		try {
			{
				assert(affectedRegsForBean != null);
				TStringList beanAffectedRegs = new TStringList();

				// The component is passed as both Bean and AffectedRegsForBean, as runBeanRgi
				// asserts.
				regNames = computeCtrlRegInitValues_runBeanRgi(affectedRegsForBean, Output, targetProc, affectedRegsForBean, beanAffectedRegs);

				// add known registers which are not affected by the component
				ProcessRegsValues = new TStringList();
				if (displayedPrphRegs != null)
					ProcessRegsValues.assign(displayedPrphRegs);
				ProcessRegsValues.setSorted(true);
				ProcessRegsValues.duplicates = Classes.TDuplicates.dupIgnore;
				ProcessRegsValues.addStrings(beanAffectedRegs);

				RInd = ProcessRegsValues.count();
				// Any name lacking a line in Output gets "=0&0", meaning no bit is cleared or set.
				while (--RInd >= 0)
				{
					String tmpRegName = ProcessRegsValues.get(RInd);
					PP = Output.findName(tmpRegName);
					if (PP < 0) 
					   Output.add(tmpRegName + "=0&0"); 
				}
			}

			// Copied before the finally block destroys Output.
			if(getOutput != null)
				getOutput.assign(Output);


		} finally {
			if (Beans != null)
				Beans.Destroy();

			Output.Destroy();
			
			if (ProcessRegsValues != null)
				ProcessRegsValues.Destroy();
		}
		
		return regNames;
	}

/******************************************************************************
 * Applies the clear and set masks of the register init expression to the after-reset mask.
 * @param AfterResetMask register value after reset, one character per bit
 * @param RegInitExpr register init expression in the form clearMask&amp;setMask
 * @return resulting register value, one character per bit
 */
	public static String getRegBinInitValue(String AfterResetMask, String RegInitExpr)
	{

		StringBuilder Result = new StringBuilder();
		int PP =0;

		// RegInitExpr must contain '&', as required by getRegValueRgiModifications.
		TRegBitsMasks regMasks = getRegValueRgiModifications(RegInitExpr);

		int bitNum = 0;
		Result.setLength(0);
		Result.append(AfterResetMask);

		// The last character is bit 0, so the loop runs from the end while bitNum counts up from
		// zero.
		for (PP = Result.length(); PP >= 1; PP--) {
			// Normalises each character: '0', '1' and '?' stay, 'C' becomes '?', 'Q' becomes '1'
			// and 'P' becomes '0'. Any other character fails the assertion and is kept.
			switch (Result.charAt(PP-1)) {
				case '0':
				case '1':
				case '?':
					break;
				case 'C':
					Result.setCharAt(PP-1,'?');
					break;
				case 'Q': //const1
					Result.setCharAt(PP-1,'1');
					break;
				case 'P': //const0
					Result.setCharAt(PP-1,'0');
					break;
			default:
				DelphiSystem.Assert(false, "getRegBinInitValue: false");
				break;
			}
			// test the mask
			if (regMasks.clrMask.testBit(bitNum))
			{
				// A clear bit wins over a set bit. Example: "0P0C" with "1&8" gives bit 0 'C'
				// cleared to '0', bit 3 set to '1', result "1000".
				Result.setCharAt(PP-1,'0');
			}
			else if (regMasks.setMask.testBit(bitNum))
			{
				Result.setCharAt(PP-1,'1');
			}
			bitNum++;
		}

		return Result.toString();
	}

	

	@Deprecated
	public static void main(String[] args) {
		// Runs only the module initialisation.
		initializeModule();
	}

	/**
	 * Set once initializeModule has started; later calls return at once.
	 */
	static boolean PrphInspUtils_loaded = false;

	public static void initializeModule() {
		if (PrphInspUtils_loaded)
			return;
		// The flag is set before dependents are initialised, so a re-entrant call during that
		// chain returns immediately.
		PrphInspUtils_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Convert.initializeModule();
		Utils_Text.initializeModule();
		Utils_Console.initializeModule();
		TPE_Sts.initializeModule();
		PEtypes.initializeModule();
		Config.initializeModule();
		Insp.initializeModule();
		ErrorAdapter.initializeModule();
		Idea2Text.initializeModule();
		Cmpnts.initializeModule();
		Beans.initializeModule();
		Devices.initializeModule();
		Utils_System.initializeModule();
		Project.initializeModule();

	}

}
