package com.ralvelor.s32ds.ext.rcp.databinding.validation;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Accepts a value whose text is a C identifier: a letter or '_' followed by letters, digits and
 * '_', other than a C keyword.
 */
public class CIdentifierValidator implements IValidator<Object> {

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.databinding"; //$NON-NLS-1$

	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*"); //$NON-NLS-1$

	private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("auto", "break", "case", "char", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"const", "continue", "default", "do", "double", "else", "enum", "extern", "float", "for", "goto", "if", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"inline", "int", "long", "register", "restrict", "return", "short", "signed", "sizeof", "static", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"struct", "switch", "typedef", "union", "unsigned", "void", "volatile", "while", "_Alignas", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"_Alignof", "_Atomic", "_Bool", "_Complex", "_Generic", "_Imaginary", "_Noreturn", "_Static_assert", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"_Thread_local")); //$NON-NLS-1$

	/**
	 * @return {@link Status#OK_STATUS} for a C identifier, otherwise an error saying why
	 */
	@Override
	public IStatus validate(Object value) {
		String text = value == null ? "" : value.toString(); //$NON-NLS-1$
		if (text.isEmpty()) {
			return new Status(IStatus.ERROR, BUNDLE_ID, "The identifier is empty"); //$NON-NLS-1$
		}
		if (!IDENTIFIER.matcher(text).matches()) {
			return new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind(
					"''{0}'' is not a valid C identifier: it must start with a letter or ''_'' and contain only letters, digits and ''_''", //$NON-NLS-1$
					text));
		}
		if (KEYWORDS.contains(text)) {
			return new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind("''{0}'' is a C keyword", text)); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}
