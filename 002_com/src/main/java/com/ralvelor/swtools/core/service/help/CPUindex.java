/*
 * Removes version-specific sections from HTML help text. The text is split at each "<!---VER_SPEC"
 * marker comment. Each opening marker tests its CPU family, variant, sub-family, language and
 * PE-version lists to keep or drop the text up to its matching "<!---VER_SPEC_END" marker, and
 * nesting is tracked as bit stacks in long values. Both public entry points append a '\0' sentinel
 * and call the shared scanner: one passes only a PE-version filter and no CPU lists, the other
 * builds one-entry lists from a TCpu. initializeModule must run first, because it fills the
 * delimiter sets the scanner uses to end each value.
 */
package com.ralvelor.swtools.core.service.help;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

public class CPUindex {
	
	/**
	 * Set by initializeModule so that later calls return at once.
	 */
	static boolean CPUindex_loaded = false;
	
	@SuppressWarnings("nls")
	static final @NonNull String VER_SPEC_HTML_CMNT_PREFIX = "<!---VER_SPEC"; //$NON-NLS-1$
	/**
	 * This text may stand before a marker's "-->" and is skipped, not treated as part of the
	 * marker.
	 */
	static final @NonNull String DONT_CHANGE_THIS_LINE = "DON'T CHANGE THIS LINE"; //$NON-NLS-1$
	
	/**
	 * Returns the 1-based position of SubStr in Str at or after the 1-based Idx, or -1 when there
	 * is none; for example Str "ab<!x", SubStr "<!" and Idx 1 give 3.
	 */
	static int str_Pos(final String Str, final String SubStr, int Idx) {
		int result;
		result = Idx;
		DelphiSystem.assertTrue(SubStr.length() != 0, "str_Pos: SubStr <> ''");
		do {
			if (result > Str.length())
				break;

			// The first character is compared before copying, so a substring is built only at
			// likely matches.
			if (Str.charAt(result - 1) == SubStr.charAt(0)) {
				if (SYSTEM.Copy(Str, result, SubStr.length()).contentEquals(SubStr))
					break;
			}
			++result;
		} while (true);

		// The loop only passes the end of Str when no match was found.
		if (result > Str.length())
			result = -1;

		return result;
	}
	
	public static @NonNull String removeVersionSpecificBeanHelpFromHtmlStr(final @NonNull String HintStr, 
			final TStringList AffectPEversionsOnly) {
		// Strings shorter than 16 characters are returned unchanged without scanning.
		if (HintStr.length() < 16)
			return HintStr;
		StringBuffer result = new StringBuffer();
		// The scanner asserts the trailing '\0'. With null CPU lists, any non-empty family,
		// variant, sub-family or language value keeps its marker comment and its text.
		removeVersionSpecific_FromHtml(HintStr+'\0', result, null, null, null, null, AffectPEversionsOnly);
		return UtilsText.safeToString(result);
	}

	/**
	 * Copies Text into Report, dropping disabled sections and any marker comment that is not kept,
	 * and returns true when a segment was skipped or a marker comment left out. Positions are
	 * 1-based to match SYSTEM.Copy. It throws on an _END without an opener, on nesting deeper than
	 * 62, or on a marker that does not reach "-->".
	 */
	static boolean removeVersionSpecific_FromHtml(final String Text, final StringBuffer Report,
		final TStringList AllCpuVariants, final TStringList AllCpuFamilies, final TStringList AllCpuSubFamilies, 
		final @Nullable Collection<String> AllCpuFeatureSpecRegs,	final TStringList AffectPEversionsOnly) {

		StringBuilder TmpOutComment = new StringBuilder(), TmpOut = new StringBuilder();

		boolean result = false;
		// These are bit stacks: bit 0 belongs to the innermost open marker, each opener shifts
		// left and each _END shifts right. GenDisabled is nonzero when any open level disables
		// text.
		long CpusOrFeaturesDisabled = 0, TmpCpusOrFeaturesDisMask = 0, GenDisabled = 0;
		long CmntKept = 0, TmpCmntKeptMask = 0;
		int InDepth = 0, idx = 0, Vidx = 0, curIdx = 0, TIdx = 0;
		StringBuilder TmpValue = new StringBuilder();
		boolean ThisPartKeep = false, ThisPartRemove = false, KeepThisComment = false;
		TStringList CurAllCpuVariants = null;
		int PartStart = 0, p = 0, CmntStart = 0;

		DelphiSystem.assertTrue(Text.length() != 0, "removeVersionSpecificBeanHelpFromHtml_Strng, Text <> ``");

		DelphiSystem.assertTrue(Text.charAt(Text.length() - 1) == 0,
				"removeVersionSpecificBeanHelpFromHtml_Strng, (Text[length(Text)] = #0)");
		Report.setLength(0);

		TStringList TmpList = new TStringList();
		try {
			result = false;
			CpusOrFeaturesDisabled = 0;
			GenDisabled = 0;
			CmntKept = 0;
			InDepth = 0;
			PartStart = 1;
			while (Text.charAt(PartStart - 1) != 0) {
				// With no further marker, p points at the sentinel, so the rest of the text is
				// copied and the loop then stops at the check below.
				p = str_Pos(Text, VER_SPEC_HTML_CMNT_PREFIX, PartStart);
				if (p <= 0)
					p = Text.length();

				// Text between markers reaches Report only while every open level is enabled;
				// otherwise it is dropped and result records that.
				if (GenDisabled == 0) {
					TmpOut.setLength(0);
					TmpOut.append(Report);
					TmpOut.append(SYSTEM.Copy(Text, PartStart, p - PartStart));
					Report.setLength(0);
					Report.append(TmpOut);
				} else {
					result = true;
				}
				if (Text.charAt(p - 1) == 0)
					break;

				CmntStart = p;
					// in tag
				KeepThisComment = false;
				p = p + VER_SPEC_HTML_CMNT_PREFIX.length();
				// The _END marker pops one level, and its comment is kept exactly when the popped
				// CmntKept bit shows that its opener was kept.
				if ("_END".contentEquals(SYSTEM.Copy(Text, p, 4))) {
					p = p + 4;

					if (InDepth == 0)
						throw ExceptionDelphi.Create("<!---VER_SPEC_END> without <!---VER_SPEC");
					--InDepth;
					GenDisabled = GenDisabled / 2;
					CpusOrFeaturesDisabled = CpusOrFeaturesDisabled / 2;
					TmpCmntKeptMask = CmntKept & 1;
					KeepThisComment = (TmpCmntKeptMask != 0);
					CmntKept = CmntKept / 2;
				} else {
					++InDepth;
					// A limit of 62 levels keeps the per-level bits inside the 64-bit long.
					if (InDepth > 62)
						throw ExceptionDelphi.Create("<!---VER_SPEC nested too much");
					GenDisabled = GenDisabled * 2;
					CpusOrFeaturesDisabled = CpusOrFeaturesDisabled * 2;
					CmntKept = CmntKept * 2;
					// '!' sets the negation bit for this level, which inverts the family, variant
					// and sub-family tests; the language and PE-version tests assert that it is
					// unset.
					if (Text.charAt(p - 1) == '!') {
						CpusOrFeaturesDisabled = CpusOrFeaturesDisabled + 1;
						++p;
					}
					// Conditions are evaluated only when all enclosing levels are enabled. Inside
					// a disabled level the marker is only pushed and later popped so nesting stays
					// balanced, its comment is dropped and GenDisabled stays nonzero.
					if (GenDisabled == 0) {
						while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))
							++p;

						ThisPartKeep = false;
						ThisPartRemove = false;
						CurAllCpuVariants = new TStringList();
						try {

							// A copy is used so the negated family test can remove variants
							// without changing the caller's list.
							if (AllCpuVariants != null)
								CurAllCpuVariants.assign(AllCpuVariants);

							if (Text.charAt(p - 1) == '~') {
								++p;
								TmpValue.setLength(0);
								while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, Text.charAt(p - 1),
										256)) {
									TmpValue.append(Text.charAt(p - 1));
									++p;
								}
								if (Text.charAt(p - 1) != 0)
									++p;

								if (TmpValue.length() != 0) {
									if (AllCpuFamilies != null) {
										TmpList.setCommaText(TmpValue.toString());
										TmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
										// Plain test: the text is kept when any listed family is
										// in AllCpuFamilies.
										if (TmpCpusOrFeaturesDisMask == 0) {
											idx = TmpList.count();
											while (idx > 0) {
												--idx;
												if (AllCpuFamilies.indexOf(TmpList.get(idx)) >= 0) {
													ThisPartKeep = true;
													break;
												}
											}
										} else {
											// Negated test: the text is kept when some family in
											// AllCpuFamilies is not listed. Each family checked
											// before that, from the end, has its variants (the
											// TStringList object of its entry) removed from
											// CurAllCpuVariants. Example: for target family F with
											// variant V, "!~F~" finds F listed and removes V, so
											// the part is left undecided.
											idx = AllCpuFamilies.count();
											while (idx > 0) {
												--idx;
												if (TmpList.indexOf(AllCpuFamilies.get(idx)) < 0) {
													ThisPartKeep = true;
													break;
												}
												Vidx = ((TStringList) AllCpuFamilies.getObject(idx)).count();
												while (Vidx > 0) {
													--Vidx;
													curIdx = CurAllCpuVariants.indexOf(
															((TStringList) AllCpuFamilies.getObject(idx)).get(Vidx));
													if (curIdx >= 0)
														CurAllCpuVariants.delete(curIdx);
												}
											}
										}
									} else if (GenDisabled == 0) {
										// With no family list the condition cannot be decided, so
										// the marker comment is kept and CmntKept bit 0 is set so
										// that its _END is kept too; a kept comment also forces
										// its text to stay.
										KeepThisComment = true;
										CmntKept |= 1;
									}
								}
							}

							// Each later test runs only while the part is undecided, so the first
							// deciding test wins.
							if (!(ThisPartKeep || ThisPartRemove)) {
								while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))
									++p;

								if (Text.charAt(p - 1) == '^') {
									++p;
									TmpValue.setLength(0);
									while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, Text.charAt(p - 1),
											256)) {
										TmpValue.append(Text.charAt(p - 1));
										++p;
									}
									if (Text.charAt(p - 1) != 0)
										++p;

									if (TmpValue.length() != 0) {
										if (AllCpuVariants != null) {
											TmpList.setCommaText(TmpValue.toString());
											TmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
											if (TmpCpusOrFeaturesDisMask == 0) {
												idx = TmpList.count();
												while (idx > 0) {
													--idx;
													if (AllCpuVariants.indexOf(TmpList.get(idx)) >= 0) {
														ThisPartKeep = true;
														break;
													}
												}
											} else {
												// The negated variant test uses CurAllCpuVariants,
												// so variants of families already excluded by
												// "!~...~" count as excluded; in the example above
												// the list is empty and nothing is kept.
												idx = CurAllCpuVariants.count();
												while (idx > 0) {
													--idx;
													if (TmpList.indexOf(CurAllCpuVariants.get(idx)) < 0) {
														ThisPartKeep = true;
														break;
													}
												}
											}
										} else if (GenDisabled == 0) {
											KeepThisComment = true;
											CmntKept |= 1;
										}
									}
								}
							}

							if (!(ThisPartKeep || ThisPartRemove)) {
								while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))
									++p;

								// '|' delimits a sub-family list, tested like the family list but
								// without removing any variants.
								if (Text.charAt(p - 1) == '|') {
									++p;
									TmpValue.setLength(0);
									while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, Text.charAt(p - 1),
											256)) {
										TmpValue.append(Text.charAt(p - 1));
										++p;
									}
									if (Text.charAt(p - 1) != 0)
										++p;

									if (TmpValue.length() != 0) {
										if (AllCpuSubFamilies != null) {
											TmpList.setCommaText(TmpValue.toString());
											TmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
											if (TmpCpusOrFeaturesDisMask == 0) {
												idx = TmpList.count();
												while (idx > 0) {
													--idx;
													if (AllCpuSubFamilies.indexOf(TmpList.get(idx)) >= 0) {
														ThisPartKeep = true;
														break;
													}
												}
											} else {
												idx = AllCpuSubFamilies.count();
												while (idx > 0) {
													--idx;
													if (TmpList.indexOf(AllCpuSubFamilies.get(idx)) < 0) {
														ThisPartKeep = true;
														break;
													}
												}
											}
										} else if (GenDisabled == 0) {
											KeepThisComment = true;
											CmntKept |= 1;
										}
									}
								}

								if (!(ThisPartKeep || ThisPartRemove)) {
									while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))
										++p;

									// A '#' language value never keeps or removes text; it only
									// keeps the marker comment when no variant list was given.
									if (Text.charAt(p - 1) == '#') {
										TmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
										DelphiSystem.assertTrue(TmpCpusOrFeaturesDisMask == 0,
												"removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
										++p;
										TmpValue.setLength(0);
										while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS,
												Text.charAt(p - 1), 256)) {
											TmpValue.append(Text.charAt(p - 1));
											++p;
										}
										if (Text.charAt(p - 1) != 0)
											++p;

										if ((TmpValue.length() != 0) && (AllCpuVariants == null) && (GenDisabled == 0)) {
											KeepThisComment = true;
											CmntKept |= 1;
										}
									}
								}

								if (!(ThisPartKeep || ThisPartRemove)) {
									while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))
										++p;

									if (Text.charAt(p - 1) == '*') {
										TmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
										DelphiSystem.assertTrue(TmpCpusOrFeaturesDisMask == 0,
												"removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
										++p;
										TmpValue.setLength(0);
										while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_PEVERSION_END_CHARS,
												Text.charAt(p - 1), 256)) {
											TmpValue.append(Text.charAt(p - 1));
											++p;
										}
										if (Text.charAt(p - 1) != 0)
											++p;

										// The PE-version list is walked from last to first. With
										// AffectPEversionsOnly, a version outside it keeps the
										// marker comment, and a version inside it keeps the text
										// only if Config.SupportedPEversions lists it. Without it,
										// any supported version keeps the text.
										TmpList.setCommaText(TmpValue.toString());
										TIdx = TmpList.count();
										while (TIdx > 0) {
											--TIdx;
											if (AffectPEversionsOnly != null) {
												if (AffectPEversionsOnly.indexOf(TmpList.get(TIdx)) < 0) {
													KeepThisComment = true;
													CmntKept |= 1;
												} else if (Config.SupportedPEversions.indexOf(TmpList.get(TIdx)) >= 0) {
													ThisPartKeep = true;
													break;
												}
											} else if (Config.SupportedPEversions.indexOf(TmpList.get(TIdx)) >= 0) {
												ThisPartKeep = true;
												break;
											}
											// Reaching the first entry without a match marks the
											// part for removal; an empty list leaves it undecided.
											if (TIdx == 0)
												ThisPartRemove = true;
										}

									}
								}
							}

							// A kept comment always enables its text. An explicit match enables
							// it, and removal or an undecided part disables it, so "<!---VER_SPEC
							// ^X^ -->" with X not among the variants drops its text.
							if (KeepThisComment) {
								// cannot remove text marked with _END
								GenDisabled &= ~1;
							} else if (ThisPartRemove) {
								// this text should be dropped
								GenDisabled |= 1;
							} else if (ThisPartKeep) {
								// keep this text
								GenDisabled &= ~1;
							} else {
								// unspecified info
								GenDisabled |= 1;
							}

						} finally {
							CurAllCpuVariants.Destroy();
						}
					}
				}

				// This scans past the rest of the marker to "-->", the DON'T CHANGE THIS LINE
				// text, or a character in Utils_Convert.EOLN_EOF_CHARS; if "-->" does not follow,
				// the marker is rejected with an exception.
				while (!(SYSTEM.TestBit(Utils_Convert.EOLN_EOF_CHARS, Text.charAt(p - 1), 256)
						|| "-->".contentEquals(SYSTEM.Copy(Text, p, 3)) 
						|| DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, p, DONT_CHANGE_THIS_LINE.length()))
					))
					++p;
// skip the "DON'T CHANGE THIS LINE" marker before the end of comment
				if (DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, p, DONT_CHANGE_THIS_LINE.length()))){
					p += DONT_CHANGE_THIS_LINE.length();//Skip "DON'T CHANGE THIS LINE" string
					while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(p - 1), 256))//Skip empty spaces
						++p;
				}
				if (!"-->".contentEquals(SYSTEM.Copy(Text, p, 3))) // end of top-level  comment
					throw ExceptionDelphi.Create("invalid end of comment");
				p += 3;

				// A kept marker comment is copied through its "-->" with a CRLF added; a dropped
				// one sets result.
				if (KeepThisComment) {
					TmpOutComment.setLength(0);
					TmpOutComment.append(Report);
					TmpOutComment.append(SYSTEM.Copy(Text, CmntStart, p - CmntStart));
					TmpOutComment.append("\r\n");
					Report.setLength(0);
					Report.append(TmpOutComment);
				} else {
					result = true;
				}

				// Line ends after the comment are skipped, so a removed marker leaves no blank
				// line and a kept one is followed only by the CRLF added above.
				while (SYSTEM.TestBit(Utils_Convert.EOLN_CHARS, Text.charAt(p - 1), 256))
					++p;
				PartStart = p;
			}
			// final strip EOLNS from the end of text
			int len = Report.length();
			// Trailing CR and LF characters, for example from a kept comment at the end, are
			// trimmed from Report.
			while ((len > 0) && ((Report.charAt(len - 1) == '\r') || (Report.charAt(len - 1) == '\n'))) {
				Report.delete(len-1, len);
				--len;
			}
		} finally {
			TmpList.Destroy();
		}
		return result;
	}
	/**
	 * Filters HintStr for one CPU by building one-entry variant, family and sub-family lists from
	 * CPU. No PE-version filter is passed, so '*' tests check only Config.SupportedPEversions;
	 * strings shorter than 16 characters are returned unchanged.
	 */
	public static @NonNull String removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(@NonNull TCpu CPU, @NonNull String HintStr){
		assert(CPU!=null);
		if(HintStr.length()<16)
			return HintStr;
		StringBuffer result = new StringBuffer();
		TStringList CpuVar = new TStringList();
		TStringList CpuFam = new TStringList();
		TStringList CpuSubFam = new TStringList();
		Collection<String> AllCpuFeatureSpecRegs = null;
		try {
			CpuVar.add(CPU.getCompTypeInternalName());
			// The family entry carries the variant list as its object, which the negated family
			// test casts to TStringList to remove those variants.
			CpuFam.addObject(CPU.getFamily(), CpuVar);
			CpuSubFam.add(CPU.getSubFamilyInternalName());
			removeVersionSpecific_FromHtml(HintStr+'\0', result, CpuVar, CpuFam, CpuSubFam, AllCpuFeatureSpecRegs, null);
		} 
		finally {
			CpuVar.Destroy();
			CpuFam.Destroy();
			CpuSubFam.Destroy();
		}
		return UtilsText.safeToString(result);
	}
	
	
	/**
	 * These are 32-byte sets of 256 bits, tested with SYSTEM.TestBit, that end a marker value;
	 * initializeModule fills each with its closing character and '\0'.
	 */
	static byte[] HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS = new byte[32];
	static byte[] HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS = new byte[32];
	static byte[] HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS = new byte[32];
	static byte[] HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS = new byte[32];
	static byte[] HTML_CUSTIOMIZATION_FEATURE_END_CHARS = new byte[32];
	static byte[] HTML_CUSTIOMIZATION_PEVERSION_END_CHARS = new byte[32];

	/**
	 * Runs once, guarded by CPUindex_loaded. It initializes the modules this code uses and fills
	 * the delimiter sets, so it must precede any scan.
	 */
	public static void initializeModule() {
		if (CPUindex_loaded)
			return;
		CPUindex_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_Text.initializeModule();
		Utils_Console.initializeModule();
		InfoWin.initializeModule();
		TPE_Sts.initializeModule();
		EclipseUIintfc.initializeModule();
		Utils_System.initializeModule();
		CompClsReg.initializeModule();
		Config.initializeModule();
		Beans.initializeModule();
		Idea2Text.initializeModule();
		PEtypes.initializeModule();
		SimpleSyntax.initializeModule();
		SysUtils.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		Utils_StrList.initializeModule();
		Utils_XML_Cnv.initializeModule();
		ErrorAdapter.initializeModule();
		Utils_Convert.initializeModule();

		// Each set holds its closing delimiter and '\0', so a value missing its closing delimiter
		// stops at the sentinel instead of running past the end of Text.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '^'), 0), 0, HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS,
				0, 32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '|'), 0), 0, HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS,
				0, 32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '~'), 0), 0, HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, 0,
				32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '#'), 0), 0, HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, 0,
				32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], ')'), 0), 0, HTML_CUSTIOMIZATION_FEATURE_END_CHARS, 0,
				32);
		// This set is built in the other order but holds the same kind of pair: '\0' and '*'.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '\0'), '*'), 0, HTML_CUSTIOMIZATION_PEVERSION_END_CHARS,
				0, 32);
	}
}
