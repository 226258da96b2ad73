/*
 * Converts text between plain form and XML or HTML markup, using two entity tables and a 256-bit
 * character set that initializeModule fills and that must be filled before any conversion runs.
 * toXMLformat escapes each character outside the known set, either as a named XML entity or as a
 * decimal reference. removeHtmlTagsGetResult reads HTML with a small state machine that keeps tag
 * text apart from line text. It turns a fixed group of tags into plain-text markers, decodes the
 * HTML entities, and reports through two out flags whether markup was found and whether it was
 * malformed. textToAmpersand writes HTML entities back, and fixTextForHtml uses both methods to
 * prepare plain text for HTML output.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class Utils_XML_Cnv {
/**
 * Set before the other modules are initialized, so a repeated or nested call to initializeModule
 * returns at once.
 */
static boolean Utils_XML_Cnv_loaded = false;
// General Utilities for XML

public final static @NonNull String XML_VERSION_PREFIX   = "<?xml version=\"";
public final static @NonNull  String XML_VERSION_1_0_PREFIX   = "<?xml version=\"1.0\"";
public final @NonNull static String XML_VERSION_1_0_UTF8= "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
/**
 * Highest index of XML_AMPRSAND_ENTITIES, not a count: loops run up to it inclusive, which is why
 * that array has five slots.
 */
public final static int NUM_OF_XML_AMPRSAND_ENTITIES = 4;

public static TAmprsandEntity[] XML_AMPRSAND_ENTITIES = new TAmprsandEntity[5]; // 0..4 =  NUM_OF_XML_AMPRSAND_ENTITIES
/**
 * Likewise the last index of HTML_AMPRSAND_ENTITIES, which has 23 slots.
 */
static final int NUM_OF_HTML_AMPRSAND_ENTITIES = 22;
static TAmprsandEntity[] HTML_AMPRSAND_ENTITIES = new TAmprsandEntity[23]; //  0..22 = NUM_OF_HTML_AMPRSAND_ENTITES
// bit coded CHARS
static byte[] C_XML_KNOWN_CHARS = new byte[32];
// = ['0'..'9','a'..'z','A'..'Z','.',',','_','=','+','-','*','!','?','@','#','$','%','^','(',')','[',']','{','}','|',':',';',
// ' ','\','/'];
static byte[] C_URL_KNOWN_CHARS = new byte[32];
// = ['a'..'z','A'..'Z','0'..'9']
// XML - accepted Spaces (for trim)
static byte[] C_XML_SPACES = new byte[32];
// = [' ',#9,#10,#13]


/*---------------------------------------------------------------------------* 
* NAME: toXMLformat  
* DESCRIPTION: transcoding from text to XML
* RETURN PARAMETERS: new string 
* REMARKS: CR characters are removed, unknown characters become &...; entities
*---------------------------------------------------------------------------*  
*/ 
public static @NonNull String toXMLformat (@NonNull String Value) 
{
StringBuffer Result = new StringBuffer();
boolean ExitInnerFor = false;
char CurChar = '\0';
int i;
int pp = 0;
Result.setLength(0);
Result.append(Value); 

// The buffer is walked from its end toward its start with a 1-based pp, so text inserted after the
// current character is never visited again and characters still to be checked keep their
// positions.
for (pp=Result.length(); pp >=1; pp--)
{
   CurChar = Result.charAt(pp-1); 
   if (CurChar=='\r') {
	   SYSTEM.Delete(Result, pp, 1);
   }
   else if (!SYSTEM.TestBit(C_XML_KNOWN_CHARS,CurChar,256))
   {
      ExitInnerFor = false;
      
      for (i=0; i <=NUM_OF_XML_AMPRSAND_ENTITIES; i++)
      {
         // Each TxtSequence in the XML table is a single character, so this is a match on the
         // current character.
         if (XML_AMPRSAND_ENTITIES[i].TxtSequence.equalsIgnoreCase(String.valueOf(CurChar)))
         {
        	 // The entity name goes in after the current character, and that character becomes
        	 // '&'. A "<" at position 3 turns into "&lt;" starting there.
        	 SYSTEM.Insert(XML_AMPRSAND_ENTITIES[i].AmprsandId,Result,pp+1); 
        	 Result.setCharAt(pp-1,'&');
            ExitInnerFor = true;
            break;
         }   
      }
      if (!ExitInnerFor)
      {
         // as numeric character reference
         int CodePoint = CurChar;
         // Because the walk runs backwards, the low half of a pair is met first and its high half
         // sits at 0-based pp-2. The low half is dropped and pp moves onto the high half, so
         // U+1F600 yields "&#128512;" rather than two references.
         if (Character.isLowSurrogate(CurChar) && pp >= 2 && Character.isHighSurrogate(Result.charAt(pp-2)))
         {
            // a surrogate pair becomes one reference for its code point
            CodePoint = Character.toCodePoint(Result.charAt(pp-2), CurChar);
            Result.deleteCharAt(pp-1);
            pp--;
         }
      	 // The same insert-then-overwrite step as for a named entity: 'é' becomes "&#233;".
      	 SYSTEM.Insert("#"+String .valueOf(CodePoint)+";" ,Result, pp + 1);
         Result.setCharAt(pp-1,'&');
      }
   }

}
return UtilsText.safeToString(Result);
}



/*---------------------------------------------------------------------------*  
* NAME: removeHtmlTagsGetResult  
* DESCRIPTION: transcoding from XML or html format to text, 
*    > removing tags, collapsing whitespace, 
*    > converting known entities to characters 
* RETURN PARAMETERS: new string 
* REMARKS: returns the original text if no html code was found or on error
*---------------------------------------------------------------------------*  
*/ 
 
public static @NonNull String removeHtmlTagsGetResult (@NonNull String Text,  @NonNull SYSTEM_PBOOLEAN ContainsHtmlCode, @NonNull  SYSTEM_PBOOLEAN ContainsHtmlError)  
{ 
// Result collects finished lines, LineStr the line being built, and tagStrBldr the text between
// '<' and '>'.
StringBuffer Result = new StringBuffer(); 
StringBuilder LineStr = new StringBuilder(); 
StringBuilder tagStrBldr= new StringBuilder();

// CurPos is 1-based. One past the end, the scan reads a 0 character, which acts as the end marker.
int CurPos = 1; 
int ToTextInd = 0; 
boolean InTag = false; 
boolean BreakInCase = false; 
int ListIndent = 0; 
int Ind = 0; 
char CurChar = '\0'; 

ContainsHtmlCode.val = false; 
ContainsHtmlError.val  = false; 
if (Text.length() ==0) 
{ 
return UtilsText.safeToString(Result);
} 


try {
while (true) { 
if (CurPos>Text.length()) 
{ 
CurChar = 0; 
} 
else 
{ 
CurChar = Text.charAt(CurPos-1); 
} 
BreakInCase = false; 

switch (CurChar) { 
// Reached at the end of input, or at a NUL inside the text, which ends the scan the same way. A
// tag still open here is an error, and its text is kept as plain text.
case 0x00 : { 
if (tagStrBldr.length() !=0) 
{ 
ContainsHtmlError.val = true; 
ContainsHtmlCode.val  = false; 
// error : no closing tag 
LineStr.append(tagStrBldr); 
} 
if (LineStr.length()!=0) 
{ 
Result.append(LineStr); 
} 
else if ((Result.length()>1) && (Result.charAt(Result.length()-1 )=='\n')) 
{ 
// When the last line is empty, the trailing CRLF written by a br, p or li tag is cut off, so
// "a<br>" ends as "a".
SYSTEM.Delete(Result,Result.length()- 1,2); 
} 
// Trailing spaces are removed one at a time from the end.
while ((Result.length()>0) && ((Result.charAt(Result.length()-1)==' '))) 
{ 
SYSTEM.Delete(Result,Result.length(),1  ); 
} 
BreakInCase = true; 
// The built text is returned here only when markup was found. Otherwise the loop ends, and the
// code below returns the original Text.
if (ContainsHtmlCode.val ) 
{ 
return Utils_Text.removeBackSlashN(UtilsText.safeToString(Result)); 
} 
break;
}
case ' ' :
case '\r' :
case '\t' :
case '\n' : 
case '\b' : { 
// Runs of whitespace collapse to one space, and whitespace at the start of a line or tag is
// dropped. Thus "< br >" is read as "br ", matches no known tag, and is dropped without a line
// break.
if (InTag ) 
{ 
if ((tagStrBldr.length()!=0) && (tagStrBldr.charAt(tagStrBldr.length()- 1)!=' ')) 
{ 
tagStrBldr.append(' ');  
} 
} 
else 
{ 
if ((LineStr.length()!=0) && (LineStr.charAt(LineStr.length()- 1)!=' ')) 
{ 
LineStr.append(' '); 
} 
} 
break;
}     
case '&' : { 
ToTextInd = -1; 
// The table is searched from the last index down, so for an id listed twice the higher index wins.
// "&#34;" yields the quote of entry 15.
for (Ind = NUM_OF_HTML_AMPRSAND_ENTITIES; Ind >=0 ; Ind--) 
{ 
// SYSTEM.Copy starts at CurPos+1, the character after the '&', and compares as many characters as
// the id has, ';' included, so "&lt" without ';' does not match.
if (SYSTEM.Copy(Text,CurPos+1,HTML_AMPRSAND_ENTITIES[Ind].AmprsandId.length()).equals(HTML_AMPRSAND_ENTITIES[Ind].AmprsandId))
{  // entity id directly following the '&' 
// CurPos now points at the last character of the id, and the increment at the end of the loop
// moves past it. An '&' with no known id is kept, and the text after it is read as plain
// characters.
CurPos += HTML_AMPRSAND_ENTITIES[Ind].AmprsandId.length(); 
ToTextInd = Ind; 
ContainsHtmlCode.val = true; 
break;
} 
} 
if (ToTextInd >=0 ) 
{ 
// An entity inside a tag is decoded into the tag text, which can change which tag name matches
// below.
if (InTag ) 
{ 
tagStrBldr.append(HTML_AMPRSAND_ENTITIES[ToTextInd].TxtSequence); 
break;

} 
else 
{ 
LineStr.append(HTML_AMPRSAND_ENTITIES[ToTextInd].TxtSequence); 
} 
} 
else if (InTag ) 
{ 
tagStrBldr.append(CurChar); 
} 
else 
{ 
LineStr.append(CurChar); 
} 
break;

}
case '<' : { 
// A second '<' before a '>', or a '>' with no open tag, marks the text malformed and stops the
// scan. ContainsHtmlCode is then false, so the original Text is returned.
if (InTag ) 
{ 
// error, double open 
ContainsHtmlError.val = true; 
ContainsHtmlCode.val = false; 
BreakInCase = true; 
} 
else 
{ 
InTag = true; 
} 
break;

}
case '>' : { 
if (!InTag ) 
{ 
// error, close without open 
ContainsHtmlError.val = true; 
ContainsHtmlCode.val = false; 
BreakInCase = true; 
break;

} 
else {
InTag = false; 
} 
// Tags are compared case-insensitively against the collapsed tag text, so "<BR/>", "<br />" and
// "<br   />" all match.
String tagStr = tagStrBldr.toString();
if (tagStr.equalsIgnoreCase("br")||tagStr.equalsIgnoreCase("br/") || tagStr.equalsIgnoreCase("br /") || tagStr.equalsIgnoreCase("p") || tagStr.equalsIgnoreCase("p/")) //p= paragraph
{ 
Result.append(LineStr); 
Result.append("\r\n");
LineStr.setLength(0); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("ul")|| tagStr.equalsIgnoreCase("ol")) //ol= list
{ 
// ListIndent counts open lists, and closing a list never takes it below zero.
ListIndent += 1; 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("/ul")||tagStr.equalsIgnoreCase("/ol")) //end of list
{ 
if (ListIndent >0 ) 
{ 
ListIndent -= 1; 
} 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("li")) //li = list item
{ 
// A line made of a single space, such as one left by whitespace between list tags, is not flushed.
if ((LineStr.length()!=0) && ( !" ".contentEquals(LineStr) )) 
{ 
Result.append(LineStr); 
Result.append("\r\n");
} 
LineStr.setLength( 0); 
// Inside two nested lists, "<li>x" gives the line "    - x".
for (Ind = 1; Ind <=ListIndent; Ind++)
{ 
LineStr.append("  ");  // two spaces per list level
} 
LineStr.append("- "); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("sub")) //sub= subscript
{ 
// Subscript and superscript text is wrapped in brackets, so "x<sup>2</sup>" becomes "x^[2]".
LineStr.append("_[");
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("sup")) //sup= exponent
{ 
LineStr.append("^[");
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("/sub")||tagStr.equalsIgnoreCase("/sup")) //end of subscript/exponent
{ 
LineStr.append("]"); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("u") || tagStr.equalsIgnoreCase("/u")) //u= underline
{ 
LineStr.append('_'); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("i")) //i= italic, _I_
{ 
LineStr.append("_/"); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("/i")) //i= italic
{ 
LineStr.append("/_"); 
ContainsHtmlCode.val = true; 
} 
else if ( tagStr.equalsIgnoreCase("tt") || tagStr.equalsIgnoreCase("b")|| Utils_Text.beginsWith_CaseInsens(tagStrBldr.toString(),"b ")) // tt= teletyper, b = bold
{ 
LineStr.append("["); 
ContainsHtmlCode.val = true; 
} 
else if ( tagStr.equalsIgnoreCase("/tt")|| tagStr.equalsIgnoreCase("/b")) // tt= teletyper, b= bold
{ 
LineStr.append("]"); 
ContainsHtmlCode.val = true; 
} 
else if (Utils_Text.beginsWith_CaseInsens(tagStrBldr.toString(),"a href=")) 
{ 
LineStr.append('<'); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("/a")) 
{ 
LineStr.append('>'); 
ContainsHtmlCode.val = true; 
} 
else if (tagStr.equalsIgnoreCase("small") || tagStr.equalsIgnoreCase("/small")) 
{ 
// ignoring smallFONT 
ContainsHtmlCode.val = true; 
} 
else 
{ 
// Any other tag is dropped from the output but still counts as markup.
ContainsHtmlCode.val = true; // don't know, but delete it 
} 
// The tag buffer is cleared after every '>', so each tag is matched on its own text.
tagStrBldr.setLength( 0); 
break;

} 
default : 
if (InTag ) 
{ 
tagStrBldr.append(CurChar); 
} 
else 
{ 
LineStr.append(CurChar); 
} 
break;

} 
if (BreakInCase ) 
{ 
break;
} 
// Reached only while BreakInCase is false, so a stop or error case leaves CurPos where it was.
CurPos++;
} //// end of while
}
catch (Exception e) {
	// Any exception during the scan counts as malformed input and leads to the original Text being
	// returned.
	PEDebug.printStackTraceForDebug(e);
	  ContainsHtmlError.val  = true;
	  ContainsHtmlCode.val   = false;
}

// When no markup was found, or an error cleared the flag, the built text is discarded and the
// input is returned as given.
if (!ContainsHtmlCode.val ) 
{ 
Result.setLength( 0); 
Result.append(Text); 
} 
return UtilsText.safeToString(Result); 
} 




/*---------------------------------------------------------------------------*  
* NAME: textToAmpersand  
* DESCRIPTION: transcoding from text to XML or html formatting
* PARAMETERS: Text  
* RETURN PARAMETERS: new string 
* REMARKS: 
*---------------------------------------------------------------------------*  
*/ 

public static @NonNull String textToAmpersand (@NonNull String Text)  
{
// Entries with ConvertToHtml set are &, <, >, the double quote, ±, | and the apostrophe, so only
// these characters are escaped. Numeric twins are skipped, so each character gets one form.
String tempText = Text;
int i = 0;
  // Convert AmpersandString

  for (i=0;i <=NUM_OF_HTML_AMPRSAND_ENTITIES; i++)
  {
    if (HTML_AMPRSAND_ENTITIES[i].ConvertToHtml  )
    {
      // Entries are applied in index order and the "&" entry is at index 0, so ampersands are
      // escaped before any "&...;" text is added. "a<b" gives "a&lt;b", not "a&amp;lt;b". Only
      // entries with ConvertToHtml set take part.
      tempText = Utils_Text.stringReplaceAll(tempText,
                                           HTML_AMPRSAND_ENTITIES[i].TxtSequence,
                                           "&" + 
                                           HTML_AMPRSAND_ENTITIES[i].AmprsandId );
    }


  }

  return tempText;
}




/*---------------------------------------------------------------------------*
* NAME: fixTextForHtml
* DESCRIPTION: replaces special html chars with their entities and
* line breaks with <br />
*
* remarks:
*  if onlyIfNoHtmlTags is set, text already containing html code
*  is returned unchanged
*---------------------------------------------------------------------------*
*/

public static @NonNull String fixTextForHtml(@NonNull String text, boolean onlyIfNoHtmlTags)
{
   String Result = text;

   if( onlyIfNoHtmlTags )
   {
      // removeHtmlTagsGetResult is called only for this flag, and its text and error flag are
      // discarded. Malformed input such as "a < b" reports no markup, so it is escaped to "a &lt;
      // b".
      SYSTEM_PBOOLEAN containsHtml = new  SYSTEM_PBOOLEAN(false);  
      removeHtmlTagsGetResult( text, containsHtml, new  SYSTEM_PBOOLEAN(false) );
      if( containsHtml.val  )
      {
         return Result;
      }


   }

   Result = textToAmpersand( Result );

   Result = Utils_Text.stringReplaceAll( Result, Utils_Text.CRLF, "<br />" );
   Result = Utils_Text.stringReplaceAll( Result, Utils_Text.CR_STR, "<br />" );
   Result = Utils_Text.stringReplaceAll( Result, "|", "&#124;" );

   return Result;
}




public static void initializeModule() 
 { 
  if (Utils_XML_Cnv_loaded) { 
   return; 
  } 
  Utils_XML_Cnv_loaded = true; 
  
  // The two entity arrays are prepared before their entries' fields are assigned below.
  SYSTEM.InitArray(com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv.XML_AMPRSAND_ENTITIES);
  SYSTEM.InitArray(com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv.HTML_AMPRSAND_ENTITIES);
  
  
  // The modules this class calls into are initialized before the tables are filled.
  SYSTEM.initializeModule();
  SysUtils.initializeModule();
  Classes.initializeModule();
  Utils_Convert.initializeModule();
  PEtypes.initializeModule();
  Utils_Text.initializeModule();
  Utils_System.initializeModule();
   
  
  // The XML table has one entry per escaped character, with the id already ending in ';'.
  XML_AMPRSAND_ENTITIES[ 0 ].TxtSequence =  "&";
  XML_AMPRSAND_ENTITIES[ 0 ].AmprsandId =  "amp;";
  XML_AMPRSAND_ENTITIES[ 1 ].TxtSequence =  "<";
  XML_AMPRSAND_ENTITIES[ 1 ].AmprsandId =  "lt;";
  XML_AMPRSAND_ENTITIES[ 2 ].TxtSequence =  ">"  ;
  XML_AMPRSAND_ENTITIES[ 2 ].AmprsandId =  "gt;";
  XML_AMPRSAND_ENTITIES[ 3 ].TxtSequence =  "'";
  XML_AMPRSAND_ENTITIES[ 3 ].AmprsandId =  "apos;";
  XML_AMPRSAND_ENTITIES[ 4 ].TxtSequence =  "\"";
  XML_AMPRSAND_ENTITIES[ 4 ].AmprsandId =  "quot;";
  // HTML texts come in pairs of a named id and a numeric id, and at most one entry per text has
  // ConvertToHtml set. So textToAmpersand writes one form, while removeHtmlTagsGetResult decodes
  // every id listed. The "&" entry must stay at index 0 for textToAmpersand's ordering.
  HTML_AMPRSAND_ENTITIES[ 0 ].TxtSequence =  "&";
  HTML_AMPRSAND_ENTITIES[ 0 ].AmprsandId =   "amp;";
  HTML_AMPRSAND_ENTITIES[ 0 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 1 ].TxtSequence =  "&";
  HTML_AMPRSAND_ENTITIES[ 1 ].AmprsandId =  "#38;";
  HTML_AMPRSAND_ENTITIES[ 1 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 2 ].TxtSequence =  "<";
  HTML_AMPRSAND_ENTITIES[ 2 ].AmprsandId =  "lt;";
  HTML_AMPRSAND_ENTITIES[ 2 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 3 ].TxtSequence =  "<";
  HTML_AMPRSAND_ENTITIES[ 3 ].AmprsandId =  "#60;";
  HTML_AMPRSAND_ENTITIES[ 3 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 4 ].TxtSequence =  ">";
  HTML_AMPRSAND_ENTITIES[ 4 ].AmprsandId =  "gt;";
  HTML_AMPRSAND_ENTITIES[ 4 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 5 ].TxtSequence =  ">";
  HTML_AMPRSAND_ENTITIES[ 5 ].AmprsandId =  "#62;";
  HTML_AMPRSAND_ENTITIES[ 5 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 6 ].TxtSequence =  "~";
  HTML_AMPRSAND_ENTITIES[ 6 ].AmprsandId =  "tilde;";
  HTML_AMPRSAND_ENTITIES[ 6 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 7 ].TxtSequence =  "~";
  HTML_AMPRSAND_ENTITIES[ 7 ].AmprsandId =  "#732;";
  HTML_AMPRSAND_ENTITIES[ 7 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 8 ].TxtSequence =  "  ";
  HTML_AMPRSAND_ENTITIES[ 8 ].AmprsandId =  "ensp;";
  HTML_AMPRSAND_ENTITIES[ 8 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 9 ].TxtSequence =  "  ";
  HTML_AMPRSAND_ENTITIES[ 9 ].AmprsandId =  "#8194;";
  HTML_AMPRSAND_ENTITIES[ 9 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 10 ].TxtSequence =  " ";
  HTML_AMPRSAND_ENTITIES[ 10 ].AmprsandId =  "thinsp;";
  HTML_AMPRSAND_ENTITIES[ 10 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 11 ].TxtSequence =  " ";
  HTML_AMPRSAND_ENTITIES[ 11 ].AmprsandId =  "#8201;";
  HTML_AMPRSAND_ENTITIES[ 11 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 12 ].TxtSequence =  " ";
  HTML_AMPRSAND_ENTITIES[ 12 ].AmprsandId =  "nbsp;";
  HTML_AMPRSAND_ENTITIES[ 12 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 13 ].TxtSequence =  " ";
  HTML_AMPRSAND_ENTITIES[ 13 ].AmprsandId =  "#160;";
  HTML_AMPRSAND_ENTITIES[ 13 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 14 ].TxtSequence =  "\"";
  HTML_AMPRSAND_ENTITIES[ 14 ].AmprsandId =  "quot;";
  HTML_AMPRSAND_ENTITIES[ 14 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 15 ].TxtSequence =  "\"";
  HTML_AMPRSAND_ENTITIES[ 15 ].AmprsandId =  "#34;";
  HTML_AMPRSAND_ENTITIES[ 15 ].ConvertToHtml =  false;
  HTML_AMPRSAND_ENTITIES[ 16 ].TxtSequence =  "u";
  HTML_AMPRSAND_ENTITIES[ 16 ].AmprsandId =  "micro;";
  HTML_AMPRSAND_ENTITIES[ 16 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 17 ].TxtSequence =  "u";
  HTML_AMPRSAND_ENTITIES[ 17 ].AmprsandId =  "#181;";
  HTML_AMPRSAND_ENTITIES[ 17 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 18 ].TxtSequence =  "(c)";
  HTML_AMPRSAND_ENTITIES[ 18 ].AmprsandId = "copy;";
  HTML_AMPRSAND_ENTITIES[ 18 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 19 ].TxtSequence =  "\u00b1";
  HTML_AMPRSAND_ENTITIES[ 19 ].AmprsandId =  "plusmn;";
  HTML_AMPRSAND_ENTITIES[ 19 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 20 ].TxtSequence =  "\u00b1";
  HTML_AMPRSAND_ENTITIES[ 20 ].AmprsandId =  "#177;";
  HTML_AMPRSAND_ENTITIES[ 20 ].ConvertToHtml =   false;
  HTML_AMPRSAND_ENTITIES[ 21 ].TxtSequence =  "|";
  HTML_AMPRSAND_ENTITIES[ 21 ].AmprsandId =  "#124;";
  HTML_AMPRSAND_ENTITIES[ 21 ].ConvertToHtml =  true;
  HTML_AMPRSAND_ENTITIES[ 22 ].TxtSequence =  "'";
  HTML_AMPRSAND_ENTITIES[ 22 ].AmprsandId =  "apos;";
  HTML_AMPRSAND_ENTITIES[ 22 ].ConvertToHtml =  true;
  
 // Set2 marks a range of character codes and Set1 a single code in a fresh 32-byte, 256-bit set,
 // applied from the innermost call outward, and the result is copied into C_XML_KNOWN_CHARS. It
 // holds digits, space, letters and the listed punctuation. The next two copies build
 // C_URL_KNOWN_CHARS from digits and letters, and C_XML_SPACES from codes 32, 9, 10 and 13.
 System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
         SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
         SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
         SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
         SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
         SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32], 
         48, 57)
         , 
         32), 
         97, 122), 
         65, 90), 
         46), 
         44), 
         95), 
         61), 
         43), 
         45), 
         42), 
         33), 
         63), 
         64), 
         35), 
         36), 
         37), 
         94), 
         40), 
         41), 
         91), 
         93), 
         123), 
         125), 
         124), 
         58), 
         59), 
         92), 
         47), 
      0, C_XML_KNOWN_CHARS,0, 32);
  
  // ['0'..'9',' ','a'..'z','A'..'Z','.',',','_','=','+','-','*','!','?','@','#','$','%',
  //         '^','(',')','[',']','{','}','|',':',';','\','/']
 System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32],
         48,57),
         97,122 ),
         65,90),
        0, C_URL_KNOWN_CHARS,0,32);
 //(0-9,a-z,A-Z)

 System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1( new byte[32], 
         32), 
         9), 
         10), 
         13),
         0, C_XML_SPACES,0,32);
 // ' ', #9,#10, #13 
} 

}
