package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Interface representing a read only copyright header
 *
 *
 */
@NonNullByDefault
public interface ICustomCopyrightHeaderRead {

	/**
	 * The text used in the copyright
	 *
	 * @return the copyright's text
	 */
	String getText();

	/**
	 * If the copyright should be displayed
	 *
	 * @return true if the copyright is enabled
	 */
	boolean isEnabled();
}
