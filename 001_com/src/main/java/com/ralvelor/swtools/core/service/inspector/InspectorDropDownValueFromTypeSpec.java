/*
 * Wraps a drop-down value holder for one inspector item and adds a status with a message. Status 1
 * is applied to the item as an error and 2 as a warning, while a stored 3 is read as 2 or 1
 * depending on whether the owning component ignores light errors. getDescription turns the status
 * into HTML in front of the base description, and setStatus calls the item's checkIt_Ex only when
 * the status really changes.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.AInspectorDropDownValueFromTypeSpec;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndModifiableStatus;

public class InspectorDropDownValueFromTypeSpec extends AInspectorDropDownValueFromTypeSpec implements IInspectorDropDownValueAndModifiableStatus { 

	/**
	 * The item this status belongs to: its messages give the error prefix, its owner component
	 * decides how status 3 is read, and it is re-checked on each status change.
	 */
	private final @NonNull TInspItem parentItm;


/** 
 * status Msg is required if status != 0 
 */
public 	InspectorDropDownValueFromTypeSpec(
		@NonNull TInspItem parentItm, 
		int status, 
		@NonNull IInspectorDropDownValue dropDownHolder, 
		@Nullable String statusMsg) {
		super(status, dropDownHolder);
		// The non-empty message rule for a non-zero status is checked only when assertions are
		// enabled.
		assert status==0 || !UtilsText.isEmpty(statusMsg) : "if status != 0, statusMsg must be assigned"; 
		statusMessage=statusMsg;
		this.parentItm=parentItm;
		}


public 	InspectorDropDownValueFromTypeSpec(
		@NonNull TInspItem parentItm, 
		@NonNull IInspectorDropDownValue dropDownHolder) {
		this(parentItm, 0, dropDownHolder, null);
		}


@Override
public String getDescription() {
	// Uses the overridden status and message, so a stored 3 with light errors ignored arrives as
	// status 2 with "Ignored error: " in front, and becomes "Warning: Ignored error: ..." in red.
	String statusMsg=getStatusMessage(); 
	if (statusMsg!=null && !statusMsg.isEmpty()) {
		if (getStatus()==1)	
			statusMsg="<html>"+PeripheralsPinsUtils.htmlColorize(parentItm.getMessages().TInspItem_ERRORColonSpace+Utils_XML_Cnv.fixTextForHtml(statusMsg, false), "red")+"<br/>";
		else if (getStatus()==2)	{
			if (!statusMsg.startsWith("Warning: ") && statusMsg.startsWith("Ignored error: "))
				statusMsg="Warning: "+statusMsg;
			statusMsg="<html>"+PeripheralsPinsUtils.htmlColorize(Utils_XML_Cnv.fixTextForHtml(statusMsg, false), "red")+"<br/>";
			}
		else
			statusMsg="<html>"+Utils_XML_Cnv.fixTextForHtml(statusMsg, false)+"<br/>";
		}
	else 
		statusMsg="";
	// The status HTML, if any, comes before the base description.
	statusMsg+=UtilsText.safeString(super.getDescription());
	// Returns null rather than an empty string when there is neither a status message nor a base
	// description.
	if (statusMsg.isEmpty()) statusMsg=null;
	return statusMsg;
	}


public void clearStatus() {
	setStatus(0);
	setStatusMessage(null);
	}


@Override
public void setStatus(int status, String statusMsg) {
	// A null or empty message, or status 0, means clear; the raw stored status is tested, so
	// clearing a status that is already 0 does not call checkIt_Ex again.
	if (statusMsg==null || statusMsg.isEmpty() || status==0) {
		if (super.getStatus() != 0) { // if currently status is not equal OK , clear status + perform callback. 
			clearStatus();
			parentItm.checkIt_Ex();
			}
		}
	else if (super.getStatus() != status || !statusMsg.equals(super.getStatusMessage())) {
		// check if new status or statusMsg has been assigned 
		setStatus(status);
		// Reached only when the status or the message differs from the stored one, so setting the
		// same pair twice re-checks the item only once.
		setStatusMessage(statusMsg);
		parentItm.checkIt_Ex();
		}
	}


@Override
public int getStatus() {
	int errorStatus=super.getStatus();
	// Only a stored 3 is translated; 0, 1 and 2 are returned as stored.
	if (errorStatus!=3) return errorStatus;
	// status 3 is reported as warning when light errors are ignored by the owner component, otherwise as error
	TCompnt cmp=parentItm.getOwnerComponent();   
	return cmp!=null && cmp.getLightErrorsIgnored() ? 2 : 1;
	}

@Override
public String getStatusMessage() {
	// Reads the raw field, so only a stored 3 gets the prefix, and only when the owner component
	// turns it into warning 2.
	if (status==3) {
		if (getStatus()==2)
			return "Ignored error: "+super.getStatusMessage(); 
		}
	return super.getStatusMessage();
	}

@Override
public void applyStatusToProperty() {
	String msg=getStatusMessage();
	// After clearStatus the message is null, so nothing is written to the item.
	if (msg==null) return;
	static_cast: switch (getStatus()) {
		case 1: {
			parentItm.setError(msg);
			break static_cast;
			}
		case 2: {
			parentItm.setWarning(msg);
			break static_cast;
			}
		case 3: {
			assert false; // getStatus() never returns status 3 
			break static_cast;
			}
		default: {
			// Status 0 gets here only with a non-null message, which is expected to be empty.
			assert msg.isEmpty();
		}
	}
}

}
