package com.ralvelor.s32ds.cle.s32v.s32v234.app.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.testing.EquinoxPlatform;

import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.junit.Test;

/**
 * The value variables plugin.xml declares, in the started platform: their initializer gives the
 * OpenCV folder as the host's one under the VSDK folder, whatever the user sets that to. (The S32
 * debugger's Python path is the process environment's, which a test cannot set.)
 */
public class StringVariablesTest {

	@Test
	public void theOpenCvFolderFollowsTheVsdkFolder() throws Throwable {
		EquinoxPlatform.run(StringVariablesTest.class, "resolve");
	}

	static void resolve() throws Exception {
		IStringVariableManager variables = VariablesPlugin.getDefault().getStringVariableManager();
		variables.getValueVariable("S32DS_VSDK_DIR").setValue("/opt/demo/vsdk");
		assertEquals("/opt/demo/vsdk/3rdparty/ocv/linux-x86", variables.performStringSubstitution("${S32DS_OPENCV_DIR}"));
	}
}
