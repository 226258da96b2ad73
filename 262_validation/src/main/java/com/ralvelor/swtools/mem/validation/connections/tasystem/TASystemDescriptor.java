package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;

import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;

/** TASystemDescriptor holds the target system description for a given channel type (serial,
 * lauterbach, remote, ...).<br/>
 * It holds information about the involved processes (mostly executables) to be configured from
 * the user to allow target access and command execution. Each process is identified by a name
 * representing the static object file (name, weakly "definition") and a path (the mapped executable
 * dynamic library, weakly "access"). The path feature is a subject of an explicit configuration step.<br/>
 * Each process is identified by a name which has a value belonging to the TAProcessType set of values
 * (see below).<br/>
 * Target access can be configurable in different modes, for instance LOCAL (no socket) or REMOTE; 
 * different mode can specify different access parameter structures (like definition, access, process name
 * , IP addr, socket port, ...).<br/> 
 * As an example the normal LOCAL mode access available in ValidationTool is composed by the following processes:
 * <ul>
 * <li> DefinitionExecutable (mandatory): the debug definition executable file (name only)</li>
 * <li> AccessExecutable (mandatory): the main access executable program (name only)</li>
 * <li> LocalSocketServer (mandatory): the process hosting a server to which we need to connect for target
 * access (name only)</li>
 * </ul>
 * Every process needing to be executed in background to perform its assigned role should be configured with
 * a mode= SERVICE or SHARED_SERVICE option. See TAProcessMode field description.<br/>
 */
public class TASystemDescriptor {

	/** Process mode mandatory for specific tasks; see details below. */
	public enum TAProcessMode {
		/** Descriptor mode specifying a common service shared among all processes; as it sounds
		 * it is not likely to be unique */
		SHARED_SERVICE,
		/** Descriptor mode specifying a service dedicated to the owner process. This mode
		 * implies an unique service descriptor is declared for a given process */
		SERVICE,
		/** Descriptor mode for transient processes which are supposed to die after completing 
		 * their task */
		TRANSIENT
	}

	/** Command line argument for process configuration. The argument is decomposed in a structured way
	 * in order to support parameters concatenation and enabling composition from a given string.
	 * Parameters are identified by a ${} syntax (i.e. ${UART_NAME}). Every parameter must have a value
	 * resolution provided by the user when configuring the target access. <br/>
	 * Both path and arg values can be specified using parameterized string composition. */
	public static class TAProcessArgument {

		/** The param prefix */
		public static final String PARAM_PREFIX = "${"; //$NON-NLS-1$
		/** The param postfix */
		public static final String PARAM_POSTFIX = "}"; //$NON-NLS-1$
		/** The fragments composing this argument */
		public final ArgFragment @Nullable [] fragments;

		/** Argument fragment as extracted from initial argument string pattern. Fragment holds a flag
		 * specifying whether it is a param or literal. */
		public static class ArgFragment {
			/** The text */
			public final String text;
			/** The parameter flag */
			public final boolean isParam;

			/** Constructs a new instance with the given argument. The parameter flag is set to FALSE. 
			 * @param _text the text */
			public ArgFragment(String _text){
				// The single-argument form always makes a literal fragment.
				this.text = _text;
				isParam = false;
			}

			/** Constructs a new instance. 
			 * @param _text the text 
			 * @param _isParam the parameter flag */
			public ArgFragment(String _text, boolean _isParam) {
				this.text = _text;
				this.isParam = _isParam;
			}
		}

		/** Constructs a new instance. 
		 * @param _fragments the argument fragments */
		public TAProcessArgument(ArgFragment @Nullable [] _fragments) {
			// Shallow copy: the array belongs to this argument but the fragments are shared. A
			// null array stays null, and generate and toString then return "".
			this.fragments = _fragments == null ? null : _fragments.clone();
		}
		
		/** Generates the resulting command line argument, resolving equivalent parameters from the given map.
		 * @param params the ${} parameters mapped by their ${} name
		 * @return the generated string
		 * @throws NoSuchElementException when the given parameter map does not contain a ${} parameter
		 * fragment has to become the string replacement value
		 */
		public String generate(Map<String, String> params){
			StringBuilder buff = new StringBuilder();
			if (this.fragments != null) {
				for (ArgFragment fragment : this.fragments) {
					if (fragment.isParam) {
						// Parameters are looked up by bare name, without the ${ and } delimiters.
						// Fragments "--port=" and parameter UART_NAME with params
						// {UART_NAME=ttyS0} give "--port=ttyS0".
						String paramValue = params.get(fragment.text);
						// An absent key and a null value both fail the whole argument instead of
						// leaving a gap; the message ends with the parameter name.
						if (paramValue == null) {
							throw new NoSuchElementException(Messages.TASystemDescriptor_0
									+ fragment.text);
						}
						buff.append(paramValue);
					} else {
						// Literal text is copied as is, even if it contains "${".
						buff.append(fragment.text);
					}
				}
			}
			return buff.toString();
		}
		
		/** {@inheritDoc} */
		@Override
		public String toString() {
			StringBuilder buff = new StringBuilder();
			if (this.fragments != null) {
				for (ArgFragment fragment : this.fragments) {
					if (fragment.isParam) {
						// Rebuilds the pattern form, so the example above prints
						// "--port=${UART_NAME}" whatever the parameter values.
						buff.append(PARAM_PREFIX).append(fragment.text).append(PARAM_POSTFIX);
					} else {
						buff.append(fragment.text);
					}
				}
			}
			return buff.toString();

		}
	}

	/** TAProcessDescriptor defines a process to be configured and used to provide a target access
	 * service.<br/>
	 * Some parameters are defined (name) or must be provided (path) from the user in path, arg and
	 * workingDirectory fields. See {@link TAProcessArgument} for details<br/> 
	 * Each process may imply different modes of execution (see related field mode). */
	public static class TAProcessDescriptor {
		/** The type identifying the goal of the specific process, among the type constant collection;
		 * the system provides the generator function (see TASystem) returning the path matching the
		 * specific type key; path should be defined for any process associated to an APS process. <br/>*/
		public final TargetAccessType type;
		/** When mode=SHARED_SERVICE <ul>
		 * <li> a common service is executed unique among configurations (just provide a name)</li>
		 * </ul>*/
		public final TAProcessMode mode;
		/** The process command line arguments */
		public final TAProcessArgument @Nullable [] args;
		/** The process I/O gobbler flag */
		public final boolean gobbler;

		/** Constructs a new instance of this type. 
		 * @param _type the process type
		 * @param _mode the process mode
		 * @param _args the process command line arguments
		 * @param _gobbler the I/O gobbler activation flag */
		public TAProcessDescriptor(TargetAccessType _type, TAProcessMode _mode,
				TAProcessArgument @Nullable [] _args,
				boolean _gobbler){
			// type.name() is the key TASystem uses to find this process's executable path.
			this.type = _type;
			this.mode = _mode;
			// Same shallow copy as for fragments: the array is copied, the arguments are shared,
			// and null stays null.
			this.args = _args == null ? null : _args.clone();
			this.gobbler = _gobbler;
		}
	
	}

	/** The system name */
	public final String name;
	/** The system type (channel type) */
	public TargetAccessType type;
	/** The process descriptor list */
	public final TAProcessDescriptor[] processes;
	
	/** Constructs a new instance of this type.
	 * @param _name the system name
	 * @param _type the system type
	 * @param _processes the process descriptor list*/
	public TASystemDescriptor(String _name, TargetAccessType _type, 
			TAProcessDescriptor[] _processes){
		this.name = _name;
		// type is the only field that can be reassigned after construction.
		this.type = _type;
		// Copied so later changes to the caller's array do not affect this descriptor; the process
		// descriptors themselves are shared. A null array throws NullPointerException.
		this.processes = Arrays.copyOf(_processes, _processes.length);
	}
	
}
