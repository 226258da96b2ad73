/*
 * Holds the keyword sets for linker script coloring and decides which characters may begin or
 * continue a keyword. A static block fills both groups once and merges them into one set, which
 * both detector checks scan.
 */
package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.text.rules.IWordDetector;

public class LinkerScriptWordDetector implements IWordDetector {
	private static final LinkerScriptWordDetector instance = new LinkerScriptWordDetector();

	private LinkerScriptWordDetector() {
		// nothing here
	}

	/**
	 * Return the singleton instance of {@link LinkerScriptWordDetector}
	 */
	public static LinkerScriptWordDetector getInstance() {
		return instance;
	}

	private static final Set<String> wordGroup1 = new HashSet<>();
	private static final Set<String> wordGroup2 = new HashSet<>();
	/**
	 * Union of both groups; OBJECT, present in each, is stored once.
	 */
	private static final Set<String> words = new HashSet<>();

	static {
		wordGroup1.add("ALIGNALL");
		wordGroup1.add("INCLUDE");
		wordGroup1.add("OBJECT");
		wordGroup1.add("SIZEOF");
		wordGroup1.add("WRITEH");
		wordGroup1.add("ZERO_FILL_UNINITIALIZED");
		wordGroup1.add("ADDR");
		wordGroup1.add("EXCEPTION");
		wordGroup1.add("KEEP_SECTION");
		wordGroup1.add("REF_INCLUDE");
		wordGroup1.add("SIZEOF_ROM");
		wordGroup1.add("WRITEW");
		wordGroup1.add("ALIGN");
		wordGroup1.add("FORCE_ACTIVE");
		wordGroup1.add("MEMORY");
		wordGroup1.add("ENTRY");
		wordGroup1.add("KEEP");
		wordGroup1.add("LONG");
		wordGroup1.add("PROVIDE");
		wordGroup1.add("PROVIDE_HIDDEN");
		wordGroup1.add("SECTIONS");
		wordGroup1.add("WRITEB");
		wordGroup1.add("WRITES0COMMENT");
		//---------------------------------
		wordGroup2.add("ORIGIN");
		wordGroup2.add("LENGTH");
		wordGroup2.add("OBJECT");
		wordGroup2.add("STATICINIT");
		wordGroup2.add("AT");
		wordGroup2.add("AFTER");
		wordGroup2.add("GROUP");
		//------------------------------
		words.addAll(wordGroup1);
		words.addAll(wordGroup2);
	}

	/**
	 * Returns the live set, not a copy, so a caller's changes reach any scanner built afterwards.
	 */
	public static Set<String> getWordgroup1() {
		return wordGroup1;
	}

	public static Set<String> getWordgroup2() {
		return wordGroup2;
	}

	public static Set<String> getWords() {
		return words;
	}

	/*
	 * @see org.eclipse.jface.text.rules.IWordDetector#isWordStart(char)
	 */
	@Override
	public boolean isWordStart(char character) {
		// A character starts a word when some keyword begins with it: 'K' does (KEEP), but 'B' and
		// '_' do not, and no lowercase letter ever does.
		String chString = String.valueOf(character);

		for (String word : words) {
			if (word.startsWith(chString)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * @see org.eclipse.jface.text.rules.IWordDetector#isWordPart(char)
	 */
	@Override
	public boolean isWordPart(char character) {
		// Any character found anywhere in a keyword continues a word, so 'B' (from OBJECT) and '_'
		// qualify here even though neither can start one.
		String chString = String.valueOf(character);

		for (String word : words) {

			if (word.contains(chString)) {
				return true;
			}
		}
		return false;
	}

}
