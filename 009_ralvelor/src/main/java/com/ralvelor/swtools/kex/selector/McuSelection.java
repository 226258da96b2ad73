/*
 * Mutable MCU selection built from device, board, kit, session index and session UUID, with SDK
 * version, variant and name set afterwards. The package and SDK version fields are nullable, yet
 * their getters are declared non-null, so they are read through MiscUtils.safeString. The package,
 * board revision and description fields have no setter here and stay null after construction.
 */
package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.utils.MiscUtils;

public class McuSelection implements IMcuSelection {

	private String	mcu;
	@Nullable
	private String	board;
	@Nullable
	private String	boardRevision;
	@Nullable
	private String	kit;
	/**
	 * Set only by the constructor; McuSelector always passes 0.
	 */
	private int		sessionIndex;
	@Nullable
	private String	sessionUUID;
	@Nullable
	private String	mcuPackage;
	@Nullable
	private String	sdkVersion;
	@Nullable
	private String	mexVariant;
	@Nullable
	private String	name;
	@Nullable
	private String	description;

	@Override
	public int getSessionIndex() {
		return this.sessionIndex;
	}

	@Override
	@Nullable
	public String getSessionUUID() {
		return this.sessionUUID;
	}

	/**
	 * device is stored as the MCU identifier returned by getMcu.
	 */
	public McuSelection(String device, @Nullable String board, @Nullable String kit, int sessionIndex, @Nullable String sessionUUID) {
		this.mcu = device;
		this.board = board;
		this.kit = kit;
		this.sessionIndex = sessionIndex;
		this.sessionUUID = sessionUUID;
	}

	@Override
	public String getMcu() {
		return this.mcu;
	}

	@Override
	@Nullable
	public String getBoard() {
		return this.board;
	}

	@Override
	@Nullable
	public String getKit() {
		return this.kit;
	}

	@Override
	public String getPackage() {
		return MiscUtils.safeString(this.mcuPackage);
	}

	@Override
	public String getSdkVersion() {
		return MiscUtils.safeString(this.sdkVersion);
	}

	public void setSdkVersion(@Nullable String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	@Override
	@Nullable
	public String getExample() {
		// No example is kept, so this returns null even after setExample has been called.
		return null;
	}

	@Override
	@Nullable
	public String getMexVariant() {
		return this.mexVariant;
	}

	public void setMexVariant(@Nullable String mexVariant) {
		this.mexVariant = mexVariant;
	}
	
	public void setExample(@Nullable String example) {
		// intentionally not set
	}
	
	
	@Override
	public String toString() {
		// Unlike McuIdentification, null fields are printed as "null", and kit, variant, name and
		// index are left out.
		return "McuSelection [mcu=" + mcu + ", board=" + board +", package=" + mcuPackage + ", uuid=" + sessionUUID + ", sdkVersion=" + sdkVersion + "]";
	}

	@Override
	@Nullable
	public String getName() {
		return this.name;
	}

	public void setName(@Nullable String value) {
		this.name = value;
	}

	@Override
	@Nullable
	public String getBoardRevision() {
		return this.boardRevision;
	}

	@Override
	@Nullable
	public String getDescription() {
		return this.description;
	}

}
