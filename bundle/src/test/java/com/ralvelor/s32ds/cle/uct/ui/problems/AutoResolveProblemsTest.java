/*
 * Installs a proxy toolchain project that records the ids passed to addComponents and publishes
 * three validation problems. It then creates the handler contributed for the AutoResolveProblems
 * command and runs it. Only the two SWComponent dependencies must be added, in their given order;
 * the Peripheral one is left out.
 */
package com.ralvelor.s32ds.cle.uct.ui.problems;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.junit.Test;

/**
 * Resolve Problems Automatically adds to the toolchain project the SDK components that the
 * validation problems name as missing, and nothing for the other problems.
 */
public class AutoResolveProblemsTest {

	/**
	 * Answers each call with the map's entry for the method's name, and with null for any method
	 * the map lacks.
	 */
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> answers.get(method.getName())));
	}

	/**
	 * A problem whose dependency reports the given resource type and id.
	 */
	private static IValidationProblem problem(String type, String id) {
		return proxy(IValidationProblem.class, Map.of("getDependency", proxy(IDependency.class, Map.of("getResourceType", type, "getResourceId", id))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theMissingComponentsAreAdded() throws Exception {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$
		List<String> added = new ArrayList<>();
		// Only addComponents records anything: the && runs addAll just for that method, appending
		// the ids it receives.
		IToolchainProjectWithSdk project = (IToolchainProjectWithSdk) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IToolchainProjectWithSdk.class }, (p, method, args) -> method.getName().equals("addComponents") && added.addAll((List<String>) args[0]));
		// The provider is set on a shared singleton, so it stays in place for later code in the
		// same JVM.
		SharedConfigurationFactory.getSharedConfigurationSingleton()
				.setToolchainProjectProvider(proxy(IToolchainProjectProvider.class, Map.of("getToolchainProject", project)));
		ValidationEngineFactory.addValidationProblemsCollection(List.of(problem("SWComponent", "demo1_uart"),
				problem("Peripheral", "LPUART0"), problem("SWComponent", "demo1_clock")), true);

		// The handler is looked up by its commandId among the org.eclipse.ui.handlers
		// contributions and built from its class attribute.
		IHandler handler = (IHandler) Arrays.stream(ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.handlers"))
				.filter(e -> e.getAttribute("commandId").equals("com.ralvelor.s32ds.cle.uct.ui.problems.AutoResolveProblems")).findFirst().get()
				.createExecutableExtension("class");
		handler.execute(new ExecutionEvent());
		assertEquals(List.of("demo1_uart", "demo1_clock"), added);
	}
}
