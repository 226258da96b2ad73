/*
 * Root model of a dcd_config XML document. The header, reserved space, restricted address, source
 * templates and allowed ranges go to the AModel base, while this class keeps the optional
 * self-test header and the required commands element. The no-arg constructor starts with a fresh
 * header and commands, and null for every optional part.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "dcd_config", strict = false)
@Namespace(prefix = "dcdx", reference = "http://swtools.elnerix.net/XSD/dcdx/1.0")
public class DCDModel extends AModel {
	@Element(name = "self_test_header", required = false)
	private @Nullable SelfTestHeader selfDcdHeader;

	@Element(name = "commands")
	protected DCDCommandsSetting commands;

	public DCDModel() {
		this(	new DCDHeader(),
				null,
				new DCDCommandsSetting(),
				null,
				null,
				null,
				null);
	}

	public DCDModel(DCDHeader dcdHeader, @Nullable SelfTestHeader selfDcdHeader, DCDCommandsSetting dcdCommands,
					@Nullable ReservedSpace reservedSpace,
					@Nullable RestrictedAddress restrictedAddress,
					@Nullable DCDSourceTemplates sourceTemplates,
					@Nullable AllowedAddressRanges allowedAddressRanges) {
		super(	dcdHeader,
				reservedSpace,
				restrictedAddress,
				sourceTemplates,
				allowedAddressRanges);
		this.selfDcdHeader = selfDcdHeader;
		this.commands = dcdCommands;
	}

	public @Nullable SelfTestHeader getSelfDcdHeader() {
		return this.selfDcdHeader;
	}

	public void setSelfDcdHeader(@Nullable SelfTestHeader selfDcdHeader) {
		this.selfDcdHeader = selfDcdHeader;
	}

	public DCDCommandsSetting getCommandsSetting() {
		// The check only runs with assertions enabled; otherwise a null value is returned as is.
		assert commands != null : "DCD commands were null";
		return commands;
	}

	public void setCommandsSetting(DCDCommandsSetting commands) {
		this.commands = commands;
	}
}
