/*
 * Declares the full context a running script sees, extending the smaller context interface with
 * calls to read launch arguments, the script type and macro symbols, to load and run other scripts
 * or their functions, and to read text files. includeScript returns another object of this same
 * interface, and the no-path launchScript and two-argument launchFunction overloads act on such a
 * loaded context. The path-taking overloads name the script themselves and, as their descriptions
 * say, match includeScript followed by a launch. Arguments given to a launch come back in the
 * launched script through getArguments, and symbol changes made there stay visible to the caller
 * afterwards. The interface holds no state itself; any implementation must serve both this
 * contract and the inherited one.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * These annotations carry only documentation data, so editing their strings changes no behaviour.
 * Their text is HTML fragments inside Java string constants, which is why quotes and apostrophes
 * appear as entities such as &quot; and &#39; and line breaks as br tags. Adjacent string pieces
 * are joined with no separator, so a missing space at a join runs two words together.
 */
@SubtopicOf(topicUUID = "SCRIPT")
@ClassDocumentation(
    	keywords    = "JavaScript",
		description = "API to access running script context. Used to interface other scripts or files and obtain "
						+ "information about running script."
						+ "For JavaScript, an <code>PExScript</code> object is implicitly available providing this interface.",
		example     = "<code>var script = PExScript; // use implicit object</code>",
    	since       = "RT7",
    	visibility  = Visibility.VISIBILITY_PUBLIC)
public interface IPExScriptContextAPI extends IPExScriptContextSimpleAPI {
	
	/**
	 * Redeclared from the inherited interface only so a documentation annotation can be attached.
	 * It is the same method signature, so one implementation satisfies both interfaces, and
	 * callers holding either type reach the same method.
	 */
	@Override
	@MethodDocumentation(
			keywords			= "embedded component",
			description 		= "Returns script interface of Processor Expert component for which the script was invoked."
								+ " If script is associated with no component <code>null</code> is returned."
								+ " For scripts running under Processor Expert component the returned interface"
								+ " is the same as defined in the implicit script symbol <code>PExComponent</code>.",
			paramDescriptions	= {},
			paramNames			= {},
			exceptionDescription	= {},
			returnDescription	= "Component interface or <code>null</code>.",
			example     		= "<code>var component = script.getPExComponentAPI();</code>",
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	IPExComponentAPI getPExComponentAPI();
	
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Returns array of parameters passed as arguments when script "
								+ "is launched either by <code>%launchScript</code> macro command or <code>launchScript()</code> set of methods.",
			paramDescriptions	= {},
			paramNames			= {},
			exceptionDescription = {},
			returnDescription	= "Array of objects passed during script launch or <code>null</code>"
								+ "when no arguments were passed.",
			example     		= "Processor Expert macro command script:<br/><br/><code>%define macroParam param0<br/>%launchScript(&quot;ScriptToBeExecuted.js&quot;, %macroParam, param1, param2)</code><br/><br/>JavaScript launched by macro command:<br/><br/>"
								+ "<code>var arrParam = [&quot;item0&quot;, &quot;item1&quot;];<br/>var objParam = {objName:&quot;MyObject&quot;, objSize:2};<br/>"
								+ "PExScript.launchScript(&quot;ScriptToBeExecuted.js&quot;, [&quot;strParam&quot;, arrParam, objParam]);</code><br/><br/>"
								+ "JavaScript launched by JavaScript:<br/><code>" 
								+ "<br/>var args = PExScript.getArguments();<br/>"
								+ "for (arg in args) {<br/>"
								+ "&nbsp;&nbsp;PExOut.gen(&quot;parameter: &quot; + arg + &quot; value: &quot; + args[arg]);<br/>"
								+ "}</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@NonNull
	Object @Nullable[] getArguments();
	
	/**
	 * The result is marked non-null, so a caller can compare it without a null guard. The
	 * documented list ends with other specific values, so the set of codes is open. Code that
	 * switches on the result needs a default branch for codes not listed, for example a value
	 * other than CHG, TST, TS2, RGI, DRV, DEMO_DRV or OTHER.
	 */
	@MethodDocumentation(
			keywords			= {},
			description 		= "Returns type name of current script based on type of script from which " +
									"the current JavaScript was invoked.",
			paramDescriptions	= {},
			paramNames			= {},
			exceptionDescription = {},
			returnDescription	= 	"Supported script types:<br/>"
									+ "<ul> <li>CHG - component settings control script</li> "
                                    + "<li>TST - component test script</li> "
                                    + "<li>TS2 - component interdependence test script</li> "							
                                    + "<li>RGI - script providing registers initialization values</li> "
                                    + "<li>DRV - script generating component output (e.g. C code)</li> "
                                    + "<li>DEMO_DRV - script generating component output in DEMO mode</li> "
                                    + "<li>OTHER - unspecified script</li> "
                                    + "<li>other specific values</li></ul>",
			example     		= "<code>var scriptType = PExScript.getScriptType();</code>",
			since 				= "RT8",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@NonNull
	String getScriptType();
	
	/**
	 * Declared as Object because, per its description, a plain symbol yields a string while a list
	 * symbol yields an array of strings. Callers must test which type came back before using it,
	 * and must handle null for an unknown name. The name parameter itself is marked non-null.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Returns symbol content, <code>null</code> if symbol not found. If the symbol contains list an array of strings is returned.",
			paramDescriptions	= {"Symbol name."},
			paramNames			= {"name"},
			exceptionDescription = {},
			returnDescription	= "Symbol content or <code>null</code>.",
			example     		= "Processor Expert macrolanguage script:<br/><br/><code>%define MyFirstSymbol MyFirstSymbolValue %- create symbol<br/>"
								+ "<code>%define_list MyFirsList { %- create list<br/>MyFirstListValue0<br/>MyFirstListValue1<br/>MyFirstListValue2<br/>%define_list}<br/>"
								+ "%launchScript(First.js) %- run the JavaScript</code></code><br/><br/>First script:<br/><br/>"
								+ "<code>script.setMacroSymbol(&quot;MySecondSymbol&quot;, &quot;MySecondSymbolValue&quot;)<br/>"
								+ "PExOut.gen(script.getMacroSymbol(&quot;MyFirstSymbol&quot;)); // generates &quot;MyFirstSymbolValue&quot;<br/>"
								+ "PExOut.gen(script.getMacroSymbol(&quot;MySecondSymbol&quot;)); // generates &quot;MySecondSymbolValue&quot;<br/>"
								+ "var list = script.getMacroSymbol(&quot;MyFirstList&quot;)); // returns String array<br/>"
								+ "for (item in list) {<br/>"
								+ "&nbsp;&nbsp;PExOut.gen(list[item]); // generates list content<br/>"
								+ "}<br/>"
								+ "PExScript.launchScript(&quot;Second.js&quot;);</code><br/><br/>Second script:<br/><br/>"
								+ "<code>PExOut.gen(script.getMacroSymbol(&quot;MyFirstSymbol&quot;)); // generates &quot;MyFirstSymbolValue&quot;<br/>"
								+ "PExOut.gen(script.getMacroSymbol(&quot;MySecondSymbol&quot;)); // generates &quot;MySecondSymbolValue&quot;<br/>"
								+ "var list = script.getMacroSymbol(&quot;MyFirstList&quot;)); // returns String array<br/>"
								+ "for (item in list) { // generates list content<br/>"
								+ "&nbsp;&nbsp;PExOut.gen(list[item]); // generates list content<br/>"
								+ "}<br/>"
								+ "script.setMacroSymbol(&quot;MySecondSymbol&quot;, &quot;NewSecondSymbolValue&quot;)<br/>"
								+ "script.setMacroSymbol(&quot;MySecondList&quot;, [&quot;MySecondListValue0&quot;, &quot;MySecondListValue1&quot;, &quot;MySecondListValue2&quot;])</code><br/><br/>"
								+ "First script continues after Second script finishes:<br/><br/>"
								+ "<code>PExOut.gen(script.getMacroSymbol(&quot;MyFirstSymbol&quot;)); // generates &quot;MyFirstSymbolValue&quot;<br/>"
								+ "PExOut.gen(script.getMacroSymbol(&quot;MySecondSymbol&quot;)); // generates &quot;NewSecondSymbolValue&quot;<br/>"
								+ "var list = script.getMacroSymbol(&quot;MySecondList&quot;)); // returns String array<br/>"
								+ "for (item in list) {<br/>"
								+ "&nbsp;&nbsp;PExOut.gen(list[item]); // generates second list content<br/>"
								+ "}</code><br/><br/>Processor Expert macro command after JavaScript is executed:<br/><br/><code>"
								+ "%hint %&#39;MyFirstSymbol&#39; %- prints &quot;MyFirstSymbolValue&quot; as hint<br/>"
								+ "%hint %&#39;MySecondSymbol&#39; %- prints &quot;NewSecondSymbolValue&quot; as hint<br/>"
								+ "%for item from MySecondList<br/>"
								+ "&nbsp;&nbsp;%hint %&#39;item&#39; %- prints list values as hints<br/>"
								+ "%endfor</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@Nullable
	Object getMacroSymbol(@NonNull String name);
	
	/**
	 * Returns this same interface, so the loaded script can itself be launched, have its functions
	 * called, or include further scripts. Loading and running are separate steps: nothing in the
	 * loaded script runs until launchScript or launchFunction is called on the result. The result
	 * is nullable. Chaining a call directly on it, as in the example, assumes the include
	 * succeeded.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Loads required script. Script is loaded but not evaluated nor executed - use "
								+ "<code>launchScript()</code> or <code>launchFunction()</code> methods to do that. "
								+ "<br/>It is possible to include scripts placed in Processor Expert repository only, "
								+ "otherwise <code>null</code> is returned.",
			paramNames			= "newScript",
			paramDescriptions	= 
								"Relative path to loaded script. First, directory of the component which "
								+ "launched currently running script is searched, then the Processor Expert "
								+ "root directory. For example, if FreeMaster component launches script with"
								+ " <code>includeScript(&quot;Drivers/sw/compute.js&quot;</code>) call then the "
								+ "<code>components/FreeMaster</code> directory is searched first for "
								+ "<code>Drivers/sw/compute.js</code>; if not found, "
								+ "<code>{ProcessorExpert}/Drivers/sw/compute.js</code> is searched.",
			exceptionDescription = {},
			returnDescription	= "Loaded script context interface or <code>null</code> if not possible to include the script.",
			example     		= "<code>var newScript = script.includeScript(&quot;ScriptToBeIncluded.js&quot;);<br/>"
								+ "newScript.launchScript()<br/>"
								+ "newScript.launchScript([&quot;param0&quot;, &quot;param1&quot;]);<br/>"
								+ "newScript.launchFunction(&quot;foo&quot;);<br/>"
								+ "newScript.launchFunction(&quot;bar&quot;, [&quot;param0&quot;, &quot;param1&quot;]);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@Nullable
	IPExScriptContextAPI includeScript(@NonNull String newScript);
	
	/**
	 * Runs the context obtained from includeScript, not the current one. The return type is void,
	 * so results come back only through symbols changed by the launched script. Symbols must
	 * therefore be set before this call to be seen by it. Here only the array is annotated as
	 * nullable; its elements carry no nullness annotation, unlike the path-taking overload.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Executes script loaded by <code>includeScript()</code> method. Script is evaluated "
								+ "and executed with all symbols defined by Processor Expert (global and local "
								+ "symbols existing when current script was launched) along with local symbols "
								+ "defined in the current script using <code>setScriptVariable()</code> "
								+ "and <code>setMacroSymbol()</code> methods prior the <code>launchScript()</code> "
								+ "call. All changes of local script symbols are kept when launched script finishes.",
			paramDescriptions	= 
								"Arguments passed to the script as parameters retrievable using "
								+ "<code>getArgumnets()</code> method called in the launched script.",
			paramNames			= "arguments",
			exceptionDescription = {},
			returnDescription	= "",
			example     		= "<code>var includedSrcipt = PExScript.includeScript(&quot;ScriptToBeIncluded.js&quot;);<br/>"
								+ "var arrParam = [&quot;item0&quot;, &quot;item1&quot;];<br/>"
								+ "var objParam = {objName:&quot;MyObject&quot;, objSize:2};<br/>"
								+ "includedScript.launchScript([&quot;strParam&quot;, arrParam, objParam]);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	void launchScript(Object @Nullable[] arguments);
	
	/**
	 * Declared separately rather than relying on a null argument, so script code can call
	 * launchScript() with no parameters. Per the getArguments description, a script launched this
	 * way should expect that method to return null.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Same as <code>launchScript([arguments])</code> but without arguments parameter.",
			paramDescriptions	= {},
			paramNames			= {},
			exceptionDescription = {},
			returnDescription	= "",
			example     		= "<code>var includedSrcipt = PExScript.includeScript(&quot;ScriptToBeIncluded.js&quot;);<br/>"
									+ "includedScript.launchScript();</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	void launchScript();
	
	/**
	 * Acts on the current context and takes the path directly, combining includeScript with a
	 * launch in one call. Because the return type is void, the caller gets no return value telling
	 * whether the script was found. Code that needs that check should call includeScript first and
	 * test the result for null.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Launches specified script. The execution is same as in case of <code>launchScript(&quot;scriptName&quot;)</code>. It is equivalent of <code>includeScript(script).launchScript([arguments])</code>",
			paramDescriptions	= {"Relative path to a script to be executed. First, directory of the component"
								+ " which launched currently running script is searched, then the Processor Expert"
								+ " root directory. For example, if FreeMaster component launches script with"
								+ " <code>includeScript(&quot;Drivers/sw/compute.js&quot;</code>) call then the "
								+ "<code>FreeMaster</code> directory is searched first for "
								+ "<code>Drivers/sw/compute.js</code>; if not found, "
								+ "<code>{ProcessorExpert}/Drivers/sw/compute.js</code> is searched.", 
								"Arguments passed to the script as parameters retrievable using "
								+ "<code>getArgumnets()</code> method called in the launched script."},
			paramNames			= {"script", "arguments"},
			exceptionDescription = {},
			returnDescription	= "",
			example     		= "<code>var arrParam = [&quot;item0&quot;, &quot;item1&quot;];<br/>"
								+ "var objParam = {objName:&quot;MyObject&quot;, objSize:2};<br/>"
								+ "script.launchScript(&quot;ScriptToBeExecuted.js&quot;, [&quot;strParam&quot;, arrParam, objParam]);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	void launchScript(@NonNull String script, @NonNull Object @Nullable[] arguments);

	/**
	 * Overload resolution here is by argument type. In Java, launchScript(null) would be ambiguous
	 * between the String and the Object array single-argument overloads and would not compile, so
	 * a Java caller must cast a null to pick one. This form is the path-taking variant with no
	 * arguments, matching launchScript(script, arguments) with nothing passed.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Same as <code>launchScript(script, [arguments])</code> but without arguments parameter.",
			paramDescriptions	= "Relative path to a script to be executed. First, directory of the component"
								+ " which launched currently running script is searched, then the Processor Expert"
								+ " root directory. For example, if FreeMaster component launches script with"
								+ " <code>includeScript(&quot;Drivers/sw/compute.js&quot;</code>) call then the "
								+ "<code>FreeMaster</code> directory is searched first for "
								+ "<code>Drivers/sw/compute.js</code>; if not found, "
								+ "<code>{ProcessorExpert}/Drivers/sw/compute.js</code> is searched.",
			paramNames			= "script",
			exceptionDescription = {},
			returnDescription	= "",
			example     		= "<code>PExScript.launchScript(&quot;ScriptToBeExecuted.js&quot;);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	void launchScript(@NonNull String script);

	/**
	 * Called on a context from includeScript. Per its description, the containing script is
	 * evaluated before the first function call only, so that script's top-level code runs once and
	 * later calls reuse its definitions. The result is whatever the function returns and may be
	 * null. The params array may be null, but when given, its entries must be objects or arrays.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Executes function from script loaded by <code>includeScript()</code> method with "
			    				+ "specified list of parameters. Containing script is evaluated/executed if it hasn&#39;t been prior "
			    				+ "<code>lanchFunction()</code>. Function is executed with all symbols defined by Processor Expert "
			    				+ "(global and local symbols existing when current script was launched) along with local symbols "
			    				+ "defined in the current script using <code>setSymbol()</code> method prior the "
			    				+ "<code>launchFunction()</code> call. All changes of local script symbols are kept when launched "
			    				+ "function finishes.",
			paramDescriptions	= {"Name of executed function.",
			    					"Arguments passed to the script as parameters retrievable using "
			    					+ "<code>getArgumnets()</code> method called in the launched script. The arguments must be of an "
			    					+ "object type or an array."},
			paramNames			= {"function", "params"},					
			exceptionDescription = {},
			returnDescription	= "Function return value.",
			example     		= "<code>var Return = script.includeScript(&quot;ScriptToBeIncluded.js&quot;).launchFunction(&quot;foo&quot;, [&quot;stringParam&quot;]);<br/>"
								+ "var objectParam = {a : &quot;0&quot;, b : &quot;1&quot;, c : &quot;2&quot;};<br/>"
								+ "var Return = script.includeScript(&quot;ScriptToBeIncluded.js&quot;).launchFunction(&quot;bar&quot;, [&quot;stringParam&quot;, objectParam]);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@Nullable
	Object launchFunction(@NonNull String function, Object @Nullable[] params);

	/**
	 * The script-path overload differs from the two-argument form by arity, so the two never
	 * compete in overload resolution. Unlike that form, it marks the elements of params as
	 * non-null while still allowing the array to be null. It is equivalent to calling
	 * includeScript on the path and then launchFunction, so the caller gets no separate signal
	 * when the include fails.
	 */
	@MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Executes function from specified script with specified list of parameters. "
								+ "Execution is same as if <code>includeScript(script).launchFunction(function, params)</code>"
								+ " was used.",
			paramDescriptions	= {"Relative path to a script to be executed. First, directory of the component"
								+ " which launched currently running script is searched, then the Processor Expert"
								+ " root directory. For example, if FreeMaster component launches script with"
								+ " <code>includeScript(&quot;Drivers/sw/compute.js&quot;</code>) call then the "
								+ "<code>FreeMaster</code> directory is searched first for "
								+ "<code>Drivers/sw/compute.js</code>; if not found, "
								+ "<code>{ProcessorExpert}/Drivers/sw/compute.js</code> is searched.", 
								"Name of executed function.",
								"Arguments passed to the script as parameters retrievable using "
								+ "<code>getArgumnets()</code> method called in the launched script. The arguments must be of an "
								+ "object type or an array."},
			paramNames			= {"script", "function", "params"},
			exceptionDescription = {},
			returnDescription	= "Function return value.",
			example     		= "<code>var Return = script.launchFunction(&quot;ScriptToBeIncluded.js&quot;, &quot;foo&quot;, [&quot;stringParam&quot;]);<br/>"
								+ "var objectParam = {a : &quot;0&quot;, b : &quot;1&quot;, c : &quot;2&quot;};<br/>"
								+ "var Return = script.launchFunction(&quot;ScriptToBeIncluded.js&quot;, &quot;bar&quot;, [&quot;stringParam&quot;, objectParam]);</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@Nullable
	Object launchFunction(@NonNull String script, @NonNull String function, @NonNull Object @Nullable[] params);

    /**
     * The result is marked non-null, and an empty string is returned on error. A caller therefore
     * cannot tell a failed read from an empty file by the value alone. Reading and evaluating this
     * way repeats the work on every call, whereas launchScript or launchFunction may compile a
     * script once. That makes this call the costlier choice for scripts that run often.
     */
    @MethodDocumentation(
			keywords			= "JavaScript",
			description 		= "Returns text file content. Can be used to dynamic load of JavaScript files: script "
								+ "file loaded by this method can be evaluated in the parent script using JavaScript "
								+ "<code>eval()</code> global function. This may not be suitable for scripts which run"
								+ " frequently (such as CHG or TS2) as it is possible to use "
								+ "<code>launchScript()</code> or <code>launchFunction()</code> methods "
								+ "which may compile scripts only once before first use. The <code>eval()</code> "
								+ "function expects JavaScript string therefore conversion from Java String object is "
								+ "needed. Use either "
								+ "<code>eval(new String(PExScript.getTextFile(scriptLocationString)).toString());</code> "
								+ "or <code>eval(&quot;&quot; + PExScript.getTextFile(scriptLocationString));</code>.",
			
			paramDescriptions	= "Relative path to a file to be read. First, directory of the component"
								+ " which launched currently running script is searched, then the Processor Expert"
								+ " root directory. Only files from Processor Expert directory can be accessed.",
			paramNames			= "file",
			exceptionDescription = {},
			returnDescription	= "String with file content or empty string in case of error.",
			example     		= "<code>eval(new String(PExScript.getTextFile(scriptLocationString)).toString());<br/>"
								+ "eval(&quot;&quot; + PExScript.getTextFile(scriptLocationString));</code>",
			
			since 				= "RT7",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	@NonNull
    String getTextFile(@NonNull String file);

	/**
	 * Returns a primitive boolean, so there is no null case. A script can branch on the product it
	 * runs in without inspecting any component or symbol.
	 */
	@MethodDocumentation(
			keywords			= "Pins Tool i.MX",
			description 		= "Returns whether the product is Pins tool for i.MX",
			
			paramDescriptions	= {},
			paramNames			= {},
			exceptionDescription = {},
			returnDescription	= "<code>true</code> if product is Pins tool for i.MX",
			example     		= "var imxProduct = PexScript.isImxPinsToolProduct()",
			
			since 				= "Pins_V3.0",
			visibility			= Visibility.VISIBILITY_PUBLIC)
	boolean isImxPinsToolProduct();

}
