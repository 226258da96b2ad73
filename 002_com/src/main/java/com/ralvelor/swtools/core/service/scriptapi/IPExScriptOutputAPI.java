package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.FieldDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * API to Processor Expert output.
 * Provides access to Eclipse Problems view, Processor Expert console
 * and generated code.<br/><br/>
 * For JavaScript, an <code>PExOut</code> object is implicitly available providing
 * this interface.
 */

@SubtopicOf(topicUUID = "SCRIPT")
@ClassDocumentation(description =  "API to Processor Expert output. " +
		"Provides access to Eclipse Problems view, Processor Expert console and generated code." +
		"For JavaScript, an <code>PExOut</code> object is implicitly available providing this interface.",
        example = "<code>PExOut.log(&quot;This goes to the Processor Expert console&quot;); // use implicit object</code>",
        keywords = {"print", "println"},
        since = "RT7",
        visibility = Visibility.VISIBILITY_PUBLIC
        )
public interface IPExScriptOutputAPI {

	// ------------------------------------------------------------------------------------------
	// constants API
	// ------------------------------------------------------------------------------------------
	
	/**
	 * Option for checkList() function allowing to hide <b>Cancel</b> button.
	 */
    
    @FieldDocumentation(
            description = "Option for checkList() function allowing to hide Cancel button.", 
            keywords = {},
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )	
	int OPT_CHECKLIST_NO_CANCEL = 1;

	/**
	 * Option for checkList() function.
	 * If it is used, the user may select only one option (multi-select is disabled).
	 */
    
    @FieldDocumentation(
            description = "Option for checkList() function. If it is used, the user may select only one option (multi-select is disabled).", 
            keywords = {},
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )	
	int OPT_CHECKLIST_NO_MULTISELECT = 2;

	// ------------------------------------------------------------------------------------------
	// methods API
	// ------------------------------------------------------------------------------------------
	
	
	/**
	 * Prints one line to the output.
	 * If script doesn't allow output generation (e.g. CHG scripts) RuntimeException is thrown.<br/>
	 * See also setOutputFile(fileName);	 
	 * @param line Output line.
	 */

	@MethodDocumentation(
			 description = "Prints one line to the output. If script doesn&#39;t allow output generation "+
			 "(e.g. CHG scripts) RuntimeException is thrown.<br/>"+
			 "See also setOutputFile(fileName);", 
			 paramNames = {"line"},
			 paramDescriptions = {"Output line."},
			 example = "<code>PExOut.gen(&quot;// line of c code&quot;);</code>",
			 keywords = {"code generation"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         usageRestriction = "This method can be used only from DRV type of scripts. "+
	        		 "See IPExScriptContextAPI.getScriptType() for details about script types."
			)	
	void gen(@NonNull String line);

	/**
	 * Sets output file for code generation. If script doesn't allow output generation (e.g. CHG scripts),
	 * the function returns <code>false</code>.
	 * @param fileName name of the file to be set.
	 * @return <code>true</code> if the operation was successful
	 */

	@MethodDocumentation(
			 description = "Sets output file for code generation. " +
					 "If script doesn&#39;t allow output generation " + 
					 "(e.g. CHG scripts), the function returns <code>false</code>.", 
			 paramNames = {"fileName"},
			 paramDescriptions = {"name of the file to be set."},
			 returnDescription ="<code>true</code> if the operation was successful",
			 example = "<code>PExOut.setOutputFile(&quot;output.txt&quot;);<br/>PExOut.gen(&quot;// line of c code&quot;);</code>",
			 keywords = {"code generation"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         usageRestriction = "This method can be used only from code generation (DRV type) scripts. "+
	        		 "See IPExScriptContextAPI.getScriptType() for details about script types."
			)	
	boolean setOutputFile(@NonNull String fileName);

	/**
	 * Prints one line to the Processor Expert console.
	 * @param message message to log.
	 */	

	@MethodDocumentation(
			 description = "Prints one line to the Processor Expert console.",  
			 paramNames = {"message"},
			 paramDescriptions = {"message to log."},
			 example = "<code>PExOut.log(&quot;This goes to the Processor Expert console&quot;);</code>",
			 keywords = {"console"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	void log(@NonNull String message);

	/**
	 * Prints error to the Problems window.<br/>Note: for CHG script it is recommended 
	 * to display an error directly within the property.
	 * @param errorMsg Message.
	 * @deprecated Since RT8, replaced by {@link #reportError(String)}
	 */
	
	@Deprecated
	@MethodDocumentation(
			 description = "Prints error to the Problems window.<br/>" +
			 		"Note: for CHG script it is recommended to display an error directly within the property.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"Message."},
			 example = "<code>PExOut.addError(&quot;This goes to the Problems window as an error&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         deprecated = "Since RT8, replaced by reportError(message)"
			)	
	void addError(@NonNull String errorMsg);
	
	/**
	 * Prints error to the Problems window.<br/>Note: for CHG script it is recommended 
	 * to display an error directly within the property.
	 * @param errorMsg message to report.
	 */
	
	@MethodDocumentation(
			 description = "Prints error to the Problems window.<br/>" +
			 		"Note: for CHG script it is recommended to display an error directly within the property.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.reportError(&quot;This goes to the Problems window as an error&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	void reportError(@NonNull String errorMsg);
	
	/**
	 * Prints error to the Problems window: in customer version prints 
	 * "Unexpected error, please contact Elnerix support" text, in internal 
	 * development version prints the message parameter text. 
	 * @param errorMsg message to report.
	 * @deprecated Since RT8, replaced by {@link #reportInternalError(String)}
	 */

	@MethodDocumentation(
			 description = "Prints error to the Problems window: in customer version prints " +
			 		"&quot;Unexpected error, please contact Elnerix support&quot; text, " +
			 		"in internal development version prints the message parameter text.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.addInternalError(&quot;This goes to the Problems window as an internal error&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_INTERNAL,
	         deprecated = "Since RT8, replaced by reportInternalError(message)"
			)	
	@Deprecated
	void addInternalError(@NonNull String errorMsg);
	
	/**
	 * Prints error to the Problems window: in customer version prints 
	 * "Unexpected error, please contact Elnerix support" text, in internal 
	 * development version prints the message parameter text. 
	 * @param errorMsg message to report.
	 */

	@MethodDocumentation(
			 description = "Prints error to the Problems window: in customer version prints " +
			 		"&quot;Unexpected error, please contact Elnerix support&quot; text, " +
			 		"in internal development version prints the message parameter text.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.addInternalError(&quot;This goes to the Problems window as an internal error&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_INTERNAL
			)	
	void reportInternalError(@NonNull String errorMsg);

	/**
	 * If Component Development option is turned on (Window > Preferences > 
	 * Processor Expert > Component Development Environment > Component Debug Verbose Mode) 
	 * prints error to the Problems window, otherwise no error is displayed. 
	 * Used for component development and debug purposes.
	 * @param errorMsg message to report.
	 * @deprecated Since RT8, replaced by {@link #reportDevelopmentError(String)}
	 */

	@MethodDocumentation(
			 description = "If Component Development option is turned on (Window &gt; Preferences " +
					 "&gt; Processor Expert &gt; Component Development Environment &gt; Component " +
					 "Debug Verbose Mode) prints error to the Problems window, " +
					 "otherwise no error is displayed. Used for component " +
					 "development and debug purposes.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.addDevelopmentError(&quot;This goes to the Problems " +
			 		"window when component development mode is enabled&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         deprecated = "Since RT8, replaced by reportDevelopmentError(message)"
			)	
	@Deprecated
	void addDevelopmentError(@NonNull String errorMsg);

	/**
	 * If Component Development option is turned on (Window > Preferences > 
	 * Processor Expert > Component Development Environment > Component Debug Verbose Mode) 
	 * prints error to the Problems window, otherwise no error is displayed. 
	 * Used for component development and debug purposes.
	 * @param errorMsg message to report.
	 */

	@MethodDocumentation(
			 description = "If Component Development option is turned on (Window &gt; Preferences " +
					 "&gt; Processor Expert &gt; Component Development Environment &gt; Component " +
					 "Debug Verbose Mode) prints error to the Problems window, " +
					 "otherwise no error is displayed. Used for component " +
					 "development and debug purposes.",  
			 paramNames = {"errorMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.addDevelopmentError(&quot;This goes to the Problems " +
			 		"window when component development mode is enabled&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	void reportDevelopmentError(@NonNull String errorMsg);
	
	/**
	 * Prints warning to the Problems window.
	 * @param warningMsg Message.
	 * @deprecated Since RT8, replaced by {@link #reportWarning(String)}.
	 */

	@Deprecated
	@MethodDocumentation(
			 description = "Prints warning to the Problems window.",  
			 paramNames = {"warningMsg"},
			 paramDescriptions = {"Message."},
			 example = "<code>PExOut.addWarning(&quot;This goes to the Problems window as a warning&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         deprecated = "Since RT8, replaced by reportWarning(message)"
			)	
	void addWarning(@NonNull String warningMsg);
	
	/**
	 * Prints warning to the Problems window.
	 * @param warningMsg message to report.
	 */

	@MethodDocumentation(
			 description = "Prints warning to the Problems window.",  
			 paramNames = {"warningMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.addWarning(&quot;This goes to the Problems window as a warning&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	void reportWarning(@NonNull String warningMsg);	

	/**
	 * Prints hint to the Problems window.
	 * @param hintMsg Message.
	 * @deprecated Since RT8, replaced by {@link #reportHint(String)}.
	 */

	@Deprecated
	@MethodDocumentation(
			 description = "Prints hint to the Problems window.",  
			 paramNames = {"hintMsg"},
			 paramDescriptions = {"Message."},
			 example = "<code>PExOut.addHint(&quot;This goes to the Problems window as a hint&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT7",
	         visibility = Visibility.VISIBILITY_PUBLIC,
	         deprecated = "Since RT8, replaced by reportHint(message)"
			)	
	void addHint(@NonNull String hintMsg);
	
	/**
	 * Prints hint to the Problems window.
	 * @param hintMsg message to report.
	 */

	@MethodDocumentation(
			 description = "Prints hint to the Problems window.",  
			 paramNames = {"hintMsg"},
			 paramDescriptions = {"message to report."},
			 example = "<code>PExOut.reportHint(&quot;This goes to the Problems window as a hint&quot;);</code>",
			 keywords = {"Problems view"},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	
	void reportHint(@NonNull String hintMsg);

	/**
	 * Displays check-box dialog allowing to select multiple selection from predefined items.
	 * @param title Dialog title.
	 * @param header Message displayed above selection.
	 * @param items Array of items that can be selected. Never <code>null</code> or empty.
	 * @param tooltips Array of tooltips for each item. Might be <code>null</code> if tooltips are not 
	 *                 available. If non null, length of the array must be same as <code>items</code>.
	 * @param selected Array of items, that are selected. If <code>null</code>, all items will be selected by 
	 *                 default. If non null, the array shall contain only values listed in <code>items</code>.
	 * @param options Mask of flags allowing to affect some features. See <code>OPT_CHECKLIST_*</code> for details.
	 * @return Array of selected items. <code>null</code> if user canceled selection.
	 * @since RT8   
	 */
    
	@MethodDocumentation(
			 description = "Displays check-box dialog allowing to select multiple selection " +
			 		"from predefined items.",
			 paramNames = {"title", "header", "items", "tooltips", "selected", "options"},
			 paramDescriptions = {
					 "Dialog title.",
					 "Message displayed above selection.",
					 "Array of items that can be selected. Never <code>null</code> or empty.",
					 "Array of tooltips for each item. Might be <code>null</code> if tooltips are not " +
					 "available. If non null, length of the array must be same as <code>items</code>.",
					 "Array of items, that are selected. If <code>null</code>, all items will be selected by " +
					 "default. If non null, the array shall contain only values listed in <code>items</code>.",
					 "Mask of flags allowing to affect some features. See <code>OPT_CHECKLIST_*</code> for details."
			 },
			 returnDescription = "Array of selected items. <code>null</code> if user canceled selection.",
			 example = 
					"<code>var options = [\"breakfast\", \"lunch\", \"dinner\"];" +
					"var order = PExOut.checkList(\"Dialog\", \"Select order:\", options, null, [\"breakfast\"], 0);" +
					"</code>",
			 keywords = {},
			 since = "RT8",
	         visibility = Visibility.VISIBILITY_PUBLIC
			)	     
	public String[] checkList(
			@NonNull String title, @NonNull String header, 
			@NonNull String[] items, @Nullable String[] tooltips, 
			@Nullable String[] selected, int options
	);	
}
