package com.ralvelor.s32ds.ext.rcp.variables.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.junit.Test;

/**
 * The resolver the vision tools' command lines expand their paths with: a value that refers back to
 * its own variable, here with an argument, is a recursive definition and is reported as one.
 */
public class RcpStandaloneVariablesResolverTest {

	@Test
	public void aValueReferringToItsOwnVariableWithAnArgumentIsARecursiveDefinition() throws Exception {
		RcpStandaloneVariablesResolver resolver = new RcpStandaloneVariablesResolver(
				Map.of("external_kernels", "${external_kernels:demo}"),
				Map.of("external_kernels", (value, argument) -> value + "/" + argument));
		try {
			resolver.performSubstitution("${external_kernels}/kernels");
			fail();
		} catch (CoreException e) {
			assertEquals("Recursive definition of variables 0: external_kernels->external_kernels", e.getStatus().getMessage());
		}
	}
}
