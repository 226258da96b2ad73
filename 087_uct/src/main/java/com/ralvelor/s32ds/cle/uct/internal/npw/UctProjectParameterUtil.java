/*
 * Builds a ContextChange on the "language" parameter that swaps its selectable language data set
 * according to whether C-only UCT support is on. When support is turned on and the current set
 * offers "c++", the registry's "c" language set is added; when it is turned off and the current
 * set offers "c", the "c_cpp" set is added unless it already is the current set.
 */
package com.ralvelor.s32ds.cle.uct.internal.npw;

import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;
import com.elnerix.s32ds.cross.core.model.data.DataSet;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

public class UctProjectParameterUtil {
    private static final String LANG_CPP = "c++";
    private static final String LANG_C = "c";
    private static final String LANG_C_CPP = "c_cpp";
	
    private UctProjectParameterUtil() {}

    public static ContextChange modifyLangSupport(AbstractContext context, boolean isCSupported) {
	ContextChange changeLang = new ContextChange(context, "language");
	DataSet languageDataSet = context.getDataSet("language");
	if (languageDataSet == null) {
	    // With no language data set the change goes back without any data set attached.
	    return changeLang;
	}

	// modify language data to support "C" lang
	if (isCSupported && languageDataSet.getValues().contains(LANG_CPP)) {
	    ModelRegistry registry = context.getRegistry();
	    DataSet dataSet = registry.getDataSet("languageSet", "c");
	    changeLang.addDataSet(dataSet);
	}

	// modify language data to doesn't support "C" lang
	if (!isCSupported && languageDataSet.getValues().contains(LANG_C)) {
	    ModelRegistry registry = context.getRegistry();
	    DataSet dataSetLangCpp = registry.getDataSet("languageSet", "c_cpp");
	    if (!languageDataSet.equals(dataSetLangCpp)) {
		changeLang.addDataSet(dataSetLangCpp);
	    }
	}
	return changeLang;
    }
}
