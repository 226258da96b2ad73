/*
 * Keeps a two-level store of diagnostic messages: a list of owner names, each holding its
 * messages, with running counts per severity and a separate count of errors not flagged as tool
 * errors. The add methods pick an owner name and pass a flag word to add_Error, which logs
 * debug-only messages to the console, updates the counters, finds or creates the owner entry and
 * drops exact duplicates. The clear and rename methods walk the tree backwards and remove messages
 * only through deleteErrMsg, so the counters stay in step with the stored entries.
 * getAllErrorMessages flattens the tree into ExpertError objects. Every public method except
 * addOwnerError is synchronized on the adapter.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.List;

public class TErrorAdapter extends TObject {

	@NonNull
	public final static PEtypes.TErrorType COUNTERS_INDEX_FIRST_DEV = PEtypes.TErrorType.errERROR;
	@NonNull
	public final static PEtypes.TErrorType COUNTERS_INDEX_LAST_DEV = PEtypes.TErrorType.errINTERNAL;
	public final static int COUNTERS_INDEX_FIRST = COUNTERS_INDEX_FIRST_DEV.ordinal();
	public final static int COUNTERS_INDEX_LAST = COUNTERS_INDEX_LAST_DEV.ordinal();
	/**
	 * Number of counter slots, counted inclusively from the errERROR ordinal to the errINTERNAL
	 * ordinal.
	 */
	public final static int COUNTERS_NUM_ITEMS = 1 + COUNTERS_INDEX_LAST - COUNTERS_INDEX_FIRST;

	/**
	 * Nesting level for error collection: zero or above means enabled, and each disable call moves
	 * it one step further below zero.
	 */
	public int FErrorsEnabled;
	/**
	 * Counts indexed by TErrorType ordinal; small and internal errors are counted in the errERROR
	 * slot, and internal errors are also counted in their own slot.
	 */
	public int[] FCounters;
	public int FNonToolErrorsCounter;
	/**
	 * Owner names mapped to TErrorRootNode objects, whose errorMessages list maps prefixed message
	 * text to TErrorMsgNode flag holders.
	 */
	public TStringList FErrorTree;
	/**
	 * Source of the CompTesting mode that addError reads.
	 */
	TPE_Sts FPE_Sts;

	@Override
	public synchronized void _init() {
		// The _init_called guard makes repeated calls harmless, so both constructors can call
		// _init without reallocating the counters.
		if (_init_called)
			return;
		super._init();
		FCounters = new int[COUNTERS_NUM_ITEMS];
	}

	public TErrorAdapter() {
		_init();
	}

	public TErrorAdapter(TPE_Sts PE_Sts) {
		_init();
		FPE_Sts = PE_Sts;
		// Only this constructor creates the error tree; Destroy tests it for null because the
		// no-argument constructor leaves it unset.
		FErrorTree = new TStringList();
	}

	@Override
	public synchronized void Destroy() {
		// 0x3f covers bits 0x1..0x20, 0x300 the tool and generator messages.
		if (FErrorTree != null)
			clearErrorsForOwner(0x3f | 0x300, "", null);
		SysUtils.DestroyNotNil(FErrorTree);
		FErrorTree = null;
		super.Destroy();
	}

	public synchronized boolean getErrorsEnabled() {
		// Example: two disable calls take the level to -2, and one enable call brings it to -1, so
		// errors stay disabled until a second enable call.
		if (FErrorsEnabled >= 0)
			return true;
		return false;
	}

	public synchronized void setErrorsEnabled(boolean Enbl) {
		if (Enbl) {
			// Enabling never raises the level above zero, so surplus enable calls cannot cancel a
			// later disable.
			if (FErrorsEnabled < 0)
				FErrorsEnabled++;
		} else
			FErrorsEnabled--;
	}

	public synchronized void deleteErrMsg(TStringList errorMessages, int msgInd) {
		TErrorMsgNode MsgNode;
		int ETypeCntr;
		MsgNode = (TErrorMsgNode) errorMessages.getObject(msgInd);
		// Chooses the counter slot in the same way add_Error did when the message was added, so
		// the decrement hits the slot that was incremented; flags that fit no severity fall back
		// to the errERROR slot.
		if ((PEtypes.errERROR_MASK+PEtypes.errSMALLERROR_MASK+PEtypes.errINTERNAL_MASK & MsgNode.ErrorTypes) != 0)
			ETypeCntr = PEtypes.TErrorType.errERROR.ordinal();
		else if ((PEtypes.errWARN_MASK & MsgNode.ErrorTypes) != 0)
			ETypeCntr = PEtypes.TErrorType.errWARN.ordinal();
		else if ((PEtypes.errHINT_MASK & MsgNode.ErrorTypes) != 0)
			ETypeCntr = PEtypes.TErrorType.errHINT.ordinal();
		else if ((PEtypes.errINFORMATION_MASK & MsgNode.ErrorTypes) != 0)
			ETypeCntr = PEtypes.TErrorType.errINFORMATION.ordinal();
		else
			ETypeCntr = PEtypes.TErrorType.errERROR.ordinal();
		// Decrements stop at zero, so a count that is already zero is left unchanged.
		if (FCounters[ETypeCntr] > 0)
			FCounters[ETypeCntr]--;
		if ((PEtypes.errINTERNAL_MASK & MsgNode.ErrorTypes) != 0)
			if (FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()] > 0)
				FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]--;
		if (ETypeCntr == PEtypes.TErrorType.errERROR.ordinal() && (PEtypes.errTOOL_MASK & MsgNode.ErrorTypes) == 0)
			if (FNonToolErrorsCounter > 0)
				FNonToolErrorsCounter--;
		// Removes the entry from the list before destroying its node, so the list never holds a
		// destroyed node.
		errorMessages.delete(msgInd);
		MsgNode.Destroy();
	}

	public synchronized int clearErrorsForOwner(int ETypes, String ownerName, TPrjNode nodeData) {
		int result = 0;
		int IndMsg = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode MsgNode = null;
		TStringList ErrorMessages = null;
		// Starts at 5 and is lowered by the kept messages: any error-type message gives 1, a
		// warning gives 2 unless 1 is already set, and a hint gives 20 only while the value is
		// still 5.
		result = 5;
		boolean NonToolGenerErrors = (ETypes & PEtypes.errERROR_MASK) != 0;
		// Removing the plain error bit stops it matching tool or generator errors in the general
		// test below; plain errors are then matched by the second test, which requires the error
		// bit with neither the tool nor the generator bit.
		if (NonToolGenerErrors)
			/* plain errors are cleared only when they are neither tool nor generator errors */
			ETypes &= ~PEtypes.errERROR_MASK;
		int Ind = FErrorTree.count();
		// Walks backwards so that deleting an owner or message never shifts an index still to be
		// visited.
		while (Ind > 0) {
			Ind--;
			// An empty owner name selects every owner, as Destroy relies on.
			if (ownerName.length() != 0 && !FErrorTree.get(Ind).contentEquals(ownerName))
				continue;
			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			ErrorMessages = RootNode.errorMessages;
			IndMsg = ErrorMessages.count();

			while (IndMsg > 0) {
				IndMsg--;
				MsgNode = (TErrorMsgNode) ErrorMessages.getObject(IndMsg);
				if ((MsgNode.ErrorTypes & ETypes) != 0
						|| (NonToolGenerErrors && (MsgNode.ErrorTypes & (PEtypes.errERROR_MASK | PEtypes.errTOOL_MASK | PEtypes.errGENER_MASK)) == PEtypes.errERROR_MASK))
					deleteErrMsg(ErrorMessages, IndMsg);
				else if ((MsgNode.ErrorTypes & (PEtypes.errTOOL_MASK+PEtypes.errGENER_MASK+PEtypes.errINTERNAL_LOG_MASK)) == 0)
					if ((PEtypes.errERROR_MASK+PEtypes.errSMALLERROR_MASK+PEtypes.errINTERNAL_MASK & MsgNode.ErrorTypes) != 0)
						result = 1;
					else if ((PEtypes.errWARN_MASK & MsgNode.ErrorTypes) != 0)
						result = ((result == 5) || (result == 20)) ? 2 : result;
					else if ((PEtypes.errHINT_MASK & MsgNode.ErrorTypes) != 0)
						result = (result == 5) ? 20 : result;
			}
			// Owners left without messages are removed, so the tree never keeps empty root nodes.
			if (ErrorMessages.count() == 0) {
				RootNode.Destroy();
				FErrorTree.delete(Ind);
			}
		}
		return result;
	}

	private synchronized void add_Error(int ETypes, String ownerName, String errorMsg, TPrjNode nodeData) {
		String Str = "";
		String NodeDataId = "";
		TErrorMsgNode MsgNode = null;
		PEtypes.TErrorType EType;
		// Severity is chosen by priority when several bits are set: internal first, then error,
		// small error, warning, hint and information.
		if ((PEtypes.errINTERNAL_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errINTERNAL;
		else if ((PEtypes.errERROR_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errERROR;
		else if ((PEtypes.errSMALLERROR_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errSMALLERROR;
		else if ((PEtypes.errWARN_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errWARN;
		else if ((PEtypes.errHINT_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errHINT;
		else if ((PEtypes.errINFORMATION_MASK & ETypes) != 0)
			EType = PEtypes.TErrorType.errINFORMATION;
		else {
			DelphiSystem.assertTrue(false, "TErrorAdapter.add_Error: Unknown error type");
			EType = PEtypes.TErrorType.errERROR;
		}
		// With the debug flag off, the message is dropped completely; with it on, the message is
		// printed and then its bit is cleared so that it is also stored as a normal entry.
		if ((PEtypes.errDEVELOPMENT_LOG_MASK & ETypes) != 0) {
			// Development test mode - message is written to the console
			if (!PEDebug.isCDEdebug())
				return;
			if (nodeData != null)
				Utils_Console.logConsole_CDE(nodeData.getNodeNameWithType() + ": " + errorMsg);
			else if (ownerName.length() == 0)
				Utils_Console.logConsole_CDE(errorMsg);
			else if (errorMsg.startsWith(PEtypes.DVLPMNT_MSG_STR))
				Utils_Console.logConsole_CDE(ownerName + ": " + errorMsg.substring(PEtypes.DVLPMNT_MSG_STR.length()));
			else
				Utils_Console.logConsole_CDE(ownerName + ": " + errorMsg);
			// Subtraction is safe here because the bit is known to be set.
			ETypes -= PEtypes.errDEVELOPMENT_LOG_MASK;
		}

		if ((PEtypes.errINTERNAL_LOG_MASK & ETypes) != 0) {
			// Internal debug mode - message is written to the console
			if (!PEDebug.isFSLdebug())
				return;
			if (nodeData != null)
				Utils_Console.logConsoleError_Internal(nodeData.getNodeNameWithType() + ": " + errorMsg);
			else if (ownerName.length() == 0)
				Utils_Console.logConsoleError_Internal(errorMsg);
			else if (errorMsg.startsWith(PEtypes.INTERNAL_MSG_STR))
				Utils_Console.logConsoleError_Internal(ownerName + ": " + errorMsg.substring(PEtypes.INTERNAL_MSG_STR.length()));
			else
				Utils_Console.logConsoleError_Internal(ownerName + ": " + errorMsg);
			ETypes -= PEtypes.errINTERNAL_LOG_MASK;
		}

		// The check comes after console logging, so debug output still appears while collection is
		// disabled.
		if (!getErrorsEnabled()) {
			return;
		}
		int ETypeCntr;
		if (EType == PEtypes.TErrorType.errSMALLERROR || EType == PEtypes.TErrorType.errINTERNAL)
			ETypeCntr = PEtypes.TErrorType.errERROR.ordinal();
		else
			ETypeCntr = EType.ordinal();
		// Counters are raised before the duplicate check; an exact duplicate found below rolls
		// these increments back.
		FCounters[ETypeCntr]++;
		if ((PEtypes.errINTERNAL_MASK & ETypes) != 0)
			FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]++;
		if (ETypeCntr == PEtypes.TErrorType.errERROR.ordinal() && (PEtypes.errTOOL_MASK & ETypes) == 0)
			FNonToolErrorsCounter++;

		if (ownerName.length() == 0)
			Str = "Other errors:";
		else
			Str = ownerName;
		TErrorRootNode RootNode = null;
		NodeDataId = Cnfgrtns.getProjectNodeStrId(nodeData);

		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			if (!FErrorTree.get(Ind).contentEquals(Str))
				continue;
			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			// When both the new message and the existing owner entry refer to project nodes, they
			// must share a node id; otherwise the search continues, so equal owner names for
			// different nodes get separate entries.
			if (nodeData != null && RootNode.errorPrjNode != null)
				if (!NodeDataId.contentEquals(RootNode.prjNodeId)) {
					RootNode = null;
					continue;
				}
			break;
		}
		if (RootNode == null) {
			RootNode = new TErrorRootNode();
			RootNode.errorPrjNode = nodeData;
			RootNode.prjNodeId.setLength(0);
			RootNode.prjNodeId.append(NodeDataId);
			FErrorTree.addObject(Str, RootNode);
		}
		// Keys include the severity prefix, so the same text at a different severity is stored as
		// a separate message.
		final String key = EType.getErrorMessagePrefix() + errorMsg;
		for (Ind = 0; Ind < RootNode.errorMessages.count(); Ind++) {
			if (!RootNode.errorMessages.get(Ind).contentEquals(key))
				continue;
			MsgNode = (TErrorMsgNode) RootNode.errorMessages.getObject(Ind);
			// A duplicate needs both the same key and the same flag word; the same text with
			// different flags, such as an added change flag, is stored again.
			if (MsgNode.ErrorTypes == ETypes) {
				// this error exists so it was counted during first adding to the error list, now we have to decrement counters (was duplicite)
				FCounters[ETypeCntr]--;
				if ((PEtypes.errINTERNAL_MASK & ETypes) != 0)
					FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]--;
				if (ETypeCntr == PEtypes.TErrorType.errERROR.ordinal() && (PEtypes.errTOOL_MASK & ETypes) == 0)
					FNonToolErrorsCounter--;
				return;
			}
		}
		MsgNode = new TErrorMsgNode(ETypes);
		RootNode.errorMessages.addObject(key, MsgNode);

	}

	public synchronized void addError(PEtypes.TErrorType errType, String errorMsg, TPrjNode prjNode) {
		String RootNodeName;
		int ETypes;
		// One bit at the enum's ordinal position; an internal-log message under internal debug is
		// replaced by a preset flag combination.
		ETypes = 1 << errType.ordinal();
		if (PEDebug.isFSLdebug() && errType == PEtypes.TErrorType.errINTERNAL_LOG) {
			ETypes = PEtypes.ERROR_TYPE_DEBUG_INTERNAL_LOG;
		}
		if (prjNode != null) {
			RootNodeName = prjNode.getNodeName();
			// Messages for TCompPred nodes are flagged while change testing is active, which lets
			// clearErrorsForDevice keep them.
			if (prjNode instanceof TCompPred)
				switch (FPE_Sts.CompTesting) {
				case ctCHG:
					ETypes |= PEtypes.errCHG_MASK;
					break;
				default:
					break;
				}
			// Internal-log messages are grouped under the node name with its type instead of the
			// plain name.
			if (errType == PEtypes.TErrorType.errINTERNAL_LOG)
				RootNodeName = prjNode.getNodeNameWithType();
		} else
			RootNodeName = "Processor Expert";
		add_Error(ETypes, RootNodeName, errorMsg, prjNode);
	}

	/**
	 * Passes the caller's flag word through unchanged, with no change flag and no internal-log
	 * substitution.
	 */
	public synchronized void addTypedError(int errTypes, String errorMsg, TPrjNode prjNode) {
		String RootNodeName;
		if (prjNode != null)
			RootNodeName = prjNode.getNodeName();
		else
			RootNodeName = "Processor Expert";
		add_Error(errTypes, RootNodeName, errorMsg, prjNode);
	}

	/**
	 * Adds error to error subsystem with custom owner name
	 */
	public void addOwnerError(int errTypes, String ownerName, String errorMsg) {
		add_Error(errTypes, ownerName, errorMsg, null);
	}

	public synchronized int clearErrorsForDevice(String devName, String typChybyAndErrorText, boolean keepChgMsgs, boolean keepTstMsgs, TPrjNode nodeData) {
		int result;
		int IndMsg = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrMsg = null;
		String NodeDataId = "";
		result = 5;

		NodeDataId = Cnfgrtns.getProjectNodeStrId(nodeData);

		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			// An owner matches only when both its name and its node id are equal; a null node
			// gives the id from getProjectNodeStrId, which must equal the stored id.
			if (FErrorTree.get(Ind).contentEquals(devName) && RootNode.prjNodeId.toString().contentEquals(NodeDataId)) {
				IndMsg = RootNode.errorMessages.count();
				while (IndMsg > 0) {
					IndMsg--;
					ErrMsg = (TErrorMsgNode) RootNode.errorMessages.getObject(IndMsg);
					assert (ErrMsg != null);
					// Tool and generator messages are always kept; change-flagged messages are
					// kept when asked; and a non-empty text filter must equal the stored key,
					// which includes the severity prefix.
					if ((keepChgMsgs && ((PEtypes.errCHG_MASK & ErrMsg.ErrorTypes) != 0)) || ((ErrMsg.ErrorTypes & (PEtypes.errTOOL_MASK+PEtypes.errGENER_MASK)) != 0) || //
							(typChybyAndErrorText.length() != 0 && !RootNode.errorMessages.get(IndMsg).contentEquals(typChybyAndErrorText)))
						continue;
					deleteErrMsg(RootNode.errorMessages, IndMsg);
				}
				if (RootNode.errorMessages.count() == 0) {
					FErrorTree.delete(Ind);
					RootNode.Destroy();
				}
			}
		}
		return result;
	}

	public synchronized void compNameChanged(TPrjNode prjNode, String oldName, String newName) {
		TErrorRootNode RootNode = null;
		String NodeDataId = "";

		NodeDataId = Cnfgrtns.getProjectNodeStrId(prjNode);

		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			// Matches the old name and either the same node object or, when the id is not empty,
			// the same node id.
			if (FErrorTree.get(Ind).contentEquals(oldName) && ((RootNode.errorPrjNode == prjNode) || ((NodeDataId.length() != 0) && (RootNode.prjNodeId.toString()).contentEquals(NodeDataId))))
				if (newName.length() == 0) {
					// Deleting through deleteErrMsg keeps the counters correct when an empty new
					// name removes the owner.
					while (RootNode.errorMessages.count() > 0)
						deleteErrMsg(RootNode.errorMessages, 0);
					RootNode.Destroy();
					FErrorTree.delete(Ind);
				} else
					FErrorTree.put(Ind, newName);
		}
	}

	public synchronized ExpertError[] getAllErrorMessages() {
		ExpertError errMsg;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrNode = null;
		String owner, compIDStr;
		IComponentReference componentRef;
		ExpertError[] Result = new ExpertError[0];
		List<ExpertError> messages = new ArrayList<>();
		int maxErrMsgIndex, msgInd, rootInd;
		for (rootInd = 0; rootInd <= FErrorTree.count() - 1; rootInd++) {
			owner = FErrorTree.get(rootInd);
			compIDStr = null;
			componentRef = null;
			RootNode = (TErrorRootNode) FErrorTree.getObject(rootInd);
			// Component id and reference are filled only for TCompnt owners and stay null for all
			// others.
			if ((RootNode.errorPrjNode != null) && (RootNode.errorPrjNode instanceof TCompnt)) {
				compIDStr = String.valueOf(RootNode.errorPrjNode.getNumbId());
				if (RootNode.errorPrjNode instanceof TCompnt)
					componentRef = ((TCompnt) RootNode.errorPrjNode).getComponentReference();
			}
			maxErrMsgIndex = RootNode.errorMessages.count() - 1;
			for (msgInd = 0; msgInd <= maxErrMsgIndex; msgInd++) {
				errMsg = new ExpertError();
				errMsg.setOwner(owner);
				errMsg.setCompId(compIDStr);
				errMsg.setComponentReference(componentRef);
				ErrNode = (TErrorMsgNode) RootNode.errorMessages.getObject(msgInd);
				// Maps flags to the ExpertError type in priority order: error-type messages get 2,
				// warnings 1, hints 0 and information 3, and any other flags fall back to 2 after
				// the assertion.
				if ((PEtypes.errERROR_MASK+PEtypes.errSMALLERROR_MASK+PEtypes.errINTERNAL_MASK & ErrNode.ErrorTypes) != 0)
					errMsg.setType(2);
				else if ((PEtypes.errWARN_MASK & ErrNode.ErrorTypes) != 0)
					errMsg.setType(1);
				else if ((PEtypes.errHINT_MASK & ErrNode.ErrorTypes) != 0)
					errMsg.setType(0);
				else if ((PEtypes.errINFORMATION_MASK & ErrNode.ErrorTypes) != 0)
					errMsg.setType(3);
				else {
					DelphiSystem.assertTrue(false, "Unsupported ErrorTypes");
					errMsg.setType(2);
				}
				// Generator messages get a "Generator: " prefix; the stored key already begins
				// with the severity prefix.
				if ((ErrNode.ErrorTypes & PEtypes.errGENER_MASK) != 0)
					errMsg.setMessage("Generator: " + (String) RootNode.errorMessages.get(msgInd));
				else
					errMsg.setMessage(RootNode.errorMessages.get(msgInd));
				messages.add(errMsg);
			}
		}
		Result = messages.toArray(new ExpertError[messages.size()]);
		return Result;
	}

}
