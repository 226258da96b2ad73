/*
 * Removes version-specific parts from HTML help text that are framed by "<!---VER_SPEC" marker
 * comments, whose selectors choose content by CPU family, variant, subfamily, language or PE
 * version. The two public entry points build the selection lists, either from a target CPU or left
 * empty with an optional PE version filter, and append a NUL terminator. They then pass the text
 * to removeVersionSpecific_FromHtml, which finds markers with str_Pos and tracks nested markers in
 * bit stacks. initializeModule must run before any parsing, because the end-character sets that
 * end each selector list are empty until it fills them.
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

public class CPUindex
{
	/**
	 * Set before the dependent modules are initialized, so a repeated or re-entrant
	 * initializeModule call returns at once.
	 */
	static boolean CPUindex_loaded = false;
	
	/**
	 * Every marker comment starts with this text; the same text followed by "_END" closes the
	 * innermost open marker.
	 */
	@NonNull
	static final String VER_SPEC_HTML_CMNT_PREFIX = "<!---VER_SPEC";
	/**
	 * Text allowed inside a marker, which the parser steps over before it requires the closing
	 * "-->".
	 */
	@NonNull
	static final String DONT_CHANGE_THIS_LINE = "DON'T CHANGE THIS LINE";

	/**
	 * 256-bit character set (32 bytes) that ends a '^' variant list; initializeModule puts '^' and
	 * NUL in it, so a list stops at its closing marker character or at the text terminator.
	 */
	static byte[] HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS = new byte[32];
	
	/**
	 * Same kind of set, ending a '|' subfamily list.
	 */
	static byte[] HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS = new byte[32];
	
	/**
	 * Same kind of set, ending a '~' family list.
	 */
	static byte[] HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS = new byte[32];
	
	/**
	 * Same kind of set, ending a '#' language list.
	 */
	static byte[] HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS = new byte[32];
	
	static byte[] HTML_CUSTIOMIZATION_FEATURE_END_CHARS = new byte[32];
	
	/**
	 * Same kind of set, ending a '*' PE version list.
	 */
	static byte[] HTML_CUSTIOMIZATION_PEVERSION_END_CHARS = new byte[32];
	
	/**
	 * Returns the 1-based position of SubStr in Text at or after 1-based StartPos, or -1 if it is
	 * absent; the first character is compared before the full substring. Example: Text "ab<!x",
	 * SubStr "<!", StartPos 1 gives 3. SubStr must not be empty.
	 */
	static int str_Pos(String Text, String SubStr, int StartPos)
	{
		int Result = StartPos;
		DelphiSystem.Assert(SubStr.length()!=0, "str_Pos: SubStr <> ''");
		while (true)
		{
			if (Result <= Text.length())
			{
				if (!(Text.charAt(Result -1)!=SubStr.charAt(0)||!(SYSTEM.Copy(Text, Result, SubStr.length()).contentEquals(SubStr))))
				{
					break;
				}
			}
			else
			{
				break;
			}
			Result = Result + 1;
		}
		// Result only passes the text end when the scan found no match.
		if (Result>Text.length())
		{
			return -1;
		}
		return Result;
	}

	/**
	 * Copies Text into OutStr without the disabled sections and the dropped marker comments, and
	 * returns true if anything was left out. Text must be non-empty and end in NUL. A null CPU
	 * list means that kind of selector cannot be decided, so a marker that uses it is echoed into
	 * the output and its content is kept.
	 */
	static boolean removeVersionSpecific_FromHtml(String Text, StringBuffer OutStr, TStringList AllCpuVariants, TStringList AllCpuFamilies, TStringList AllCpuSubFamilies, @Nullable Collection<String> allCpuFeatureSpecRegs, TStringList AffectPEversionsOnly)
	{
		StringBuilder keptOutput = new StringBuilder();
		StringBuilder outputCopy = new StringBuilder();
		boolean Result = false;
		// genDisabled, cpusOrFeaturesDisabled and cmntKept are bit stacks with one bit per open
		// marker, the innermost in bit 0; a push doubles them and a pop halves them. Example: an
		// outer marker that is disabled, then an inner marker, gives genDisabled 2, so the inner
		// content stays hidden.
		long cpusOrFeaturesDisabled = 0;
		long disabledBit = 0;
		long genDisabled = 0;
		long cmntKept = 0;
		long keptBit = 0;
		int inDepth = 0;
		int index = 0;
		int variantIndex = 0;
		int variantCount = 0;
		int versionIndex = 0;
		StringBuilder tmpStr = new StringBuilder();
		boolean thisPartKeep = false;
		boolean thisPartRemove = false;
		boolean keepThisComment = false;
		@Nullable TStringList curAllCpuVariants = null;
		int pos = 0;
		int nextText = 0;
		int commentStart = 0;
		// Every scan loop below stops at NUL, so the terminator is what keeps them inside the
		// string.
		DelphiSystem.Assert(Text.length()!=0, "removeVersionSpecificBeanHelpFromHtml_Strng, Text <> ``");
		DelphiSystem.Assert(Text.charAt(Text.length() -1)=='\000', "removeVersionSpecificBeanHelpFromHtml_Strng, (Text[length(Text)] = #0)");
		OutStr.setLength(0);
		TStringList tmpList = new TStringList();
		try
		{
			Result = false;
			cpusOrFeaturesDisabled = 0;
			genDisabled = 0;
			cmntKept = 0;
			inDepth = 0;
			pos = 1;
			while (true)
			{
				if (Text.charAt(pos -1)=='\000')
				{
					break;
				}
				nextText = str_Pos(Text, VER_SPEC_HTML_CMNT_PREFIX, pos);
				// With no marker left, nextText is set to the terminator's position, so the copy
				// takes the rest of the text but not the NUL.
				if (nextText <= 0)
				{
					nextText = Text.length();
				}
				// Text before the marker is kept only while every open level is enabled; otherwise
				// it is dropped and the result reports a removal.
				if (genDisabled == 0)
				{
					outputCopy.setLength(0);
					outputCopy.append(OutStr);
					outputCopy.append(SYSTEM.Copy(Text, pos, nextText -pos));
					OutStr.setLength(0);
					OutStr.append(outputCopy);
				}
				else
				{
					Result = true;
				}
				if (Text.charAt(nextText -1)=='\000')
				{
					break;
				}
				commentStart = nextText;
				keepThisComment = false;
				nextText = nextText + VER_SPEC_HTML_CMNT_PREFIX.length();
				// A closing marker pops one level from each stack; the popped kept bit makes a
				// closing marker echo exactly when its opener was echoed.
				if ("_END".contentEquals(SYSTEM.Copy(Text, nextText, 4)))
				{
					nextText = nextText + 4;
					if (inDepth==0)
					{
						throw ExceptionDelphi.Create(VER_SPEC_HTML_CMNT_PREFIX+"_END> without "+VER_SPEC_HTML_CMNT_PREFIX);
					}
					inDepth = inDepth -1;
					genDisabled = genDisabled/2;
					cpusOrFeaturesDisabled = cpusOrFeaturesDisabled/2;
					keptBit = cmntKept&1;
					keepThisComment = keptBit!=0;
					cmntKept = cmntKept/2;
				}
				else
				{
					// Opening marker: the stacks are pushed, and the limit of 62 keeps the shifted
					// bits inside the 64-bit long.
					inDepth = inDepth + 1;
					if (inDepth > 62)
					{
						throw ExceptionDelphi.Create(VER_SPEC_HTML_CMNT_PREFIX+" nested too much");
					}
					genDisabled = genDisabled*2;
					cpusOrFeaturesDisabled = cpusOrFeaturesDisabled*2;
					cmntKept = cmntKept*2;
					// A leading '!' marks this level's selectors as exclusions rather than
					// inclusions.
					if (Text.charAt(nextText -1)=='!')
					{
						cpusOrFeaturesDisabled = cpusOrFeaturesDisabled + 1;
						nextText = nextText + 1;
					}
					// Selectors are read only when all enclosing levels are enabled; otherwise the
					// outer bits already shifted in keep this level disabled.
					if (genDisabled == 0)
					{
						while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
						{
							nextText = nextText + 1;
						}
						thisPartKeep = false;
						thisPartRemove = false;
						// A working copy of the variants, so a negated family match can strike out
						// variants of listed families without changing the caller's list.
						curAllCpuVariants = new TStringList();
						try
						{
							if (AllCpuVariants != null)
							{
								curAllCpuVariants.assign(AllCpuVariants);
							}
							if (Text.charAt(nextText -1)=='~')
							{
								nextText = nextText + 1;
								tmpStr.setLength(0);
								// Collects the comma list up to its end character; that character
								// is consumed unless it is the NUL terminator.
								while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, Text.charAt(nextText -1), 256))
								{
									tmpStr.append(Text.charAt(nextText -1));
									nextText = nextText + 1;
								}
								if (Text.charAt(nextText -1)!='\000')
								{
									nextText = nextText + 1;
								}
								if (tmpStr.length() != 0)
								{
									if (AllCpuFamilies != null)
									{
										tmpList.setCommaText(tmpStr.toString());
										disabledBit = cpusOrFeaturesDisabled&1;
										// Inclusion: the content is kept if any listed family is
										// one of the target families.
										if (disabledBit == 0)
										{
											index = tmpList.count();
											while (true)
											{
												if (index <= 0)
												{
													break;
												}
												index = index - 1;
												if (AllCpuFamilies.indexOf(tmpList.get(index)) >= 0)
												{
													thisPartKeep = true;
													break;
												}
											}
										}
										else
										{
											// Exclusion: the content is kept if some target family
											// is not listed. For each listed family, its variants
											// (the TStringList stored as that family's object) are
											// removed from curAllCpuVariants, so a later negated
											// '^' test looks only at variants outside the excluded
											// families.
											index = AllCpuFamilies.count();
											while (index > 0)
											{
												index = index - 1;
												if (tmpList.indexOf(AllCpuFamilies.get(index)) < 0)
												{
													thisPartKeep = true;
													break;
												}
												else
												{
													variantCount = ((TStringList) AllCpuFamilies.getObject(index)).count();
													while (variantCount > 0)
													{
														variantCount = variantCount - 1;
														variantIndex = curAllCpuVariants.indexOf(((TStringList) AllCpuFamilies.getObject(index)).get(variantCount));
														if (variantIndex >= 0)
														{
															curAllCpuVariants.delete(variantIndex);
														}
													}
												}
											}
										}
									}
									else if (genDisabled == 0)
									{
										keepThisComment = true;
										cmntKept = cmntKept|1;
									}
								}
							}
							// Later selectors are tried only while no keep or remove decision has
							// been made.
							if (!thisPartKeep&&!thisPartRemove)
							{
								while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
								{
									nextText = nextText + 1;
								}
								if (Text.charAt(nextText -1)=='^')
								{
									nextText = nextText + 1;
									tmpStr.setLength(0);
									while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, Text.charAt(nextText -1), 256))
									{
										tmpStr.append(Text.charAt(nextText -1));
										nextText = nextText + 1;
									}
									if (Text.charAt(nextText -1)!='\000')
									{
										nextText = nextText + 1;
									}
									if (tmpStr.length() != 0)
									{
										if (AllCpuVariants != null)
										{
											tmpList.setCommaText(tmpStr.toString());
											disabledBit = cpusOrFeaturesDisabled&1;
											if (disabledBit == 0)
											{
												index = tmpList.count();
												while (true)
												{
													if (index <= 0)
													{
														break;
													}
													index = index - 1;
													if (AllCpuVariants.indexOf(tmpList.get(index)) >= 0)
													{
														thisPartKeep = true;
														break;
													}
												}
											}
											else
											{
												// Exclusion over the remaining variants: keep if any
												// of them is not listed. Example: target variant V
												// with "!^V" leaves no unlisted variant, so the
												// content is disabled.
												index = curAllCpuVariants.count();
												while (true)
												{
													if (index <= 0)
													{
														break;
													}
													index = index - 1;
													if (tmpList.indexOf(curAllCpuVariants.get(index)) < 0)
													{
														thisPartKeep = true;
														break;
													}
												}
											}
										}
										else if (genDisabled == 0)
										{
											keepThisComment = true;
											cmntKept = cmntKept|1;
										}
									}
								}
							}
							if (!thisPartKeep&&!thisPartRemove)
							{
								while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
								{
									nextText = nextText + 1;
								}
								if (Text.charAt(nextText -1)=='|')
								{
									nextText = nextText + 1;
									tmpStr.setLength(0);
									while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, Text.charAt(nextText -1), 256))
									{
										tmpStr.append(Text.charAt(nextText -1));
										nextText = nextText + 1;
									}
									if (Text.charAt(nextText -1)!='\000')
									{
										nextText = nextText + 1;
									}
									if (tmpStr.length() != 0)
									{
										if (AllCpuSubFamilies != null)
										{
											tmpList.setCommaText(tmpStr.toString());
											disabledBit = cpusOrFeaturesDisabled&1;
											if (disabledBit == 0)
											{
												index = tmpList.count();
												while (true)
												{
													if (index <= 0)
													{
														break;
													}
													index = index - 1;
													if (AllCpuSubFamilies.indexOf(tmpList.get(index)) >= 0)
													{
														thisPartKeep = true;
														break;
													}
												}
											}
											else
											{
												// Exclusion: keep if some target subfamily is not in
												// the list.
												index = AllCpuSubFamilies.count();
												while (true)
												{
													if (index <= 0)
													{
														break;
													}
													index = index - 1;
													if (tmpList.indexOf(AllCpuSubFamilies.get(index)) < 0)
													{
														thisPartKeep = true;
														break;
													}
												}
											}
										}
										else if (genDisabled == 0)
										{
											keepThisComment = true;
											cmntKept = cmntKept|1;
										}
									}
								}
								if (!thisPartKeep&&!thisPartRemove)
								{
									while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
									{
										nextText = nextText + 1;
									}
									// A '#' language list may not be negated, as the assert
									// requires. It never keeps content; it only echoes the marker
									// when there is no variant list.
									if (Text.charAt(nextText -1)=='#')
									{
										disabledBit = cpusOrFeaturesDisabled&1;
										DelphiSystem.Assert(disabledBit == 0, "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
										nextText = nextText + 1;
										tmpStr.setLength(0);
										while (!SYSTEM.TestBit(HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, Text.charAt(nextText -1), 256))
										{
											tmpStr.append(Text.charAt(nextText -1));
											nextText = nextText + 1;
										}
										if (Text.charAt(nextText -1)!='\000')
										{
											nextText = nextText + 1;
										}
										if (tmpStr.length() != 0)
										{
											if (AllCpuVariants == null)
											{
												if (genDisabled == 0)
												{
													keepThisComment = true;
													cmntKept = cmntKept|1;
												}
											}
										}
									}
								}
								if (!thisPartKeep&&!thisPartRemove)
								{
									while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
									{
										nextText = nextText + 1;
									}
									if (Text.charAt(nextText -1)=='*')
									{
										disabledBit = cpusOrFeaturesDisabled&1;
										DelphiSystem.Assert(disabledBit == 0, "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
										nextText = nextText + 1;
										tmpStr.setLength(0);
										while (true)
										{
											if (SYSTEM.TestBit(HTML_CUSTIOMIZATION_PEVERSION_END_CHARS, Text.charAt(nextText -1), 256))
											{
												break;
											}
											tmpStr.append(Text.charAt(nextText -1));
											nextText = nextText + 1;
										}
										if (Text.charAt(nextText -1)!='\000')
										{
											nextText = nextText + 1;
										}
										tmpList.setCommaText(tmpStr.toString());
										versionIndex = tmpList.count();
										// Versions are checked from last to first. A version in
										// scope (no AffectPEversionsOnly, or listed in it) that
										// Config.SupportedPEversions contains keeps the content. A
										// version out of scope echoes the marker. Reaching the
										// first entry without a keep marks the part for removal.
										// Example: "*A,B" with only A supported: B fails, then A
										// keeps and the loop breaks.
										while (versionIndex > 0)
										{
											versionIndex = versionIndex - 1;
											if (AffectPEversionsOnly==null || AffectPEversionsOnly.indexOf(tmpList.get(versionIndex)) >= 0)
											{
												if (Config.SupportedPEversions.indexOf(tmpList.get(versionIndex)) >= 0)
												{
													thisPartKeep = true;
													break;
												}
											}
											else
											{
												keepThisComment = true;
												cmntKept = cmntKept|1;
											}
											
											if (0==versionIndex)
											{
												thisPartRemove = true;
											}
										}
									}
								}
							}
							// Order of precedence: an echoed marker leaves the content enabled,
							// then an explicit removal disables it, then a keep enables it. A
							// marker that matched nothing, including one with no selector,
							// disables its content; -2 clears only bit 0.
							if (keepThisComment)
							{
								genDisabled = genDisabled&-2;
							}
							else if (thisPartRemove)
							{
								genDisabled = genDisabled|1;
							}
							else if (thisPartKeep)
							{
								genDisabled = genDisabled&-2;
							}
							else
							{
								genDisabled = genDisabled|1;
							}
						}
						finally
						{
							curAllCpuVariants.Destroy();
						}
					}
				}
				// Steps over the rest of the marker until "-->", a line end or the
				// DONT_CHANGE_THIS_LINE text.
				while (!SYSTEM.TestBit(Utils_Convert.EOLN_EOF_CHARS, Text.charAt(nextText -1), 256) && !("-->".contentEquals(SYSTEM.Copy(Text, nextText, 3))) && !(DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, nextText, DONT_CHANGE_THIS_LINE.length()))))
				{
					nextText = nextText + 1;
				}
				if (DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, nextText, DONT_CHANGE_THIS_LINE.length())))
				{
					nextText = nextText + DONT_CHANGE_THIS_LINE.length();
					while (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Text.charAt(nextText -1), 256))
					{
						nextText = nextText + 1;
					}
				}
				// A marker must close with "-->" on its own line, otherwise the whole call fails
				// with an exception.
				if (!("-->".contentEquals(SYSTEM.Copy(Text, nextText, 3))))
				{
					throw ExceptionDelphi.Create("invalid end of comment");
				}
				nextText = nextText + 3;
				// An echoed marker is copied whole and followed by CRLF; a dropped marker counts
				// as a removal.
				if (keepThisComment)
				{
					keptOutput.setLength(0);
					keptOutput.append(OutStr);
					keptOutput.append(SYSTEM.Copy(Text, commentStart, nextText -commentStart));
					keptOutput.append("\r\n");
					OutStr.setLength(0);
					OutStr.append(keptOutput);
				}
				else
				{
					Result = true;
				}
				// Line breaks after a marker are skipped, so a removed marker leaves no empty line
				// behind it.
				while (SYSTEM.TestBit(Utils_Convert.EOLN_CHARS, Text.charAt(nextText -1), 256))
				{
					nextText = nextText + 1;
				}
				pos = nextText;
			}
			// Trims trailing CR and LF, including the CRLF added after a last echoed marker.
			int len = OutStr.length();
			while (len > 0 && (OutStr.charAt(len -1)=='\r' || OutStr.charAt(len -1)=='\n'))
			{
				OutStr.deleteCharAt(len-1);
				len--;
			}
		}
		finally
		{
			tmpList.Destroy();
		}
		return Result;
	}

	/**
	 * Filters help text for one CPU, using one-entry variant, family and subfamily lists taken
	 * from processor. PE version selectors are checked only against Config.SupportedPEversions.
	 * Strings shorter than 16 characters are returned unchanged without being scanned.
	 */
	public static @NonNull
	String removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(@NonNull TCpu processor, @NonNull String HintStr)
	{
		assert(processor!=null); 
		 if (HintStr.length() < 16)
		 {
			 return HintStr;
		 }
		 StringBuffer Result = new StringBuffer();
		 TStringList CpuVar = new TStringList();
		 TStringList CpuFam = new TStringList();
		 TStringList CpuSubFam = new TStringList();
		 Collection<String> allCpuFeatureSpecRegs = null;
		 try
		 {
			   CpuVar.add(processor.getCompTypeInternalName());
			   // The family entry carries the variant list as its object, which the negated '~'
			   // branch reads.
			   CpuFam.addObject(processor.getFamily(), CpuVar);
			   CpuSubFam.add(processor.getSubFamilyInternalName());
			   // The NUL terminator that the parser requires is appended here; the returned
			   // removal flag is not used.
			   removeVersionSpecific_FromHtml(HintStr + '\000', Result, CpuVar, CpuFam, CpuSubFam, allCpuFeatureSpecRegs, null);
		  }

		  finally
		  {
			  CpuVar.Destroy();
			  CpuFam.Destroy();
			  CpuSubFam.Destroy();
		  }
		 return UtilsText.safeToString(Result);
	}

	/**
	 * Filters help text without any CPU context. Markers with CPU or language selectors are echoed
	 * and their content is kept. '*' selectors are decided against Config.SupportedPEversions,
	 * limited to AffectPEversionsOnly when it is not null.
	 */
	public static @NonNull  String removeVersionSpecificBeanHelpFromHtmlStr(@NonNull String HintStr, TStringList AffectPEversionsOnly)
	{
		if (HintStr.length() < 16)
		{
			 return HintStr;
		}
		StringBuffer Result = new StringBuffer();
		removeVersionSpecific_FromHtml(HintStr + '\000', Result, null, null, null, null, AffectPEversionsOnly);
		return UtilsText.safeToString(Result);
	}

	/**
	 * Only runs the module initialization.
	 */
	@Deprecated
	public static void main(String[] args)
	{
		initializeModule();
	}

	/**
	 * Runs once. It initializes the modules this parser depends on and then fills the selector
	 * end-character sets.
	 */
	public static void initializeModule()
	{	
		if (CPUindex_loaded)
		{
			return;
		}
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
        // Each set gets its marker character plus NUL, so an unterminated list stops at the end of
        // the text.
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '^'), 0) , 0, HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '|'), 0) , 0, HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '~'), 0) , 0, HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], '#'), 0) , 0, HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], ')'), 0) , 0, HTML_CUSTIOMIZATION_FEATURE_END_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 0), '*') , 0, HTML_CUSTIOMIZATION_PEVERSION_END_CHARS, 0, 32);
	}
}
