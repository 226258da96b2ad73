/*
 * Gathers the register configurations that each routed peripheral signal needs on each pin it can
 * use, and checks whether two signals may share a pin without their register writes clashing.
 * analyzeConfigAndPopulateRegisterSettings must run first because it fills the four shared maps
 * that getSignalsInConflict reads. Conflicts are found by validateRegisterSettings, which pairs
 * assignments and disallow rules through the two validate overloads. Subclasses supply the repair
 * step and the results dialog, and can move a signal with routeSignalToPinById.
 */
package com.ralvelor.swtools.core.service.autorouting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.client.PeripheralSignal;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AutoRoutingEngine
{
	protected IComponent selectedComponent;

	/**
	 * Keyed by signal name with peripheral ID directly followed by pin ID, with no separator;
	 * holds every applicable pin of every routed signal, not only the selected one.
	 */
	protected HashMap<String, RegistersSettings> allRegisterSettings = new HashMap<>();
	/**
	 * Keyed by signal name with peripheral ID; holds only the settings for the pin each signal
	 * currently uses.
	 */
	protected HashMap<String, RegistersSettings> currentRegisterSettings = new HashMap<>();
	protected HashMap<String, String> currentSignalToPinMapping = new HashMap<>();
	/**
	 * Reverse of currentSignalToPinMapping; a pin shared by several signals lists each of them in
	 * the order they were met.
	 */
	protected HashMap<String, List<String>> currentPinToSignalsMapping = new HashMap<>();

	protected static final Logger LOGGER = LogManager.getLogger(AutoRoutingEngine.class);

	public AutoRoutingEngine(IComponent component)
	{
		selectedComponent = component;
	}

	public abstract void resolveRoutingErrors();

	/**
	 * results may be null, so implementations must handle a call that carries only the two counts.
	 */
	protected abstract void createResultsDialog(int successCount, int errorCount, @Nullable HashMap<String, CollectionsUtils.Pair<String, String>> results);

	protected void analyzeConfigAndPopulateRegisterSettings()
	{

		// All four maps are cleared first, so each call rebuilds them from the current
		// configuration instead of adding to stale entries.
		allRegisterSettings.clear();
		currentRegisterSettings.clear();
		currentSignalToPinMapping.clear();
		currentPinToSignalsMapping.clear();

		Direction dir = null;
		List<@NonNull PeripheralSignal> routedSignals = getRoutedSignalsInFunction(selectedComponent.getIDInt());
		for (PeripheralSignal sig : routedSignals)
		{
			String selectedPin = getSelectedPinForSignal(sig, selectedComponent.getIDInt());
			TPinNumItem numItem = null;
			List<InspItem> tPinNumItems = sig.getSettingsItems(new Integer(selectedComponent.getIDInt()), "pin_signal");
			if (tPinNumItems != null)
			{
				// Only the first "pin_signal" item is used as the target for setting the
				// direction.
				numItem = (TPinNumItem) tPinNumItems.get(0);
			}
			IPinsModel pinsModel = getPinsModel();
			// Any other pins model, or none, leaves all four maps empty for this signal.
			if (pinsModel instanceof PinsModelQuery)
			{
				for (String pinId : sig.getApplicablePins(Collections.emptySet()))
				{
					IPeripheralConnection connection = ((PinsModelQuery) pinsModel).getPeripheralConnection(pinId, sig.getPeripheralId(), sig.getPeripheralSignalId(),
							sig.getChannelId(), sig.getSignalFeatureIds());
					// The direction is applied to the connection before its register configuration
					// is read, so the stored settings match the selected direction.
					if (connection.isDependentOnDirection())
					{
						dir = PinsModelQuery.convertToolToModelDirection(getSelectedDirectionForSignal(sig, selectedComponent.getIDInt()));
						if (numItem != null)
						{
							try
							{
								connection.setDirection(dir, numItem);
							}
							catch (ModelException e)
							{
								// log - we should not reach this
								LOGGER.log(Level.SEVERE, new StringBuilder().append("Error while setting direction from AutomaticRoutingEngine for: ")
										.append(sig.getPeripheralSignalId()).toString());
								e.printStackTrace();

							}
						}
					}

					// Every applicable pin gets an entry, so later conflict checks can weigh pins
					// the signal does not use yet.
					allRegisterSettings.put(new StringBuilder().append(sig.getNameWithPeripheralId()).append(pinId).toString(),
							connection.getRegistersConfigurationForSelectedDirection());
					// For a signal with no "pin_signal" setting selectedPin is null, so it has
					// entries in allRegisterSettings only and counts as unrouted.
					if (selectedPin != null && pinId.equals(selectedPin))
					{
						currentRegisterSettings.put(sig.getNameWithPeripheralId(), connection.getRegistersConfigurationForSelectedDirection());
						currentSignalToPinMapping.put(sig.getNameWithPeripheralId(), selectedPin);
						// A second signal selected on the same pin is appended to the existing
						// list rather than replacing it.
						if (currentPinToSignalsMapping.containsKey(selectedPin))
						{
							currentPinToSignalsMapping.get(selectedPin).add(sig.getNameWithPeripheralId());
						}
						else
						{
							List<String> values = new ArrayList<>();
							values.add(sig.getNameWithPeripheralId());
							currentPinToSignalsMapping.put(selectedPin, values);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null unless the project is a ProjectPEclient whose service project has a target
	 * processor.
	 */
	protected @Nullable IPinsModel getPinsModel()
	{
		IPEProject selectedProject = selectedComponent.getProject();
		if (selectedProject instanceof ProjectPEclient)
		{
			ProjectPEclient prj = (ProjectPEclient) selectedProject;
			TCpu tcpu = prj.getServiceProject().getTargetProcessor();
			return (tcpu != null) ? tcpu.getPinsModel() : null;
		}
		return null;
	}

	/**
	 * Get routed peripheral signals in the given function
	 *
	 * @param functionId
	 *            ID of the function whose routed signals are requested
	 *
	 * @return list of peripheral signals routed in the function
	 */
	protected List<@NonNull PeripheralSignal> getRoutedSignalsInFunction(int functionId)
	{
		List<PeripheralSignal> result = new ArrayList<>();
		IPEProject selectedProject = selectedComponent.getProject();

		if (selectedProject != null)
		{
			ICpuHWProxy proxy = selectedProject.getHWProxy();
			if (proxy != null)
			{
				// Only peripherals from getPeripheries(0) are scanned; an unused peripheral
				// contributes nothing even if it has routable signals.
				Collection<ICPUPeripheral> peripherals = proxy.getPeripheries(0);
				assert peripherals != null;
				for (ICPUPeripheral periph : peripherals)
				{
					if (periph.getStatus(functionId) != ICPUDeviceWithImage.IStatusForPinsTool.UNUSED)
					{
						for (IProcessorRoutableDevice sig : periph.getRoutableSignals())
						{
							// A signal is kept only if its status ranks after DEDICATED by
							// compareTo and it is a PeripheralSignal, because callers cast it.
							if ((sig instanceof PeripheralSignal) && (sig.getStatus(functionId).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED) > 0))
							{
								result.add((PeripheralSignal) sig);
							}
						}
					}
				}
				return result;
			}
		}
		// A missing project or hardware proxy yields an empty list, not null.
		return result;

	}

	/**
	 * Returns null when the signal has no "direction" setting in the function; otherwise the first
	 * item's text is looked up as a SignalDirection ID.
	 */
	private static @Nullable SignalDirection getSelectedDirectionForSignal(PeripheralSignal signal, int functionId)
	{
		List<InspItem> tPinDir = signal.getSettingsItems(new Integer(functionId), "direction");
		SignalDirection result = null;
		if (tPinDir != null)
		{
			result = SignalDirection.findById(tPinDir.get(0).getTextValue());
		}
		return result;
	}

	/**
	 * Uses the text of the first "pin_signal" item as the pin ID, or null if the signal has none.
	 */
	private static @Nullable String getSelectedPinForSignal(PeripheralSignal signal, int functionId)
	{
		List<InspItem> tPinNum = signal.getSettingsItems(new Integer(functionId), "pin_signal");
		if (tPinNum != null)
		{
			return tPinNum.get(0).getTextValue();
		}

		return null;
	}

	/**
	 * Signals without a "pin_signal" setting are left out of the map rather than mapped to null.
	 */
	protected static HashMap<String, String> getSignalToPinMappingInFunction(List<PeripheralSignal> signals, int functionId)
	{
		HashMap<String, String> result = new HashMap<>();
		for(PeripheralSignal sig: signals)
		{
			List<InspItem> tPinNumItems = sig.getSettingsItems(new Integer(functionId), "pin_signal");
			if (tPinNumItems != null)
			{
				result.put(sig.getNameWithPeripheralId(), tPinNumItems.get(0).getTextValue());
			}
		}
		return result;
	}

	/**
	 * Every "pin_signal" item of the signal is updated, not just the first; a signal without such
	 * items is left unchanged.
	 */
	protected static void routeSignalToPinById(PeripheralSignal signal, String pinId, int functionId)
	{
		List<InspItem> tPinNumItems = signal.getSettingsItems(new Integer(functionId), "pin_signal");
		if (tPinNumItems != null)
		{
			for (InspItem item : tPinNumItems)
			{
				((TPinNumItem) item).setTextOnBackground(pinId);
			}
		}
	}

	/**
	 * Returns the signals already on pinId whose register settings clash with the candidate's
	 * settings for that pin, or null if the pin is unused or nothing clashes.
	 */
	protected @Nullable List<String> getSignalsInConflict(String signalNameWithPeriphId, String pinId)
	{

		List<String> result = new ArrayList<>();
		RegistersSettings newRequirements = allRegisterSettings.get(new StringBuilder().append(signalNameWithPeriphId).append(pinId).toString());
		if (currentPinToSignalsMapping.containsKey(pinId))
		{
			List<String> concurrentSignals = currentPinToSignalsMapping.get(pinId);

			for (String otherSignal : concurrentSignals)
			{
				// do not compare signal with itself
				if (otherSignal.equals(signalNameWithPeriphId))
				{
					// The candidate already sitting on the pin is reported too, so a non-null
					// result does not always mean a clash with another signal.
					result.add(signalNameWithPeriphId);
					continue;
				}
				RegistersSettings otherSignalRegSettings = allRegisterSettings.get(new StringBuilder().append(otherSignal).append(pinId).toString());
				if (!validateRegisterSettings(newRequirements, otherSignalRegSettings))
				{
					result.add(otherSignal);
				}
			}
			return result.size() > 0 ? result : null;
		}
		return null;
	}

	/**
	 *
	 * @param assign
	 * @param disallow
	 * @return false if there is conflict
	 */
	static boolean validate(IAssign assign, IDisallow disallow)
	{
		// An assignment marked as not checked never conflicts, whatever the disallow rule says.
		if (assign.isCheckConflictTrue() == false)
			return true; // no conflict check required for the specific assign element- no conflict expected
		String assignCfgStep = assign.getConfigurationStep();
		String disallowCfgStep = disallow.getConfigurationStep();
		String assignRegister = assign.getRegister();
		String disallowRegister = disallow.getRegister();
		assert assignCfgStep != null && assignRegister != null && disallowRegister != null; /* cfg step is mandatory element */
		// A disallow with no configuration step applies to every step.
		if (disallowCfgStep != null)
		{// relevant disallow condition expressed for specific step only
			if (assignCfgStep.equals(disallowCfgStep) == false)
			{
				return true; // skip this DISALLOW element check as irrelevant
			}
		}
		if (assignRegister.equals(disallowRegister) == false)
		{ // 2 register settings for different registers do not conflict
			return true;
		}
		BigInteger assignClrMask = assign.getClearMask();
		BigInteger assignSetMask = assign.getSetMask();
		BigInteger disallowClrMask = disallow.getClearMask();
		BigInteger disallowSetMask = disallow.getSetMask();
		// Conflict means each disallowed bit is covered by the assignment; e.g. disallow set
		// 0b0100 and clear 0b0010 against assign set 0b0110 and clear 0b0011 gives 0b0100 and
		// 0b0010, both equal to the disallow masks, so false is returned.
		if (disallowSetMask.and(assignSetMask).equals(disallowSetMask) && disallowClrMask.and(assignClrMask).equals(disallowClrMask)) // verification
			                                                                                                                          // of Disallow
			                                                                                                                          // set mask zeros and
			                                                                                                                          // set mask ones
			                                                                                                                          // versus Assignment
			                                                                                                                          // mask set zeros and
			                                                                                                                          // set ones
			return false;
		else
			return true; // no conflict detected

	}

	/* Returns false if the assignments conflict */
	static boolean validate(IAssign assign1, IAssign assign2)
	{
		// Skipping the check needs only one of the two assignments to be marked as not checked.
		if (assign1.isCheckConflictTrue() == false || assign2.isCheckConflictTrue() == false)
			return true;
		String cfgStep1 = assign1.getConfigurationStep();
		String cfgStep2 = assign2.getConfigurationStep();
		String register1 = assign1.getRegister();
		String register2 = assign2.getRegister();
		assert cfgStep1 != null && cfgStep2 != null && register1 != null && register2 != null; /* cfg step is mandatory element */
		if (cfgStep1.equals(cfgStep2) == false)
		{// assignments in different configuration step, no conflict can ever occur
			return true;
		}
		if (register1.equals(register2) == false)
		{ // 2 register settings for different registers do not conflict
			return true;
		}
		BigInteger clearMask1 = assign1.getClearMask();
		BigInteger setMask1 = assign1.getSetMask();
		BigInteger clearMask2 = assign2.getClearMask();
		BigInteger setMask2 = assign2.getSetMask();

		// E.g. setMask1 0b1010 and clearMask2 0b0010 give conflict1 0b0010, which is non-zero, so
		// the pair conflicts; bits that both assignments set or both clear never conflict.
		BigInteger conflict1 = setMask1.and(clearMask2); // bits set by the first assignment but cleared by the second
		BigInteger conflict2 = setMask2.and(clearMask1); // bits set by the second assignment but cleared by the first
		// conflict check - if either conflict is not zero, there is an inconsistency
		if (conflict1.equals(BigInteger.ZERO) && conflict2.equals(BigInteger.ZERO)) // no bit is set by one assignment and cleared by the other
			return true;
		else
			return false;

	}

	/**
	 * Returns false at the first conflict: the new assignments are checked against the existing
	 * assignments and disallows, then the new disallows against the existing assignments; both
	 * arguments must be non-null because their lists are iterated directly.
	 */
	public static boolean validateRegisterSettings(RegistersSettings newRs, RegistersSettings existingRs)
	{
		for (IAssign newAssign : newRs.getAssignments())
		{
			for (IAssign existingAssign : existingRs.getAssignments())
			{
				if (validate(newAssign, existingAssign) == false)
				{
					return false;
				}
			}
			for (IDisallow existingDisallow : existingRs.getDisallows())
			{
				if (existingDisallow != null)
				{
					if (validate(newAssign, existingDisallow) == false)
					{
						return false;
					}
				}
			}

		}
		// The new settings' disallows are never checked against their own assignments, only
		// against the existing ones.
		for (IDisallow newDissallow : newRs.getDisallows())
		{
			for (IAssign existingAssign : existingRs.getAssignments())
			{
				if (newDissallow != null)
				{
					if (validate(existingAssign, newDissallow) == false)
					{
						return false;
					}
				}
			}
			// assume my disallows do not affect themselves, only the peer's assignments
		}
		return true;
	}

}
