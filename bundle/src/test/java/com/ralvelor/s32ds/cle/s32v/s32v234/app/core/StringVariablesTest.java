package com.ralvelor.s32ds.cle.s32v.s32v234.app.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.IValueVariableInitializer;
import org.junit.Test;

/**
 * The string variables plugin.xml declares get their values as the variables extension points
 * give them: the value variables from their initializer (the VSDK folder of the installation, and
 * the OpenCV folder of the host under it), the S32 debugger's Python path from the environment.
 */
public class StringVariablesTest {

	@Test
	public void theDeclaredVariablesGetTheirValues() throws Exception {
		Map<String, String> values = new HashMap<>();
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.core.variables.valueVariables")) {
			String name = element.getAttribute("name");
			IValueVariable variable = (IValueVariable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IValueVariable.class },
					(p, method, args) -> switch (method.getName()) {
						case "getName" -> name;
						case "setValue" -> values.put(name, (String) args[0]);
						default -> null;
					});
			((IValueVariableInitializer) element.createExecutableExtension("initializerClass")).initialize(variable);
		}
		assertEquals(S32V2VariableInitializer.S32DS_VSDK_DIR_DEFINE_VALUE, values.get("S32DS_VSDK_DIR"));
		assertEquals("${S32DS_VSDK_DIR}/3rdparty/ocv/linux-x86", values.get("S32DS_OPENCV_DIR"));

		IConfigurationElement pythonPath = Arrays.stream(ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.core.variables.dynamicVariables"))
				.filter(e -> "S32DS_PYTHONPATH".equals(e.getAttribute("name"))).findFirst().get();
		assertEquals(Objects.toString(System.getenv("S32DS_PYTHONPATH"), ""),
				((IDynamicVariableResolver) pythonPath.createExecutableExtension("resolver")).resolveValue(null, null));
	}
}
