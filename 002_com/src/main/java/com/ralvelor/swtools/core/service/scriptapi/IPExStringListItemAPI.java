package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * API to access component inspector string list items.
 */

@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access component inspector string list items.",
        example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();<br/>"+
                "for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"+
                "&nbsp;&nbsp;if (allPropertiesAPI.getItem(i) instanceof IPExStringListItemAPI) {<br/>"+
                "&nbsp;&nbsp;&nbsp;&nbsp;var stringListProperty = allPropertiesAPI.getItem(i); // string list property<br/>"+
                "&nbsp;&nbsp;}<br/>"+
                "}</code>",
        keywords = {"string list"},
        since = "RT7",
        visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExStringListItemAPI extends IPExInspectorItemAPI {
	// ------------------------------------------------------------------------------------------
	// functions API
	// ------------------------------------------------------------------------------------------
	
	/**
	 * Returns number of lines in the string list.
	 * @return number of lines in the string list.
	 */
	@MethodDocumentation(
			 description = "Returns number of lines in the string list.",  
			 paramNames = {},
			 paramDescriptions = {},
			 example =  "<code><br/>for (var i = 0; i &lt; stringListProperty.getLineCount(); i++) {<br/>&nbsp;&nbsp;" +
			 		"PExOut.gen(stringListProperty.getLine(i)); // generate string list content<br/>}</code>",
			 keywords = {"string list"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	int getLineCount();
	
	/**
	 * Returns selected line of text.
	 * @param index index of the line, 0 means first line.
	 * @return line with selected index.
	 */
	@MethodDocumentation(
			 description = "Returns selected line of text.",  
			 paramNames = {"index"},
			 paramDescriptions = {"Index of the line, 0 means first line."},
			 example =  "<code><br/>for (var i = 0; i &lt; stringListProperty.getLineCount(); i++) {<br/>&nbsp;&nbsp;" +
			 	"PExOut.gen(stringListProperty.getLine(i)); // generate string list content<br/>}</code>",
			 returnDescription = "Line with selected index.",
			 keywords = {"string list"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	String getLine(int index);
	
	
	/**
	 * Puts line at the selected index.
	 * This method can be used only from CHG type of scripts.
	 * @param index index of the line, 0 means first line.
	 * @param line text on the line.
	 */
	@MethodDocumentation(
			 description = "Puts line at the selected index.",  
			 paramNames = {"index", "line"},
			 paramDescriptions = {
					 "Index of the line, 0 means first line.",
					 "Text on the line."
			 },
			 example =  "<code>stringListProperty.putLine(stringListProperty.getLineCount(), " +
			 		"&quot;Line added to the string list end.&quot;);</code>",
			 keywords = {"string list"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         usageRestriction = "This method can be used only from CHG type of scripts. "+
	        		 "See IPExScriptContextAPI.getScriptType() for details about script types."
			)	
	void putLine(int index, @NonNull String line);
	
	/**
	 * Adds line to the string list end.
	 * This method can be used only from CHG type of scripts.
	 * @param line text on the line.
	 */
	
	@MethodDocumentation(
			 description = "Adds line to the string list end.",  
			 paramNames = {"line"},
			 paramDescriptions = {
					 "Text on the line."
			 },
			 example =  "<code>stringListProperty.addLine(&quot;Line added to the string list end.&quot;);</code>",
			 keywords = {"string list"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         usageRestriction = "This method can be used only from CHG type of scripts. "+
	        		 "See IPExScriptContextAPI.getScriptType() for details about script types."
			)	
	void addLine(@NonNull String line);	
	
	/**
	 * searches for specified line in the string list.
	 * @param line searched line of text.
	 * @return first index of the line in string list, <code>-1</code> if not found
	 */
	
	@MethodDocumentation(
			 description = "Searches for specified line in the string list.",
			 paramNames = {"line"},
			 paramDescriptions = {
					 "Searched line of text."
			 },
			 example =  "<code>if (stringListProperty.indexOfLine(&quot;Line to be found.&quot;) &gt;= 0) {<br/>&nbsp;&nbsp;" +
			 		"// line found" +
			 		"}<br/></code>",
			 returnDescription = "First index of the line in string list, <code>-1</code> if not found.",
			 keywords = {"string list"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	int indexOfLine(@NonNull String line);
}
