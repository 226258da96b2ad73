package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Register template, that contains <code>{n}</code> arguments to find the corresponding value
 * in the array of {@link RegisterInstance} values.
 *
 */
class RegisterTemplate extends RegisterBase
{

	/**
	 * Offset, width and rid are kept as text because they can hold {n} placeholders. They become
	 * numbers only after RegisterInstance fills them.
	 */
	@NonNull
	final String rid; // register id
	@NonNull
	final String offset; // register offset
	@NonNull
	final String width; // width of the register, in number of bits

	public static @NonNull RegisterTemplate load(@NonNull Element registerElem) throws DatabaseLoadingException
	{
		String regId = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "rid"); //$NON-NLS-1$
		String regName = DatabaseXmlLoader.getAttribute_Id_placeholder_MustExist(registerElem, "name"); //$NON-NLS-1$
		String regDescr = DatabaseXmlLoader.getAttribute_MustExist(registerElem, "description"); //$NON-NLS-1$
		if (regDescr.isEmpty())
			DatabaseXmlLoader.logProblem("[DATA] Empty description in register: " + regName, registerElem); //$NON-NLS-1$
		String regOffset = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "offset"); //$NON-NLS-1$
		// Unlike offset, the width only has to exist here; it may still be empty.
		String regWidth = DatabaseXmlLoader.getAttribute_MustExist(registerElem, "width"); //$NON-NLS-1$
		Map<String, String> aliases = RegistersFactory.loadAliases(registerElem);
		List<IRegBitFieldAPI> bitFields = loadBitfields(registerElem);
		if (bitFields.isEmpty())
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_NO_BITFIELD + regName, registerElem);

		// Templates are not cached; only the Register objects built from them are.
		return new RegisterTemplate(regName, regDescr, aliases, bitFields, regId, regOffset, regWidth);

	}

	/**
	 * Constructor
	 *
	 * @param name Register name
	 * @param description Register description
	 * @param aliases List of register aliases for this register, can be empty but not null.
	 * @param bitFields List of BitField description for the register
	 * @param offset Register offset
	 * @param width Register width
	 * @param rid Identifier of the register
	 */
	public RegisterTemplate(@NonNull String name, @NonNull String description, @NonNull Map<String, String> aliases,
							@NonNull List<IRegBitFieldAPI> bitFields, @NonNull String rid, @NonNull String offset,
							@NonNull String width)
	{
		super(name, description, aliases, bitFields);
		// Interned so the many templates with repeated strings share one copy.
		this.rid = StringPool.intern(rid);
		this.offset = StringPool.intern(offset);
		this.width = StringPool.intern(width);
	}

	/**
	 * Parses the rid on every call and throws NumberFormatException if it is not a decimal int.
	 */
	public int getRid()
	{
		return Integer.parseInt(rid);
	}

	public @NonNull String getOffset()
	{
		return offset;
	}

	public @NonNull String getWidth()
	{
		return width;
	}

	public @NonNull String getDescription()
	{
		return description;
	}

	@Override
	public @NonNull Map<String, String> getAliases()
	{
		// Returns a new unmodifiable wrapper on each call, so callers cannot change the template's
		// aliases.
		return CollectionsUtils.unmodifiableMap(aliases);
	}

	public @NonNull List<IRegBitFieldAPI> getBitFields()
	{
		return CollectionsUtils.unmodifiableList(bitFields);
	}

}
