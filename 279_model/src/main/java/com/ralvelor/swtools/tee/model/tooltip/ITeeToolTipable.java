package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

/**
 * This interface provides the methods used to construct the tooltip for the tree of peripherals, masters, slaves
 * and groups.
 */

public interface ITeeToolTipable extends IToolTipable {

	/**
	 * Returns template Id.
	 *
	 * @return - the template Id.
	 */
	default @Nullable String getAccessTemplateId() {
		// Every method here defaults to null, so implementers fill only the fields they have. The
		// formatter adds the access block only when the template ID is non-empty, so the rwx
		// getters matter only alongside it.
		return null;
	}

	/**
	 * Returns the access flags (NS_R_PRIV/NS_W_PRIV/NS_X_PRIV)
	 *
	 * @return - accessed flags: "rwx"
	 */
	default @Nullable String getAccessRwxNsPriv() {
		return null;
	}

	/**
	 * Returns the access flags (NS_R_USER/NS_W_USER/NS_X_USER)
	 *
	 * @return - accessed flags: "rwx"
	 */
	default @Nullable String getAccessRwxNsUser() {
		return null;
	}

	/**
	 * Returns the access flags (S_R_PRIV/S_W_PRIV/S_X_PRIV).
	 *
	 * @return - accessed flags: "rwx"
	 */
	default @Nullable String getAccessRwxSpriv() {
		return null;
	}

	/**
	 * Returns the access flags (S_R_USER/S_W_USER/S_X_USER).
	 *
	 * @return - accessed flags: "rwx"
	 */
	default @Nullable String getAccessRwxSuser() {
		return null;
	}

	/**
	 * Get format description.
	 *
	 * @return - the format ID and description
	 */
	default @Nullable String getFormatDescription(){
		// A null or empty value makes the formatter skip the format description section entirely.
		return null;
	}
}
