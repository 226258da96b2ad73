/*
 * Subclass of TCompntList that adds nothing and passes the component and status object straight to
 * the parent constructor.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;

public class TPropList extends TCompntList {

	public TPropList(TCompPred ABean, @NonNull TPE_Sts APE_Sts) {
		super(ABean, APE_Sts);
	}

}
