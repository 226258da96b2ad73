/*
 * Builds three sets of C reserved words once, when the class is loaded, and hands them out through
 * static getters. Each standard's set is a superset of the previous one: the C99 set is filled by
 * copying the finished C90 set and adding five words, and the C11 set copies the finished C99 set
 * and adds seven. This gives 32, 37 and 44 entries. The getters return the shared field instances
 * themselves, so every caller sees the same set objects.
 */
package com.ralvelor.swtools.common.utils.constants;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides constants for C language.
 */
public class CLanguageConstants {

	/**
	 * The private constructor stops instances from being created; all access goes through the
	 * static getters.
	 */
	private CLanguageConstants() {}

	// C90 keywords
	private static final String AUTO = "auto";
	private static final String DOUBLE = "double";
	private static final String INT = "int";
	private static final String STRUCT = "struct";
	private static final String BREAK = "break";
	private static final String ELSE = "else";
	private static final String LONG = "long";
	private static final String SWITCH = "switch";
	private static final String CASE = "case";
	private static final String ENUM = "enum";
	private static final String REGISTER = "register";
	private static final String TYPEDEF = "typedef";
	private static final String CHAR = "char";
	private static final String EXTERN = "extern";
	private static final String RETURN = "return";
	private static final String UNION = "union";
	private static final String CONST = "const";
	private static final String FLOAT = "float";
	private static final String SHORT = "short";
	private static final String UNSIGNED = "unsigned";
	private static final String CONTINUE = "continue";
	private static final String FOR = "for";
	private static final String SIGNED = "signed";
	private static final String VOID = "void";
	private static final String DEFAULT = "default";
	private static final String GOTO = "goto";
	private static final String SIZEOF = "sizeof";
	private static final String VOLATILE = "volatile";
	private static final String DO = "do";
	private static final String IF = "if";
	private static final String STATIC = "static";
	private static final String WHILE = "while";

	// C99 keywords
	private static final String _BOOL = "_Bool";
	/**
	 * Added to the C99 set only after the C90 words have been copied in, so it never appears in
	 * the C90 set.
	 */
	private static final String _IMAGINARY = "_Imaginary";
	private static final String RESTRICT = "restrict";
	private static final String _COMPLEX = "_Complex";
	private static final String INLINE = "inline";

	// C11 keywords
	private static final String ALIGNOF = "_Alignof";
	/**
	 * Like the other words in this group, it is added only to the C11 set.
	 */
	private static final String _ALIGNAS = "_Alignas";
	private static final String _ATOMIC = "_Atomic";
	private static final String _GENERIC = "_Generic";
	private static final String _NORETURN = "_Noreturn";
	private static final String _STATIC_ASSERT = "_Static_assert";
	private static final String _THREAD_LOCAL = "_Thread_local";

	// Set initialization
	private static final Set<String> c90UnusableIdentifiers = new HashSet<>();
	/**
	 * These set fields are declared above the static block, so their initializers run first and
	 * the block below never sees a null set.
	 */
	private static final Set<String> c99UnusableIdentifiers = new HashSet<>();
	private static final Set<String> c11UnusableIdentifiers = new HashSet<>();
	static {
		// Only the C90 set is filled by hand; the later sets inherit these 32 words through
		// copying instead of repeating each add.
		c90UnusableIdentifiers.add(AUTO);
		c90UnusableIdentifiers.add(DOUBLE);
		c90UnusableIdentifiers.add(INT);
		c90UnusableIdentifiers.add(STRUCT);
		c90UnusableIdentifiers.add(BREAK);
		c90UnusableIdentifiers.add(ELSE);
		c90UnusableIdentifiers.add(LONG);
		c90UnusableIdentifiers.add(SWITCH);
		c90UnusableIdentifiers.add(CASE);
		c90UnusableIdentifiers.add(ENUM);
		c90UnusableIdentifiers.add(REGISTER);
		c90UnusableIdentifiers.add(TYPEDEF);
		c90UnusableIdentifiers.add(CHAR);
		c90UnusableIdentifiers.add(EXTERN);
		c90UnusableIdentifiers.add(RETURN);
		c90UnusableIdentifiers.add(UNION);
		c90UnusableIdentifiers.add(CONST);
		c90UnusableIdentifiers.add(FLOAT);
		c90UnusableIdentifiers.add(SHORT);
		c90UnusableIdentifiers.add(UNSIGNED);
		c90UnusableIdentifiers.add(CONTINUE);
		c90UnusableIdentifiers.add(FOR);
		c90UnusableIdentifiers.add(SIGNED);
		c90UnusableIdentifiers.add(VOID);
		c90UnusableIdentifiers.add(DEFAULT);
		c90UnusableIdentifiers.add(GOTO);
		c90UnusableIdentifiers.add(SIZEOF);
		c90UnusableIdentifiers.add(VOLATILE);
		c90UnusableIdentifiers.add(DO);
		c90UnusableIdentifiers.add(IF);
		c90UnusableIdentifiers.add(STATIC);
		c90UnusableIdentifiers.add(WHILE);

		// This copy has to run after every C90 add above; moving it earlier would leave the C99
		// set without the copied words.
		c99UnusableIdentifiers.addAll(c90UnusableIdentifiers);
		c99UnusableIdentifiers.add(_BOOL);
		c99UnusableIdentifiers.add(_IMAGINARY);
		c99UnusableIdentifiers.add(RESTRICT);
		c99UnusableIdentifiers.add(_COMPLEX);
		c99UnusableIdentifiers.add(INLINE);

		// Copying the finished C99 set carries both the C90 and the C99 words forward, giving 37 +
		// 7 = 44 entries.
		c11UnusableIdentifiers.addAll(c99UnusableIdentifiers);
		c11UnusableIdentifiers.add(ALIGNOF);
		c11UnusableIdentifiers.add(_ALIGNAS);
		c11UnusableIdentifiers.add(_ATOMIC);
		c11UnusableIdentifiers.add(_GENERIC);
		c11UnusableIdentifiers.add(_NORETURN);
		c11UnusableIdentifiers.add(_STATIC_ASSERT);
		c11UnusableIdentifiers.add(_THREAD_LOCAL);
	}

	/**
	 * Returns a set of strings which are reserved keywords in C90.
	 * 
	 * @return Set containing unusable strings
	 */
	public static Set<String> getC90UnusableIdentifiers() {
		// Returns the field itself rather than a copy, so a change made by a caller would be seen
		// by every other caller and by the C99 and C11 sets' later users.
		return c90UnusableIdentifiers;
	}

	/**
	 * Returns a set of strings which are reserved keywords in C99.
	 * 
	 * @return Set containing unusable strings
	 */
	public static Set<String> getC99UnusableIdentifiers() {
		// Like the C90 getter, this returns the one shared instance built in the static block.
		return c99UnusableIdentifiers;
	}

	/**
	 * Returns a set of strings which are reserved keywords in C11.
	 * 
	 * @return Set contained unusable strings
	 */
	public static Set<String> getC11UnusableIdentifiers() {
		// This is the largest set, holding all 44 words, and it is also returned as the shared
		// instance.
		return c11UnusableIdentifiers;
	}

}
