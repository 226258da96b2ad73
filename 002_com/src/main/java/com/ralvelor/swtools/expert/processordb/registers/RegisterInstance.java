package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Register instance class, used to create an instance of a {@link RegisterTemplate} object from the database.
 *
 */
public class RegisterInstance
{
	@NonNull
	private List<@NonNull String> values;

	/**
	 *  Corresponding registerElement
	 */
	@NonNull
	private Element registerElem;
	/**
	 *  Template already created with the corresponding rid.
	 */
	@NonNull
	private RegisterTemplate registerTemplate;
	/**
	 * Separator regex used by <code>String.split()</code> to split the <code>vals</code> attribute.
	 */
	@NonNull
	private static final String SEPARATOR_REGEX = " "; //$NON-NLS-1$
	/**
	 *  Cache of loaded <code>Register</code> objects, for <code>createRegister()</code>.
	 */
	@NonNull
	private static GenericCache<@Nullable Register> registerCache = new GenericCache<>();

	RegisterInstance(@NonNull String values, @NonNull RegisterTemplate registerTemplate, @NonNull Element registerElem)
	{
		this.registerTemplate = registerTemplate;
		// Split on single spaces, so "A 0x10 8" gives ["A", "0x10", "8"]. Two spaces in a row
		// yield an empty entry, and trailing empty entries are dropped.
		this.values = CollectionsUtils.unmodifiableList(Arrays.asList(values.split(SEPARATOR_REGEX)));
		this.registerElem = registerElem;
	}

	/**
	 * Loads a register instance. Assumes that the corresponding {@link RegisterTemplate} has already been loaded.
	 * @param registerElem Element DOM with the register data.
	 * @param registerTemplates HashMap with the templates loaded, searched for the corresponding template to the register instance.
	 * @return RegisterInstance
	 * @throws DatabaseLoadingException
	 */
	public static @NonNull RegisterInstance load(@NonNull Element registerElem, @NonNull HashMap<@NonNull Integer,
												 @NonNull RegisterTemplate> registerTemplates) throws
			DatabaseLoadingException
	{
		String regId = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "rid"); //$NON-NLS-1$
		// A non-numeric rid throws NumberFormatException, not DatabaseLoadingException.
		int rid = Integer.parseInt(regId);
		String regVals = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "vals"); //$NON-NLS-1$
		RegisterTemplate registerTemplate = findTemplate(rid, registerTemplates);
		return new RegisterInstance(regVals, registerTemplate, registerElem);
	}

	/**
	 * The template for rid must have been loaded before any instance that refers to it.
	 */
	private static @NonNull RegisterTemplate findTemplate(int rid, HashMap<@NonNull Integer,
														  @NonNull RegisterTemplate> registerTemplates)
	{
		assert registerTemplates.containsKey(rid): "Register template for this instance does not exist."; //$NON-NLS-1$
		return registerTemplates.get(rid);
	}

	/**
	 * Creates a <code>Register</code> object based on the parent template and the instance parameters.
	 * @return Register created.
	 * @throws DatabaseLoadingException
	 */
	public @NonNull Register createRegister() throws DatabaseLoadingException
	{
		// Every template string is filled before parsing. Short.parseShort throws
		// NumberFormatException if the filled width is not a decimal short.
		String regName = fillTemplate(registerTemplate.getName());
		String regOffset = fillTemplate(registerTemplate.getOffset());
		String regWidth = fillTemplate(registerTemplate.getWidth());
		String regDescr = fillTemplate(registerTemplate.getDescription());
		BigInteger bIregOffset = RegistersFactory.convertStringToBigInt(regOffset, registerElem, "offset"); //$NON-NLS-1$
		@NonNull Map<String, String> aliases = fillAliases(registerTemplate.getAliases());
		List<IRegBitFieldAPI> bitfields = fillBitFields(registerTemplate.getBitFields());
		Register result = new Register(regName, aliases, bIregOffset.intValue(), Short.parseShort(regWidth), regDescr,
									   bitfields);

		return registerCache.nonNullCache(result);
	}

	/*
	 * filling of Register properties
	 */

	/**
	 * Creates an aliases Map with all values replaced by the template engine.
	 * @param aliasesTemplate Map with the aliases templates.
	 * @return Map String,String with all values replaced by the template engine.
	 */
	private @NonNull Map<String, String> fillAliases(@NonNull Map<String, String> aliasesTemplate)
	{
		// Keys are filled as well as values. If two keys fill to the same text, the later entry
		// replaces the earlier one.
		Map<String, String> aliases = new HashMap<>();
		for (Map.Entry<String, String> alias : aliasesTemplate.entrySet())
		{
			String type = fillTemplate(alias.getKey());
			String value = fillTemplate(alias.getValue());
			aliases.put(type, value);
		}

		return aliases;
	}

	private @NonNull List<IRegBitFieldAPI> fillBitFields(@NonNull List<IRegBitFieldAPI> bitfieldsTemplate)
	{
		List<IRegBitFieldAPI> bitfields = new ArrayList<>();
		for (IRegBitFieldAPI bitfield : bitfieldsTemplate)
		{
			// Only RegBitField instances are rebuilt with filled names, descriptions, aliases and
			// values. Offset, width, reset mask and reset value are copied without substitution.
			// Other kinds, such as reserved fields, are reused as they are.
			if (bitfield instanceof RegBitField)
			{
				short offset = bitfield.getOffset();
				short width = bitfield.getWidth();
				BigInteger resetMask = bitfield.getResetMaskAsBigInteger();
				BigInteger resetValue = bitfield.getResetValueAsBigInteger();
				String description = fillTemplate(bitfield.getDescription());
				String name = fillTemplate(bitfield.getName());
				@NonNull Map<String, String> aliases = fillAliases(((RegBitField)bitfield).getAliases());
				Collection<IRegBitFieldValueAPI> bitfieldValues =
						fillBitFieldsValues(((RegBitField)bitfield).getValuesCollection());
				RegBitFieldBase.BitFieldAccess access = ((RegBitField)bitfield).getAccess();
				RegBitField regBitfield = new RegBitField(name, aliases, offset, width,
														  access, resetMask, resetValue, bitfieldValues, description);
				bitfields.add(regBitfield);
			}
			else
			{
				bitfields.add(bitfield);
			}

		}
		return CollectionsUtils.unmodifiableList(bitfields);
	}

	private @NonNull Collection<IRegBitFieldValueAPI>
			fillBitFieldsValues(@NonNull Collection<IRegBitFieldValueAPI> bitfieldValuesTemplate)
	{
		Collection<IRegBitFieldValueAPI> bitfieldValues = new ArrayList<>();
		for (IRegBitFieldValueAPI bitfieldValue : bitfieldValuesTemplate)
		{
			IRegBitFieldValueAPI filledBitFieldValue = null;
			String name = fillTemplate(bitfieldValue.getName());
			String description = fillTemplate(bitfieldValue.getDescription());
			long value = bitfieldValue.getValue();
			Map<String, String> aliases = fillAliases(((ObjectWithAlias)bitfieldValue).getAliases());
			// The mask test comes before the plain value test, so a value that matches both is
			// rebuilt with its mask kept.
			if (bitfieldValue instanceof RegBitFieldValueMask)
			{
				RegBitFieldValueMask maskValue = (RegBitFieldValueMask)bitfieldValue;
				long mask = maskValue.getMask();
				filledBitFieldValue = new RegBitFieldValueMask(name, aliases, value, mask, description);
			}
			else if (bitfieldValue instanceof RegBitFieldValue)
			{
				filledBitFieldValue = new RegBitFieldValue(name, aliases, value, description);
			}
			else if (bitfieldValue instanceof RegBitFieldValueList)
			{
				RegBitFieldValueList listValue = (RegBitFieldValueList)bitfieldValue;
				// Nested lists are filled recursively. The cast holds because this method returns
				// an ArrayList.
				List<@NonNull IRegBitFieldValueAPI> list = (List<@NonNull IRegBitFieldValueAPI>)fillBitFieldsValues(listValue.getList());
				filledBitFieldValue = new RegBitFieldValueList(name, aliases, description, list);
			}
			else if (bitfieldValue instanceof RegBitFieldValueRange)
			{
				RegBitFieldValueRange rangeValue = (RegBitFieldValueRange)bitfieldValue;
				filledBitFieldValue = new RegBitFieldValueRange(name, aliases, rangeValue.getLowLimit(), rangeValue.getHighLimit(), description);
			}
			else
			{
				assert false;
			}

			// Null only for an unrecognised value kind, which is then left out of the result.
			if (filledBitFieldValue != null)
				bitfieldValues.add(filledBitFieldValue);
		}
		return bitfieldValues;
	}

	// Template engine

	/**
	 * Basic template engine: replaces <code>{n}</code> by the value stored at position n in the <code>values</code> list.
	 * Assumes the value fits in the template.
	 * @param template the template to interpret
	 * @return a string with the values replaced
	 */
	private @NonNull String fillTemplate(@NonNull String template)
	{
		int i = 0;
		int leftBracketPosition = template.indexOf("{"); //$NON-NLS-1$
		int rightBracketPosition = template.indexOf("}", leftBracketPosition + 1); //$NON-NLS-1$
		StringBuilder result = new StringBuilder();
		while (leftBracketPosition != -1 && rightBracketPosition != -1)
		{
			int index = Integer.parseInt(template.substring(leftBracketPosition + 1, rightBracketPosition));
			String subString = template.substring(i, leftBracketPosition);
			result.append(subString);
			result.append(values.get(index));


			i = rightBracketPosition + 1;
			leftBracketPosition = template.indexOf("{", i); //$NON-NLS-1$
			rightBracketPosition = template.indexOf("}", leftBracketPosition + 1); //$NON-NLS-1$
		}

		// Text after the last placeholder is appended only when it contains no further "{".
		if (template.indexOf("{", i) == -1) //$NON-NLS-1$
		{
			String subString = template.substring(i, template.length());
			result.append(subString);
		}
		// i stays 0 only when nothing was substituted, so the template is returned unchanged.
		if (i == 0)
			return template;
		else
			return result.toString();
	}

}
