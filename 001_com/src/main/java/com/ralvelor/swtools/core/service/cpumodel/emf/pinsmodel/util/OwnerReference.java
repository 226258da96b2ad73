package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.text.MessageFormat;

/**
 * OwnerReference gives convenient <tt>String</tt> representation of an ownership reference<br>
 * in the context of pins reservation.
 */
public final class OwnerReference {
	
	/**
	 * Returns a textual reference of owner item when displayed in some form containing a human readable text
	 * The resulting textual reference is the item name (in display).
	 * The name of the function or perpheripheral may be added if it's different of the perspective (display)
	 * 
	 * @param ownerItem the owner item in terms of display
	 * @param referencedOwnerItem the referenced or owner item in display (from pin configuration)
	 * @return  a <tt>String</tt> equivalent to a reference of the owner item, from display referenced owner item
	 */
	static public @NonNull String getOwnerTextReference(@NonNull IReqOwner ownerItem, @NonNull IReqOwner referencedOwnerItem) {
		// Passes true, so the referenced owner's item name is taken in its detailed form.
		return getTextReference(ownerItem,referencedOwnerItem,true).toString();
	}
	
	/**
	 * Returns a textual reference of referenced owner item when displayed in table
	 * The name of the function or perpheripheral is added if it's different of the perspective (display)
	 * 
	 * @param ownerItem the owner item in terms of display
	 * @param referencedOwnerItem the referenced or owner item in display (from pin configuration)
	 * @return  a simplified <tt>String</tt> equivalent to a reference of the owner item, from display referenced owner item
	 * 				the function or peripheral is displayed only if it's different from perspective of display
	 */
	static public @NonNull String getOwnerTableReference(@NonNull IReqOwner ownerItem,@NonNull IReqOwner referencedOwnerItem) {
		// Passes false, so the table shows the simplified item name; the function suffix rule is
		// the same as for the text form.
		return getTextReference(ownerItem,referencedOwnerItem,false).toString();
	}
	
	/**
	 * Returns the textual equivalent for owner item in the context of other item
	 * @param itemOwner the owner item for display (perspective)
	 * @param refOwnerItem the referenced owner item, the one in display
	 * @param detailedReference if <tt>true</tt> then detailed reference is applied
	 * @return the textual representation for owner reference
	 */
	private static @NonNull String getTextReference(@NonNull IReqOwner itemOwner, @NonNull IReqOwner refOwnerItem, boolean detailedReference) {
		// AUTO_OWNER is matched by identity. If either side is the automatic owner, no function
		// comparison is made and the referenced owner's own string is returned.
		if(itemOwner==IConfig.AUTO_OWNER || refOwnerItem == IConfig.AUTO_OWNER) {
			return UtilsText.safeString(refOwnerItem.toString());
		}
		IComponent ownerFunction = itemOwner.getComponent();
		IComponent refFunction = refOwnerItem.getComponent();

		// The flag only chooses between the detailed and simplified item name; the suffix below
		// does not depend on it.
		String result =  refOwnerItem.getItemNameReference(detailedReference);
		// Components are compared by identity, not equals. A referenced owner with no component
		// never gets a suffix. With the owner in function A and the referenced owner in function
		// B, the result is the item name, a space, and the message formatted with B's function
		// name.
		if (refFunction!= null && ownerFunction != refFunction) {
			// The pattern comes from the display owner's messages and follows MessageFormat rules,
			// so a literal apostrophe in it must be doubled.
			result = result + " " + MessageFormat.format(itemOwner.getMessages().OwnerReference_fromFunction, refFunction.getFunctionName());
		}
		return result;
	}

}
