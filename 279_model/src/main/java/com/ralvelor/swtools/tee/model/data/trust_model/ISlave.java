/*
 * Describes an identifiable slave that states which checker types apply to it. By default it lists
 * no address spaces and has no checker id.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Collections;
import java.util.List;

public interface ISlave extends IModelBaseEx {

	default List<String> getAddressSpaces() {
		return Collections.emptyList();
	}

	default @Nullable String getCheckerId() {
		return null;
	}

	boolean isCheckerApplicable(CheckerType checkerType);
}
