/*
 * Each test fills the shared program field. programWithWidth names it "prog" and adds the define W
 * = 4, and variable adds a named variable holding a value string. The first test evaluates an
 * expression through a variable and checks that the variable is valid. The second validates a
 * value that evaluates below zero, a negative literal and zero. The third asks
 * ApuCDefineEditValidator whether an existing variable may be edited without changing its name.
 */
package com.ralvelor.s32ds.gte.apuprogram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuCDefineEditValidator;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.defines.ApexDefineRegistryManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.junit.Test;

/**
 * Builds an APU program with defines and variables through the model's factory, evaluates
 * expressions against them and validates variables with the package's registered validator.
 */
public class ApuProgramVariableValidationTest {

	private final ApuProgramFactory factory = ApuProgramFactory.eINSTANCE;
	/**
	 * JUnit makes a new instance for each test method, so every test starts from an empty program.
	 */
	private final ApuProgram program = factory.createApuProgram();

	private ApuVariable variable(String name, String value) {
		ApuVariable variable = factory.createApuVariable();
		variable.setName(name);
		variable.setValue(value);
		program.getVariables().add(variable);
		return variable;
	}

	private ApuProgram programWithWidth() {
		program.setName("prog");
		ApuDefine width = factory.createApuDefine();
		width.setName("W");
		width.setValue("4");
		program.getDefines().add(width);
		return program;
	}

	@Test
	public void variablesEvaluateAgainstTheProgramDefines() throws Exception {
		programWithWidth();
		ApuVariable twice = variable("twice", "W*2");

		// twice resolves to W*2 = 4*2 = 8, plus 1 gives 9, so evaluation follows a variable into
		// the program's defines.
		assertEquals(9, ApuProgramValidationUtils.evalInteger(program, "twice+1"));
		assertEquals(Diagnostic.OK, Diagnostician.INSTANCE.validate(twice).getSeverity());
	}

	@Test
	public void invalidVariableValuesAreReported() {
		programWithWidth();
		// evaluated below zero
		Diagnostic negative = Diagnostician.INSTANCE.validate(variable("neg", "W-8"));
		// W-8 = 4-8 = -4, and the message must carry that evaluated value, printed as "-4.0".
		assertEquals(Diagnostic.ERROR, negative.getSeverity());
		assertTrue(negative.getChildren().get(0).getMessage(), negative.getChildren().get(0).getMessage().contains("-4.0"));
		// a literal is checked without evaluation
		Diagnostic literal = Diagnostician.INSTANCE.validate(variable("lit", "-1"));
		assertEquals(Diagnostic.ERROR, literal.getSeverity());
		// The message quotes the value as written, ending in "zero: -1'".
		assertTrue(literal.getChildren().get(0).getMessage().contains("zero: -1'"));
		// zero is allowed for variables
		assertEquals(Diagnostic.OK, Diagnostician.INSTANCE.validate(variable("none", "0")).getSeverity());
	}

	@Test
	public void anEditedVariableMayKeepItsName() {
		programWithWidth();
		variable("twice", "W*2");

		// The third argument names the variable being edited, so proposing the same name "twice"
		// must not count as a clash with itself; the new value W*3 is 12.
		IStatus status = new ApuCDefineEditValidator(program, ApexDefineRegistryManager.getInstance(), "twice")
				.validate("twice", "W*3");
		// Only ERROR fails here; an OK or a warning status passes.
		assertNotEquals(status.getMessage(), IStatus.ERROR, status.getSeverity());
	}
}
