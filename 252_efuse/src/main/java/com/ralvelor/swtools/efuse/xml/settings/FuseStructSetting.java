package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fuse_struct", strict = false)
public class FuseStructSetting extends ABaseFuseSetting
{
	/**
	 * The byte order defaults to "be" when the attribute is absent.
	 */
	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "be"; //$NON-NLS-1$

	@ElementList(inline = true)
	private List<MemberFuseStructSetting> membersList = new ArrayList<>();

	@Attribute(name = "elf_offset", required = false)
	private String elfOffset = ""; //$NON-NLS-1$

	public FuseStructSetting() {
	}

	public String getByteOrder() {
		return this.byteOrder;
	}

	public List<MemberFuseStructSetting> getMembersList() {
		return this.membersList;
	}

	/**
	 * Gets the member by id attribute.
	 * @param id
	 * @return the {@link MemberFuseStructSetting} of the member, or null if not found
	 */
	public @Nullable MemberFuseStructSetting getMemberById(final String id) {
		// The match is case-sensitive, and the first member with the id wins.
		for (final MemberFuseStructSetting member : this.membersList) {
			if (id.equals(member.getId()) ) {
				return member;
			}
		}
		return null;
	}

	/**
	 * Gets the first member marked as ECC field.
	 * @return the ECC member, or null if not found
	 */
	public @Nullable MemberFuseStructSetting getEccMember() {
		// Only the first member flagged as ECC is returned. Any later ones are ignored.
		for (final MemberFuseStructSetting member : this.membersList) {
			if (member.isEccField()) {
				return member;
			}
		}
		return null;
	}

	public int getELFOffset() {
		return NumberFormatValidator.getIntValueFromString(this.elfOffset);
	}
}
