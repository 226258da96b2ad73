package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Base class for {@link Register} and {@link RegisterTemplate} objects, containing common code for them.
 *
 */
abstract class RegisterBase extends ObjectWithAlias
{
	@NonNull
	final String description; // register description
	@NonNull
	List<IRegBitFieldAPI> bitFields;// bitfield descriptions for the register

	/**
	 * Main constructor. All data validation should be done
	 * before instances of this class are created.
	 * 
	 * @param name Name of register
	 * @param description Long description.
	 * @param aliases List of aliases
	 * @param bitFields List of bitFields
	 */
	public RegisterBase(@NonNull String name, @NonNull String description,
						@NonNull Map<String,String> aliases, @NonNull List<IRegBitFieldAPI> bitFields)
	{
		super(name, aliases);
		// Interned so the many registers with identical descriptions share one string.
		this.description = StringPool.intern(description);
		// Stored as an unmodifiable list; callers must not expect to change bitfields through this
		// object.
		this.bitFields = CollectionsUtils.unmodifiableList(bitFields);
	}
	
	/**
	 * Loads regular, array and reserved bitfields, in that order, then sorts them all by offset.
	 * Names must be unique across regular and array fields; names of reserved fields are not
	 * checked.
	 */
	public static @NonNull List<IRegBitFieldAPI> loadBitfields(@NonNull Element registerElem) throws DatabaseLoadingException
	{
		List<IRegBitFieldAPI> bitFields = new ArrayList<>();
		Set<String> bitFieldNames = new HashSet<>(); // track of bitfield names to detect duplicates (the list is sorted
													 // at the end so duplicates are not accessible afterwards)
		
		// load regular bitfields
		{
			List<Element> bitFieldElemList = DatabaseXmlLoader.getChildElements(registerElem, "bit_field", true); //$NON-NLS-1$
			for (Element bitFieldElem : bitFieldElemList)
			{
				assert(bitFieldElem != null);
				RegBitField bitField = RegBitField.loadSingle(bitFieldElem);
				// check for duplicated name
				if (!bitFieldNames.add(bitField.getName()))
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME + bitField.getName(),
												registerElem);
				bitFields.add(bitField);
			}
		}
		
		// load array bitfields
		{
			List<Element> bitFieldArrElemList = DatabaseXmlLoader.getChildElements(registerElem, "bit_field_array", true); //$NON-NLS-1$
			for (Element bitFieldElem : bitFieldArrElemList)
			{
				assert(bitFieldElem != null);
				RegBitField bitField = RegBitField.loadArray(bitFieldElem);
				if (!bitFieldNames.add(bitField.getName()))
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME + bitField.getName(),
												registerElem);
				bitFields.add(bitField);
			}
		}
		
		// load reserved bitfields
		{
			List<Element> reservedBitFldElemList = DatabaseXmlLoader.getChildElements(registerElem, "reserved_bit_field", true); //$NON-NLS-1$
			for (Element bitFieldElem : reservedBitFldElemList)
			{
				assert(bitFieldElem != null);
				RegBitFieldReserved bitField = RegBitFieldReserved.load(bitFieldElem);
				bitFields.add(bitField);
			}
		}
		
		Collections.sort(bitFields, new Comparator<IRegBitFieldAPI>()
		{
			@Override
			public int compare(IRegBitFieldAPI first, IRegBitFieldAPI second)
			{
				// getOffset() returns a short, so this subtraction cannot overflow int. The sort
				// is stable, so fields with equal offsets keep their load order.
				return first.getOffset() - second.getOffset();
			}
		});
		
		return bitFields;
	}
	
		
	// overriding superclass methods
	
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// The list size is added on top of the list hash, so it changes the hash only together
		// with the list.
		result = 31*result + Objects.hash(description, bitFields) + bitFields.size();
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		// Reached only after super.equals() succeeds. Bitfield lists compare element by element in
		// order.
		if (!(obj instanceof RegisterBase)) return false;
		RegisterBase other = (RegisterBase)obj;
		if (!Objects.equals(bitFields, other.bitFields) ||
			!Objects.equals(description, other.description)) return false;
		return true;
	}
}
