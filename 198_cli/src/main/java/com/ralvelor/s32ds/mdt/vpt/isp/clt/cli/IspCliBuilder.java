package com.ralvelor.s32ds.mdt.vpt.isp.clt.cli;

import com.ralvelor.s32ds.mdt.ide.clt.cli.MdtCliBuilder;

import java.util.List;

/**
 * Base class for building command line builders for ISP sequencer creation.
 *
  */
public class IspCliBuilder<T extends IspCliBuilder<T>> extends MdtCliBuilder<T> {
	
	/**
	 *  Argument string for emitting the host executable
	 */
	public static final String EMIT_HOST = "emithost";

	/**
	 *  Argument string for emitting the dynamic sequencer executable
	 */	
	public static final String EMIT_DYNAMIC_SEQUENCER = "emitdynamic";
	
	/**
	 *  Argument string for emitting the static sequencer executable
	 */	
	public static final String EMIT_STATIC_SEQUENCER = "emitstatic";

	/**
	 *  Argument string for Eclipse workspace path
	 */	
	public static final String WORKSPACE_PATH = "wspath";

	/**
	 *  Argument string for VSDK installation path
	 */		
	public static final String VSDK_PATH = "vsdkpath";
	
	/**
	 * Property key for the dynamic sequencer directory
	 */
	public static final String DYNAMIC_DIR = "dynamicdir";
	
	/**
	 * Property key for the static sequencer directory
	 */
	public static final String STATIC_DIR = "staticdir";

	/**
	 *  Field that stores if the host emit flag must be added to the args list.
	 */	
	private boolean emitHost;
	
	/**
	 *  Field that stores if the dynamic sequencer emit flag must be added to the args list.
	 */	
	private boolean emitDynamicSequencer;
	
	/**
	 *  Field that stores if the static sequencer emit flag must be added to the args list.
	 */	
	private boolean emitStaticSequencer;
	
	/**
	 *  Eclipse workspace path.
	 */	
	private String workspacePath;
	
	/**
	 *  VSDK installation path.
	 */	
	private String vsdkPath;
	
	/**
	 *  Specifies the Eclipse workspace path
	 */
	public T workspacePath(String workspacePath) {
		this.workspacePath = workspacePath;
		// This unchecked cast holds only when each subclass passes itself as T, which lets chained
		// calls keep the subclass type.
		return (T) this;
	}

	/**
	 *  Specifies the VSDK installation path
	 */
	public T vsdkPath(String vsdkPath) {
		this.vsdkPath = vsdkPath;
		return (T) this;
	}
	
	/**
	 *  Specifies the dynamic sequencer path
	 */
	public T dynamicDir(String dynamicDir) {
		// Kept in the inherited properties map under DYNAMIC_DIR rather than in a field, so this
		// class's argument list never adds it directly.
		this.properties.put(DYNAMIC_DIR, dynamicDir);
		return (T) this;
	}
	
	/**
	 *  Specifies the static sequencer path
	 */
	public T staticDir(String staticDir) {
		// Same as dynamicDir, stored under STATIC_DIR; a later call replaces the earlier value.
		this.properties.put(STATIC_DIR, staticDir);
		return (T) this;
	}

	/**
	 *  Instructs CLT to create the host executable
	 */
	public T emitHost() {
		this.emitHost = true;
		return (T) this;
	}
	
	/**
	 *  Instructs CLT to optionally skip creating the host executable
	 * 
	 * @param emitHost if true then host is created. Otherwise it is skipped.
	 */
	public T emitHost(boolean emitHost) {
		// Last call wins, so passing false clears a flag set earlier by emitHost().
		this.emitHost = emitHost;
		return (T) this;
	}
	
	/**
	 *  Instructs CLT to create the dynamic sequencer executable 
	 */
	public T emitDynamicSequencer() {
		this.emitDynamicSequencer = true;
		return (T) this;
	}
	
	/**
	 *  Instructs CLT to optionally skip creating the dynamic sequencer executable
	 * 
	 * @param emitDynamicSequencer if true then dynamic sequencer is created. Otherwise it is skipped.
	 */
	public T emitDynamicSequencer(boolean emitDynamicSequencer) {
		this.emitDynamicSequencer = emitDynamicSequencer;
		return (T) this;
	}
	
	/**
	 *  Instructs CLT to create the static sequencer executable
	 */	
	public T emitStaticSequencer() {
		this.emitStaticSequencer = true;
		return (T) this;
	}
	
	/**
	 *  Instructs CLT to optionally skip creating the static sequencer executable
	 */		
	public T emitStaticSequencer(boolean emitStaticSequencer) {
		this.emitStaticSequencer = emitStaticSequencer;
		return (T) this;
	}
	
	
	
	/**
	 *  {@inheritDoc}
	 */
	@Override
	public List<String> buildArgsList() {
		// The base class arguments come first and this class only appends to that list, so
		// subclasses overriding this should call it and then add their own.
		List<String> list = super.buildArgsList();
		addBoolean(list, EMIT_HOST, emitHost);
		addBoolean(list, EMIT_DYNAMIC_SEQUENCER, emitDynamicSequencer);
		addBoolean(list, EMIT_STATIC_SEQUENCER, emitStaticSequencer);
		// The two paths follow the three emit flags; keep this order if callers or tests compare
		// the full argument list.
		addWithParam(list, VSDK_PATH, vsdkPath);
		addWithParam(list, WORKSPACE_PATH, workspacePath);
		
		return list;
	}

}
