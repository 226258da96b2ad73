/*
 * Immutable value naming an MCU, its package and SDK version, plus an optional board, kit and
 * detection variant. equals and hashCode use the same six fields, so two instances built from
 * equal values compare and hash alike. No example is stored, and getExample always returns null.
 */
package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

import java.util.Objects;

public class McuIdentification implements IMcuIdentification {
	private final String	mcu;
	private final String	mcuPackage;
	private final String	sdkVersion;
	@Nullable
	private final String	board;
	@Nullable
	private final String	kit;
	@Nullable
	private final String	mexVariant;

	/**
	 * Delegates with a null mexVariant, for callers without a detection variant.
	 */
	public McuIdentification(String mcu, String mcuPackage, String sdkVersion, @Nullable String board, @Nullable String kit) {
		this(mcu, mcuPackage, sdkVersion, board, kit, null);
	}
	
	public McuIdentification(String mcu, String mcuPackage, String sdkVersion, @Nullable String board, @Nullable String kit, @Nullable String mexVariant) {
		this.mcu = mcu;
		this.mcuPackage = mcuPackage;
		this.sdkVersion = sdkVersion;
		this.board = board;
		this.kit = kit;
		this.mexVariant = mexVariant;
	}

	@Override
	public String getMcu() {
		return this.mcu;
	}

	@Override
	public String getPackage() {
		return this.mcuPackage;
	}

	@Override
	public String getSdkVersion() {
		return this.sdkVersion;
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
	@Nullable
	public String getExample() {
		// The class keeps no example field, so this returns null for every instance.
		return null;
	}

	@Override
	@Nullable
	public String getMexVariant() {
		return this.mexVariant;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes exactly the fields that equals compares, so equal instances always get equal hash
		// codes.
		result = prime * result + Objects.hash(board, kit, mcu, mcuPackage, sdkVersion, mexVariant);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if( this == obj)
			return true;
		if( obj == null)
			return false;
		// Because of the exact class check, an instance of a subclass never equals a plain
		// McuIdentification.
		if( getClass() != obj.getClass())
			return false;
		McuIdentification other = (McuIdentification) obj;
		if( !Objects.equals(this.board, other.board))
			return false;
		if( !Objects.equals(this.kit, other.kit))
			return false;
		if( !Objects.equals(this.mcu, other.mcu))
			return false;
		if( !Objects.equals(this.mcuPackage, other.mcuPackage))
			return false;
		if( !Objects.equals(this.sdkVersion, other.sdkVersion))
			return false;
		if( !Objects.equals(this.mexVariant, other.mexVariant))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Null fields are left out; with mcu X, package P, SDK S and the rest null this gives
		// "McuIdentification [mcu=X, mcuPackage=P, sdkVersion=S, ]".
		return "McuIdentification [" + (this.mcu != null ? "mcu=" + this.mcu + ", " : "") + (this.mcuPackage != null ? "mcuPackage=" + this.mcuPackage + ", " : "")
				+ (this.sdkVersion != null ? "sdkVersion=" + this.sdkVersion + ", " : "") + (this.mexVariant != null ? "mexVariant=" + this.mexVariant + ", " : "") + (this.board != null ? "board=" + this.board + ", " : "")
				+ (this.kit != null ? "kit=" + this.kit : "") + "]";
	}

}
