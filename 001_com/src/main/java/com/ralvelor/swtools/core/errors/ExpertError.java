package com.ralvelor.swtools.core.errors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.ILoaderFromElement;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import org.jdom.Element;

/** Data record for expert error */
public class ExpertError implements ILoaderFromElement {

	/**
	 * String name for HINT message type XML in PEx
	 * @see #TYPE_HINT_STR
	 * @see #MESSAGE_HINT
	 * @see #getType()
	 */
	@NonNull
	public static final String TYPE_HINT_STR = "hint"; //$NON-NLS-1$

	/**
	 * String name for WARNING message type in PEx
	 * @see #TYPE_WARNING_STR
	 * @see #MESSAGE_WARNING
	 * @see #getType()
	 */
	@NonNull
	public static final String TYPE_WARNING_STR = "warning"; //$NON-NLS-1$

	/**
	 * String name for ERROR message type in PEx
	 * @see #TYPE_ERROR_STR
	 * @see #MESSAGE_ERROR
	 * @see #getType()
	 */
	@NonNull
	public static final String TYPE_ERROR_STR = "error"; //$NON-NLS-1$

	/**
	 * String name for INFORMATION message type XML in PEx
	 * @see #TYPE_INFORMATION_SR
	 * @see #MESSAGE_INFORMATION
	 * @see #getType()
	 */
	@NonNull
	public static final String TYPE_INFORMATION_SR = "information"; //$NON-NLS-1$

	/**
	 * Hint type to be used in {@link #getType()}
	 *
	 */
	public static final int MESSAGE_HINT = 0;
	/**
	 * Warning type to be used in {@link #getType()}
	 *
	 */
	public static final int MESSAGE_WARNING = 1;
	/**
	 * Error type to be used in {@link #getType()}
	 *
	 */
	public static final int MESSAGE_ERROR = 2;
	/**
	 * Information type to be used in {@link #getType()}
	 *
	 */
	public static final int MESSAGE_INFORMATION = 3;

	private String message;

	private int type;

	private String ownerName;

	private String ownerId;

	@Nullable
	private String propertySymbol;

	@Nullable
	private IComponentReference componentReference;

	/**
	 * @see ILoaderFromElement#load(Element)
	 */
	@Override
	public void load(Element elementItem) {
		// A null element is ignored and leaves every field unchanged. Only the message text and
		// the type are read here; owner, component id, property symbol and component reference
		// must be set through their setters.
		if (elementItem == null) {
			return;
		}

		message = elementItem.getText();
		// A missing "type" attribute yields null, which setTypeStr maps to MESSAGE_ERROR.
		final String strType = elementItem.getAttributeValue("type"); //$NON-NLS-1$
		setTypeStr(strType);
	}

	/**
	 * @return The message text
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param msg The message text
	 */
	public void setMessage(String msg) {
		this.message = msg;
	}

	/**
	 * @return An integer id of message type, one of the MESSAGE_ constants
	 */
	public int getType() {
		// Before load or setType is called this is 0, which is MESSAGE_HINT.
		return type;
	}

	/**
	 * @param type An integer id of message type, one of the MESSAGE_ constants
	 */
	public void setType(int type) {
		// The value is not checked against the MESSAGE_ constants.
		this.type = type;
	}

	/** Converts string type while loading into integer code.
	 * @param strType string type specified in the XML
	 */
	private void setTypeStr(String strType) {
		// Matching is case-sensitive. Any unknown, differently cased or null type string falls
		// through to MESSAGE_ERROR, so an unrecognized message is never downgraded to a hint.
		if (TYPE_ERROR_STR.equals(strType)) {
			type = MESSAGE_ERROR;
		} else if (TYPE_WARNING_STR.equals(strType)) {
			type = MESSAGE_WARNING;
		} else if (TYPE_HINT_STR.equals(strType)) {
			type = MESSAGE_HINT;
		} else if (TYPE_INFORMATION_SR.equals(strType)) {
			type = MESSAGE_INFORMATION;
		} else {
			type = MESSAGE_ERROR;
		}
	}

	/**
	 * @return Copy of the owner component name as string
	 */
	public String getOwner() {
		return ownerName;
	}

	/**
	 * @param ownerName Copy of the owner component name as string
	 */
	public void setOwner(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * @param id Component ID within project as string
	 */
	public void setCompId(String id) {
		this.ownerId = id;
	}

	/**
	 * @return Component ID within project as string
	 */
	public String getCompId() {
		return ownerId;
	}

	/**
	 * @return optional property symbol path
	 */
	public @Nullable String getPropertySymbol() {
		return propertySymbol;
	}

	/**
	 * @param symbol optional property symbol path
	 */
	public void setPropertySymbol(@Nullable String symbol) {
		propertySymbol = symbol;
	}

	/**
	 * Gets the component type of the component reference.
	 * @return {@link IComponentReference#getName()} represent component type,
	 *         if component reference is null then, {@code null} will be return.
	 *
	 * @deprecated use {@link #getComponentReference()} instead
	 * @see #getComponentReference()
	 */
	@Deprecated
	public @Nullable String getComponentType() {
		// The field is read once into a local, so the null check and the getName call see the same
		// reference.
		IComponentReference refLocal = componentReference;
		return refLocal != null ? refLocal.getName() : null;
	}

	/**
	 * Gets the component reference.
	 *
	 * @return component reference or {@code null} if not set
	 */
	public @Nullable IComponentReference getComponentReference() {
		return componentReference;
	}

	/**
	 *
	 * @param componentReference
	 *            the componentReference to set
	 */
	public void setComponentReference(@Nullable IComponentReference componentReference) {
		this.componentReference = componentReference;
	}

}
