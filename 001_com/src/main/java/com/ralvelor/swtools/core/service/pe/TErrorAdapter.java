package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.pe.PEtypes.TErrorType;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;

/**
 * Application PE errors functions
 * 
 *errors stored in the tree structure: root node(Owner=device name) - child nodes(error messages)
 * 
 *The class only stores the error messages, display to users is the authority of the owner
 *Errors of internal type are treated like as error type
 */
public class TErrorAdapter extends TObject {
	/**
	 * FCounters covers every type from errERROR through errINTERNAL inclusive. The counter index
	 * used elsewhere is the raw ordinal().
	 */
	public final static @NonNull TErrorType COUNTERS_INDEX_FIRST_DEV = TErrorType.errERROR; // first error type
	public final static @NonNull TErrorType COUNTERS_INDEX_LAST_DEV = TErrorType.errINTERNAL; // last error type
	public final static int COUNTERS_INDEX_FIRST = COUNTERS_INDEX_FIRST_DEV.ordinal(); // first error type
	public final static int COUNTERS_INDEX_LAST = COUNTERS_INDEX_LAST_DEV.ordinal(); // last error type
	public final static int COUNTERS_NUM_ITEMS = 1 + COUNTERS_INDEX_LAST - COUNTERS_INDEX_FIRST; // number of error types

	TPE_Sts FPE_Sts; // reference to PE_Sts , value is set from the creation of new instance of TErrorAdapter
	/**
	 * This is a nesting counter. 0 means enabled, and each disable subtracts one. An enable adds
	 * one only while the value is negative, so two disables need two enables, and the value never
	 * rises above 0.
	 */
	public int FErrorsEnabled;
	public int[] FCounters; // counters of stored messages per error type
	public int FNonToolErrorsCounter; // non-tool error messages (w/o 0x100 bit) counter
	public TStringList FErrorTree; // tree of error messages. Top level: descr. of message's owner with object of type TErrorRootNode

	@Override
	public synchronized void _init(){
		// Repeated calls return here, so an existing counters array is not replaced and its counts
		// are not reset.
		if (_init_called)
			return;
		super._init();
		FCounters = new int[COUNTERS_NUM_ITEMS];
	}

	/**
	 * FErrorTree and FPE_Sts stay null here. Methods that walk the tree or read CompTesting need
	 * the other constructor.
	 */
	public TErrorAdapter() {
		this._init();
	}

	/**
	 * Delphi method TErrorAdapter.Create
	 */
	public TErrorAdapter(TPE_Sts PE_Sts) {
		this._init();
		FPE_Sts = PE_Sts;
		FErrorTree = new TStringList();
	}

	/**
	 * Delphi method TErrorAdapter.Destroy
	 */
	@Override
	public void Destroy(){
		//clear messages for all owners
		if (FErrorTree != null)
			clearErrorsForOwner(63 | 0x300, "", null); // error, small error, warning, hint, info and internal types, tool and generator

		// The tree is freed only after the clear above, which ran deleteErrMsg and so kept the
		// counters in step.
		SysUtils.DestroyNotNil(FErrorTree);
		FErrorTree = null; // to clean the var
		super.Destroy();
	}

	/**
	 * Delphi property TErrorAdapter.GetErrorsEnabled<br>
	 * Current mode of errors showing<br>
	 * 
	 * @return boolean - errors enabled
	 */
	public synchronized boolean getErrorsEnabled(){
		return (FErrorsEnabled >= 0); 
	}

	/**
	 * Delphi property TErrorAdapter.SetErrorsEnabled
	 * 
	 * @param Enbl
	 *            errors enable flag
	 */
	public synchronized void setErrorsEnabled(boolean Enbl)
	{
		if(Enbl){
			if(FErrorsEnabled < 0)
				FErrorsEnabled += 1;
		}else{
			FErrorsEnabled -= 1;
		}
	}

	/**
	 * Delphi procedure TErrorAdapter.deleteErrMsg<br>
	 * Delete message from error list and decrease its counter<br>
	 * 
	 * @param ErrorMessages
	 *            top node of common error messages tree structure
	 * @param MsgInd
	 *            index of message in error tree list
	 */
	public synchronized void deleteErrMsg(TStringList ErrorMessages, int MsgInd)
	{
		TErrorMsgNode MsgNode;
		TErrorType ETypeCntr=TErrorType.errERROR;

		// 0x23 is error, small error and internal. These all count as errERROR and take precedence
		// over warning, hint and information. This mirrors the mapping in add_Error.
		MsgNode = (TErrorMsgNode) ErrorMessages.getObject(MsgInd);
		// Decrease the counter, never below zero
		if((0x23 & MsgNode.ErrorTypes) != 0 ) ETypeCntr = TErrorType.errERROR;
		else if(0x4 == (MsgNode.ErrorTypes & 0x4)) ETypeCntr = TErrorType.errWARN;
		else if(0x8 == (MsgNode.ErrorTypes & 0x8)) ETypeCntr = TErrorType.errHINT;
		else if(0x10 == (MsgNode.ErrorTypes & 0x10)) ETypeCntr = TErrorType.errINFORMATION;
		else ETypeCntr = TErrorType.errERROR;
		if(FCounters[ETypeCntr.ordinal()] > 0) FCounters[ETypeCntr.ordinal()] -= 1;

		if(0x20 == (MsgNode.ErrorTypes & 0x20)) {
			// Internal messages were counted twice when added, once under errERROR and once here,
			// so both counters drop.
			if(FCounters[TErrorType.errINTERNAL.ordinal()] > 0) FCounters[TErrorType.errINTERNAL.ordinal()] -= 1;
		}
		if(ETypeCntr == TErrorType.errERROR) { // only standard errors accounting
			// Messages with the tool bit 0x100 never entered FNonToolErrorsCounter.
			if(((MsgNode.ErrorTypes&0x100) == 0) && (FNonToolErrorsCounter > 0)) FNonToolErrorsCounter -= 1;
		}

		// Remove message from error list
		ErrorMessages.delete(MsgInd);

		// The node is freed only after it has left the list, so the list never holds a destroyed
		// object.
		MsgNode.Destroy();
	}

	/**
	 * Delphi function TErrorAdapter.clearErrorsForOwner <br>
	 * Clears all error messages of the owner (device).
	 * Can preserve tool messages<br>
	 * 
	 * @param ETypes
	 *            check of messages of specified types
	 * @param OwnerName
	 *            equals to root tree item name
	 * @param NodeData
	 *            project tree node data - stored in root tree item
	 * @return integer value: 1 errors remain, 2 warnings remain, 20 hints remain, 5 cleared
	 */
	public synchronized int clearErrorsForOwner(int ETypes,
			String OwnerName, TPrjNode NodeData)
	{
		int Result=0;
		int IndMsg=0;
		TErrorRootNode RootNode=null;
		TErrorMsgNode MsgNode=null;
		TStringList ErrorMessages=null;
		boolean NonToolGenerErrors;

		// 5 means nothing relevant is left. It is lowered to 20 (hint), 2 (warning) or 1 (error),
		// and a stronger result is never replaced by a weaker one.
		Result = 5;

		// Bit 0x1 gets special handling. It is taken out of the mask and instead matches only
		// messages whose 0x301 bits are exactly 0x1, that is plain errors without the tool (0x100)
		// or generator (0x200) bit. Example: ETypes=1 removes flags 0x1 but keeps 0x101 and 0x201.
		NonToolGenerErrors = (1 & ETypes) != 0;
		if(NonToolGenerErrors) ETypes &= ~1; // exclude non-tools errors

		// Clear all messages of the specified error type and owner
		int Ind = FErrorTree.count();
		// The loop walks backwards because deleting an entry shifts the indices of later entries.
		while (Ind > 0) {
			Ind -= 1;
			// An empty OwnerName matches every owner.
			if((OwnerName.length() != 0) && (!FErrorTree.get(Ind).contentEquals(OwnerName))) continue; // test owner name if not empty

			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			ErrorMessages = RootNode.ErrorMessages;
			IndMsg = ErrorMessages.count();
			while(IndMsg > 0) {
				IndMsg  -= 1;
				MsgNode = (TErrorMsgNode) ErrorMessages.getObject(IndMsg);

				if(((MsgNode.ErrorTypes & ETypes) != 0) ||
						(NonToolGenerErrors && (((MsgNode.ErrorTypes & 0x301) == 1)))) {
					deleteErrMsg(ErrorMessages, IndMsg);

					continue;
				}

				// Surviving tool, generator or internal-log messages do not affect the result.
				if(((MsgNode.ErrorTypes & 0x700) != 0)) continue; // not evaluate filler
				// Evaluate messages, changes the return result value
				if((0x23 & MsgNode.ErrorTypes) != 0)
					Result = 1;
				else if((0x4 == (MsgNode.ErrorTypes & 0x4)) &&
						(Result == 5 || Result == 20))
					Result = 2;
				else if((0x8 == (MsgNode.ErrorTypes & 0x8)) && (Result == 5))
					Result = 20;
			} // IndMsg > 0
			// remove the node when there is no message
			if(ErrorMessages.count() == 0) {
				// Empty owners are removed, including owners that held no messages before the
				// call.
				RootNode.Destroy(); // RootNode.Free;
				FErrorTree.delete(Ind);
			}
		} // Ind > 0

		return Result;
	}
	/**
	 * Delphi procedure TErrorAdapter.add_Error <br>
	 * Add Error message with idle node. If error exist only increase error counter.
	 * @param ETypes
	 *            error type flags
	 * @param ownerName
	 *            owner name (component or "Processor Expert")
	 * @param errorMsg
	 *            error message
	 * @param nodeData
	 *            project node data
	 * @post The data of item contain the project node data for component case
	 */
	private synchronized void add_Error(int ETypes, String ownerName,
			String errorMsg, TPrjNode nodeData) {
		String Str = "";
		String NodeDataId = "";
		TErrorMsgNode MsgNode = null;
		TErrorType EType;

		// The internal bit is tested first, so flags 0x21 are classified as errINTERNAL.
		if(0x20 == (ETypes & 0x20)) {
			EType = TErrorType.errINTERNAL;
		} else
			if(0x1 == (ETypes & 0x1)) {
				EType = TErrorType.errERROR;
			} else
				if(0x2 == (ETypes & 0x2)) {
					EType = TErrorType.errSMALLERROR;
				} else
					if(0x4 == (ETypes & 0x4)) {
						EType = TErrorType.errWARN;
					} else
						if(0x8 == (ETypes & 0x8)) {
							EType = TErrorType.errHINT;
						} else
							if(0x10 == (ETypes & 0x10)) {
								EType = TErrorType.errINFORMATION;
							} else {
								// If no type bit is set, the message still counts and is stored as
								// an error.
								DelphiSystem.Assert(false, "TErrorAdapter.add_Error: Unknown error type");
								EType = TErrorType.errERROR;
							}

		// Development messages
		if((0x4000 & ETypes) != 0) {
			// Show development messages only for CDE debug
			if(PEDebug.isCDEdebug()==false) return; // exit procedure
			// Without CDE debug, a development message is neither counted nor stored. With CDE
			// debug, its bit is stripped before it is stored.
			if(nodeData != null)
				Utils_Console.logConsole_CDE(nodeData.getNodeNameWithType()+": "+errorMsg); // Show both node and message
			else
				if(ownerName.length() == 0)
					Utils_Console.logConsole_CDE(errorMsg);
				else
					// Show both owner and cut message
					if(errorMsg.startsWith("{{DEVELOPMENT}} "))
						Utils_Console.logConsole_CDE(ownerName+": "+errorMsg.substring("{{DEVELOPMENT}} ".length()));
					else
						Utils_Console.logConsole_CDE(ownerName+": "+errorMsg);

			// Remove non-error flags to continue in this procedure to be tested in internals
			ETypes -= 0x4000;
		}
		// Internal error messages
		if((0x400 & ETypes) != 0) {
			// Show internal messages only for FSL debug
			if(PEDebug.isFSLdebug()==false) return; // exit procedure
			// This works like the development branch but is gated by FSL debug. The 0x400 bit is
			// stripped before the message is counted and stored.
			if(nodeData != null)
				Utils_Console.logConsoleError_Internal(nodeData.getNodeNameWithType()+": "+errorMsg); // Show both node and message
			else
				if(ownerName.length() == 0)
					Utils_Console.logConsoleError_Internal(errorMsg);
				else
					// Show both owner and cut message
					if(errorMsg.startsWith("{{INTERNAL}} "))
						Utils_Console.logConsoleError_Internal(ownerName+": "+errorMsg.substring("{{INTERNAL}} ".length()));
					else
						Utils_Console.logConsoleError_Internal(ownerName+": "+errorMsg);

			// Remove non-error flags to continue in this procedure
			ETypes -= 0x400;
		}

		// Stop here when errors are disabled (this code must be after internal report)
		if(getErrorsEnabled()==false) return; // exit procedure

		// Map internal and small errors to error, other are unchanged, show the real EType
		TErrorType ETypeCntr=TErrorType.errERROR;
		// Small and internal errors share the errERROR counter, while the stored message keeps its
		// real EType prefix.
		if((EType == TErrorType.errSMALLERROR) || (EType == TErrorType.errINTERNAL))
			ETypeCntr = TErrorType.errERROR;
		else
			ETypeCntr = EType;

		// Increase counters
		FCounters[ETypeCntr.ordinal()] += 1;
		// The counters are raised before the duplicate check. Any change here must be mirrored in
		// the roll-back below.
		if(0x20 == (ETypes & 0x20))
			FCounters[TErrorType.errINTERNAL.ordinal()] += 1;
		if( (ETypeCntr == TErrorType.errERROR) && // only standard errors accounting
			((ETypes & 0x100)==0) )
			FNonToolErrorsCounter += 1;

		// Get owner name
		if(ownerName.length() == 0)
			Str = "Other errors:";
		else Str = ownerName;

		// Add node to tree structure
		TErrorRootNode RootNode = null;
		// An owner name alone does not identify a root. The same name for a different project node
		// gets a separate root.
		NodeDataId = Cnfgrtns.getProjectNodeStrId(nodeData);
		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind -= 1;
			if(!FErrorTree.get(Ind).contentEquals(Str)) continue;

			RootNode = (TErrorRootNode)FErrorTree.getObject(Ind);
			// A root is reused when the new message has no node, the root has no node, or the node
			// ids match.
			if(nodeData == null) break;
			if(RootNode.ErrorPrjNode == null) break;
			if(NodeDataId.contentEquals(RootNode.PrjNodeId)) break;
			// Clearing the match lets the search continue, and a new root is created if nothing
			// else fits.
			RootNode = null;
		} // Ind > 0
		if(RootNode == null) {
			RootNode = new TErrorRootNode();
			RootNode.ErrorPrjNode = nodeData;
			RootNode.PrjNodeId.setLength(0);
			RootNode.PrjNodeId.append(NodeDataId);
			// An empty owner name is stored as "Other errors:".
			FErrorTree.addObject(Str, RootNode);
		}

		// The list key is the type prefix plus the text, so the same text with a different type is
		// a separate entry.
		String Key = EType.getErrorMessagePrefix()+errorMsg;

		for(Ind = 0; Ind < RootNode.ErrorMessages.count(); Ind++) {
			if(!RootNode.ErrorMessages.get(Ind).contentEquals(Key)) continue;
			MsgNode = (TErrorMsgNode)RootNode.ErrorMessages.getObject(Ind);
			// An entry counts as a duplicate only when the flags are identical. The same text
			// with, for example, an extra 0x800 is added as a second entry.
			if(MsgNode.ErrorTypes == ETypes) {
				// This undoes exactly the increments made above, so a repeated message leaves
				// every counter unchanged.
				FCounters[ETypeCntr.ordinal()] -= 1;		// counters were increased above, return them back

				if(0x20 == (ETypes & 0x20))
					FCounters[TErrorType.errINTERNAL.ordinal()] -= 1;
				if( (ETypeCntr == TErrorType.errERROR) && // only standard errors accounting
					((ETypes & 0x100)==0) )
					FNonToolErrorsCounter -= 1;
				return; // similar exists - no need to insert
			}
		}

		MsgNode = new TErrorMsgNode(ETypes);
		RootNode.ErrorMessages.addObject(Key, MsgNode);
	}

	/**
	 * Delphi procedure TErrorAdapter.addError<br>
	 * Add Error message for specified project node. If node is nil than error's owner is Processor Expert
	 * @param errType
	 *            internal, error, small error, warning
	 * @param errorMsg
	 *            error message
	 * @param PrjNode
	 *            project node for which error occurs
	 */
	public synchronized void addError(TErrorType errType, String errorMsg, TPrjNode PrjNode) {
		String RootNodeName;
		// There is one flag bit per type, chosen by its ordinal position.
		int ETypes = 1 << errType.ordinal();
		// 1056 is 0x420, the internal bit plus 0x400. The message is both logged to the FSL
		// console and stored as internal.
		if( PEDebug.isFSLdebug() && (errType == TErrorType.errINTERNAL_LOG) ) ETypes = 1056; // 0x20 | 0x400

		if(PrjNode != null) {
			// Get root node name
			RootNodeName = PrjNode.getNodeName();

			// Error message in condition testing procedure - append error type
			if(PrjNode instanceof TCompPred)
				switch (FPE_Sts.CompTesting) {
					case ctCHG:
						// Messages raised during CHG condition testing carry 0x800, so
						// clearErrorsForDevice can keep them when KeepChgMsgs is set.
						ETypes |= 0x800;
						break;
				default:
					break;
				}

			// Internal log messages
			if(errType == TErrorType.errINTERNAL_LOG) RootNodeName = PrjNode.getNodeNameWithType();

		} else RootNodeName = "Processor Expert";

		add_Error(ETypes, RootNodeName, errorMsg, PrjNode);
	}

	/**
	 * Delphi procedure TErrorAdapter.addTypedError<br>
	 * Add Error message for specified project node. If node is nil than error's owner is Processor Expert
	 * @param errTypes
		 *            integer type flags
	 * @param errorMsg
	 *            error message
	 * @param PrjNode
	 *            project node for which error occurs
	 */
	public synchronized void addTypedError(int errTypes, String errorMsg, TPrjNode PrjNode) {
		String RootNodeName;
		if(PrjNode != null) {
			// Get root node name
			RootNodeName = PrjNode.getNodeName();
		} else RootNodeName = "Processor Expert";

		// The flags are passed through unchanged, so the caller chooses the tool, generator or
		// debug bits.
		add_Error(errTypes, RootNodeName, errorMsg, PrjNode);
	}

	/**
	 * Delphi procedure TErrorAdapter.addOwnerError<br>
	 * Add Error message for specified owner without project node.
	 * @param errTypes
	 * 			bit flags
	 * @param ownerName
	 *            error's owner name
	 * @param errorMsg
	 *            error message
	 */
	public void addOwnerError(int errTypes, String ownerName,
			String errorMsg) {
		add_Error(errTypes, ownerName, errorMsg, null);
	}

	/**
	 * Delphi procedure TErrorAdapter.clearErrorsForDevice<br>
	 * Clears all error messages for specified component and node<br>
	 * 
	 * @param DevName
	 *            component name
	 * @param TypChybyAndErrorText
	 *            text of the message to delete, empty to delete all
	 * @param KeepChgMsgs
	 *            don't delete messages with CHG testing
	 * @param KeepTstMsgs
	 *            not used
	 * @param NodeData
	 *            project tree node data
	 * @return always 5 (cleared)
	 */
	public synchronized int clearErrorsForDevice(String DevName,
			String TypChybyAndErrorText, boolean KeepChgMsgs, boolean KeepTstMsgs,
			TPrjNode NodeData) {
		int IndMsg=0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrMsg = null;
		String NodeDataId = "";

		int Result = 5;

		NodeDataId = Cnfgrtns.getProjectNodeStrId(NodeData);
		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind -= 1;
			RootNode = (TErrorRootNode) FErrorTree.getObject(Ind);
			if(FErrorTree.get(Ind).contentEquals(DevName)) {
				// Only roots whose stored node id equals this node's id are cleared.
				if(new String(RootNode.PrjNodeId).contentEquals(NodeDataId) == false) continue;
				IndMsg = RootNode.ErrorMessages.count();
				while(IndMsg > 0) {
					IndMsg -= 1;
					ErrMsg = (TErrorMsgNode)RootNode.ErrorMessages.getObject(IndMsg);
					assert ErrMsg != null;

					// Remove errors depending on the KeepChgMsgs flag
					if(KeepChgMsgs && ((0x800 & ErrMsg.ErrorTypes) != 0)) continue;
					// Keep tool and generator messages
					if((0x300 & ErrMsg.ErrorTypes) != 0) continue;
					// Remove error if all errors are deleted or just specified
					if((TypChybyAndErrorText.length() == 0)|| 
							(RootNode.ErrorMessages.get(IndMsg).contentEquals(TypChybyAndErrorText))) {
						deleteErrMsg(RootNode.ErrorMessages,IndMsg);
					}
				} // IndMsg > 0

				// Remove component tree node if no message
				if(RootNode.ErrorMessages.count() == 0) {
					FErrorTree.delete(Ind);
					RootNode.Destroy(); //RootNode.Free;
				}
			}
		} // Ind > 0

		return Result;
	}

	/** Delphi procedure TErrorAdapter.compNameChanged
	 * Rename or delete all messages for specified component node according to the input parameters
	 *
	 * @param PrjNode - project node to specify component
	 * @param OldName - old name of the component
	 * @param NewName - new name of the component (empty for delete)
	 */
	public synchronized void compNameChanged(TPrjNode PrjNode, String OldName, String NewName)
	{
		TErrorRootNode RootNode = null;
		String NodeDataId = "";

		NodeDataId = Cnfgrtns.getProjectNodeStrId(PrjNode);

		// Remove component errors depending on the referenced node
		int Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind -= 1;
			RootNode = (TErrorRootNode)FErrorTree.getObject(Ind);

			// Find owner with correct name and test whether the tree node is pointed by a project node
			if(FErrorTree.get(Ind).contentEquals(OldName) &&
				((RootNode.ErrorPrjNode == PrjNode) || ((NodeDataId.length() != 0 ) && RootNode.PrjNodeId.toString().contentEquals(NodeDataId)) )) {
				if(NewName.length() == 0) {
					// Delete all correspoinding messages
					while(RootNode.ErrorMessages.count() > 0) deleteErrMsg(RootNode.ErrorMessages,0);
					RootNode.Destroy(); // RootNode.Free
					FErrorTree.delete(Ind);
				} else
					// Rename the tree node
					FErrorTree.put(Ind,NewName);
			} // ErrorPrjNode
		} // Ind > 0
	}

	/**
	 * Delphi Procedure TErrorAdapter.getAllErrorMessages<br>
	 * Return array with all error messages<br>
	 * 
	 * @return array of TExpertErrors<br>
	 */
	public synchronized ExpertError[] getAllErrorMessages() {
		int RootInd=0,MsgInd=0;
		TErrorRootNode RootNode=null;
		TErrorMsgNode ErrNode=null;
		ArrayList<ExpertError> messages = new ArrayList<ExpertError>();

		ExpertError[] Result;

		for(RootInd = 0;RootInd <= FErrorTree.count() - 1;RootInd++) {
			String owner=FErrorTree.get(RootInd);
			String compIDStr=null;
			IComponentReference componentRef = null;

			RootNode=(TErrorRootNode)FErrorTree.getObject(RootInd);

			// Only component owners get a component id and reference. For other owners both stay
			// null.
			if((RootNode.ErrorPrjNode != null)
					&& (RootNode.ErrorPrjNode instanceof TCompnt)) {
				compIDStr=String.valueOf(RootNode.ErrorPrjNode.getNumbId());
				componentRef = ((TCompnt)RootNode.ErrorPrjNode).getComponentReference();
			}

			int maxErrMsgIndex = RootNode.ErrorMessages.count() - 1;
			for(MsgInd = 0;MsgInd <= maxErrMsgIndex;MsgInd++) {
				ExpertError errMsg = new ExpertError();
				errMsg.setOwner(owner);
				errMsg.setCompId(compIDStr);
				errMsg.setComponentReference(componentRef);

				ErrNode=(TErrorMsgNode) RootNode.ErrorMessages.getObject(MsgInd);
				// message types: 2 error, 1 warning, 0 hint, 3 information
				if((0x23 & ErrNode.ErrorTypes) != 0) errMsg.setType(2);
				else if((0x4 & ErrNode.ErrorTypes) != 0) errMsg.setType(1);
				else if((0x8 & ErrNode.ErrorTypes) != 0) errMsg.setType(0);
				else if((0x10 & ErrNode.ErrorTypes) != 0) errMsg.setType(3);
				else  {
					DelphiSystem.Assert(false, "Unsupported ErrorTypes");
					errMsg.setType(2);
				}
				if( (ErrNode.ErrorTypes & 0x200) != 0)
					errMsg.setMessage( "Generator: "+RootNode.ErrorMessages.get(MsgInd)); // append generator notification
				else
					errMsg.setMessage(RootNode.ErrorMessages.get(MsgInd));
				messages.add(errMsg);
			}
		}
		Result=messages.toArray(new ExpertError[messages.size()]);
		return Result;
	}

}
