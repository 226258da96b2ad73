package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationPostInitializationValidator;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationEntityDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationPropertyDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.documentation.MigrationEntityDocumentationImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.documentation.MigrationPropertyDocumentationImpl;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperties;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * MigrationReflectionSupport is a helper class providing support for parsing
 * {@link MigrationPropertyAnnotation @MigrationPropertyAnnotation} and
 * {@link MigrationEntityAnnotation @MigrationEntityAnnotation} annotations.
 * 
 *
 */
public class MigrationReflectionSupport {

	/**
	 * MigrationReflectionException indicates an issue during the introspection.
	 * This usually means issues with classes not following the basic rules.
	 * Typically, missing public default constructor, not accessible constructor,
	 * invocation error.
	 * 
	 *
	 */
	public static class MigrationReflectionException extends RuntimeException {

		public MigrationReflectionException(String message, Throwable cause) {
			super(message, cause);
		}

		public MigrationReflectionException(String message) {
			super(message);
		}
	}

	public static final Class<?>[] ALLOWED_PRIMITIVES = new Class[] { int.class, boolean.class };

	public static final Class<?>[] ALLOWED_CLASSES = new Class[] { Integer.class, Boolean.class, String.class,
			MigrationProperty.class };

	public static final Class<?>[] ALLOWED_COLLECTIONS = new Class[] { List.class };

	/**
	 * Initializes an instance created by the public default constructor of the
	 * migration entity of the provided type. The instance is initialized using
	 * the provided list of {@link MigrationProperty properties}. All properties
	 * must be defined on fields annotated by
	 * {@link MigrationPropertyAnnotation @MigrationPropertyAnnotation}.
	 * <p>
	 * In order to automatically validate the instance after initialization, the
	 * instance should implement the {@link MigrationPostInitializationValidator}.
	 * The method validate() is executed automatically after the instance is fully
	 * initialized. In case of the validation error an exception
	 * {@link MigrationReflectionException} is thrown.
	 * 
	 * @param clazz               entity type
	 * @param documentation       entity documentation
	 * @param migrationProperties list of defined properties
	 * @throws MigrationReflectionException
	 * @return instance of the migration entity
	 */
	public static <T> T initialize(Class<T> clazz, MigrationEntityDocumentation documentation,
			List<MigrationProperty> migrationProperties) throws MigrationReflectionException {
		T entityInstance;
		try {
			Constructor<T> defaultConstructor;
			try {
				// Only a public no-argument constructor is found. Non-public constructors are
				// reported as missing.
				defaultConstructor = clazz.getConstructor();
			} catch (NoSuchMethodException | SecurityException e) {
				throw new MigrationReflectionException(
						NLS.bind(Messages.MigrationReflectionSupport_cannot_get_public_default_constructor_for_class_0,
								clazz.getCanonicalName()),
						e);
			}
			// A failure thrown inside the constructor arrives wrapped in
			// InvocationTargetException.
			entityInstance = defaultConstructor.newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			throw new MigrationReflectionException(
					NLS.bind(Messages.MigrationReflectionSupport_cannot_create_instance_of_class_0,
							clazz.getCanonicalName()),
					e);
		}

		List<MigrationPropertyDocumentation> propertiesDocumentation = documentation.getProperties();

		// Verify name
		Set<String> properties = propertiesDocumentation.stream().map(MigrationPropertyDocumentation::getName)
				.collect(Collectors.toSet());
		// Only the first unknown name is reported. Duplicate names pass here and are checked later
		// against maxOccurs.
		migrationProperties.stream().map(MigrationProperty::getName).filter(p -> !properties.contains(p)).findFirst()
				.ifPresent(p -> {
					throw new MigrationReflectionException(
							NLS.bind(Messages.MigrationReflectionSupport_unknown_property_0, p));
				});

		MigrationProperties mp = new MigrationProperties(migrationProperties);
		// The loop runs over documented properties, not supplied ones, so a property that was not
		// supplied still meets the minOccurs check.
		for (MigrationPropertyDocumentation propertyDocumentation : propertiesDocumentation) {
			initialize(entityInstance, propertyDocumentation, mp);
		}

		// Validation runs only after every field is set. A non-OK status aborts with its message.
		if (entityInstance instanceof MigrationPostInitializationValidator) {
			IStatus status = ((MigrationPostInitializationValidator) entityInstance).validate();
			if (!status.isOK()) {
				throw new MigrationReflectionException(NLS.bind(
						Messages.MigrationReflectionSupport_initialization_error_0, status.getMessage()));
			}
		}
		return entityInstance;
	}

	private static void initialize(Object entityInstance, MigrationPropertyDocumentation propertyDocumentation,
			MigrationProperties migrationProperties) {
		int maxOccurs = propertyDocumentation.getMaxOccurs();
		int minOccurs = propertyDocumentation.getMinOccurs();
		String name = propertyDocumentation.getName();
		List<MigrationProperty> properties = migrationProperties.getProperties(name);

		if (properties.size() < minOccurs) {
			throw new MigrationReflectionException(
					NLS.bind(Messages.MigrationReflectionSupport_the_property_0_must_be_declared_at_least_1_times,
							name, minOccurs));
		}
		// A maxOccurs of -1 means there is no upper limit.
		if (maxOccurs != -1 && properties.size() > maxOccurs) {
			throw new MigrationReflectionException(
					NLS.bind(Messages.MigrationReflectionSupport_the_property_0_must_be_declared_no_more_than_1_times,
							name, maxOccurs));
		}

		Object value = convert(propertyDocumentation, properties);
		// null occurs only when no property was given, which passes the check above only if
		// minOccurs is 0. The field then keeps the value the constructor gave it.
		if (value == null) { // Property not defined, nothing to do
			return;
		}

		Field propertyField = propertyDocumentation.getPropertyField();
		try {
			// Accessibility is checked per instance and restored in finally even if set throws.
			// Type mismatches from set are wrapped below as well.
			boolean canAccess = propertyField.canAccess(entityInstance);
			try {
				if (!canAccess) {
					propertyField.setAccessible(true);
				}
				propertyField.set(entityInstance, value);
			} finally {
				if (!canAccess) {
					propertyField.setAccessible(false);
				}
			}
		} catch (Exception e) {
			throw new MigrationReflectionException(
					NLS.bind(Messages.MigrationReflectionSupport_cannot_initialize_0, propertyField), e);
		}
	}

	private static Object convert(MigrationPropertyDocumentation propertyDocumentation,
			List<MigrationProperty> properties) {
		if (properties.size() == 0) {
			return null;
		}

		Class<?> type = propertyDocumentation.getType();
		// A maxOccurs of exactly 1 takes the first property as a single value. Any other limit,
		// including -1, builds a collection: getType names the collection and getCollectionType
		// names its elements.
		if (propertyDocumentation.getMaxOccurs() == 1) {
			return convert(propertyDocumentation.getName(), type, properties.get(0));
		} else {
			Collection<Object> converted = createCollection(type);
			Class<?> collectionType = propertyDocumentation.getCollectionType();
			for (MigrationProperty p : properties) {
				converted.add(convert(propertyDocumentation.getName(), collectionType, p));
			}
			return converted;
		}
	}

	private static Collection<Object> createCollection(Class<?> type) {
		// Only List is supported. ArrayList keeps the order of the supplied properties.
		if (List.class.equals(type)) {
			return new ArrayList<>();
		} else {
			throw new IllegalStateException("Unsupported collection type " + type.getCanonicalName());
		}
	}

	private static Object convert(String propertyName, Class<?> type, MigrationProperty property) {
		// A MigrationProperty field receives the property as is, even when its value is null.
		if (type.equals(MigrationProperty.class)) {
			return property;
		}

		String value = property.getValue();
		if (value == null) {
			throw new MigrationReflectionException(
					NLS.bind("Value expected for the property ''{0}''.", propertyName)); //$NON-NLS-1$
		} else if (type.equals(String.class)) {
			return value;
		} else if (type.equals(int.class) || type.equals(Integer.class)) {
			try {
				// This accepts decimal only. Values such as "0x10", values with surrounding
				// spaces, or values beyond the int range are rejected. A boxed Integer is
				// returned, and Field.set unboxes it for int fields.
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw new MigrationReflectionException(NLS.bind("Cannot parse integer value ''{0}'' for the property ''{1}''.", //$NON-NLS-1$
						value, propertyName));
			}
		} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			// Only "true" and "false" are accepted, in any case. Values such as "yes" or "1" are
			// rejected.
			if (value.equalsIgnoreCase("true")) { //$NON-NLS-1$
				return Boolean.TRUE;
			} else if (value.equalsIgnoreCase("false")) { //$NON-NLS-1$
				return Boolean.FALSE;
			} else {
				throw new MigrationReflectionException(NLS.bind(
						"Cannot parse boolean value ''{0}'' for the property ''{1}''.", value, propertyName)); //$NON-NLS-1$
			}
		} else if (Enum.class.isAssignableFrom(type)) {
			Class clazz = type;
			try {
				// The value is upper-cased, so "debug" matches a constant DEBUG. Only constants
				// with no lower-case letters can match.
				return Enum.valueOf(clazz, value.toUpperCase());
			} catch (Exception e) {
				throw new MigrationReflectionException(NLS.bind(Messages.MigrationReflectionSupport_invalid_value_0_for_the_property_1_one_of_the_following_is_expected_2,
						new Object[] { value, propertyName, enumToString(clazz) }), e);
			}
		} else {
			// An unsupported field type raises IllegalStateException, not
			// MigrationReflectionException.
			throw new IllegalStateException("Unsupported property type " + type.getCanonicalName());
		}
	}

	/**
	 * Constants are listed in ordinal order and in lower case. For an enum {DEBUG, RELEASE} the
	 * result is "debug, release", matching what the lookup above accepts.
	 */
	private static String enumToString(Class<Enum> type) {
		EnumSet<? extends Enum> e = EnumSet.allOf(type);
		return String.join(", ", e.stream().map(t -> String.valueOf(t).toLowerCase()).collect(Collectors.toList())); //$NON-NLS-1$
	}

	/**
	 * Returns an instance of {@link MigrationEntityDocumentation} based on the
	 * annotation {@link MigrationEntityAnnotation @MigrationEntityAnnotation}
	 * placed on the class.
	 * 
	 * @param type of the entity
	 * @return instance of the migration entity documentation, <code>null</code> in
	 *         case of the missing annotation or a <code>null</code> type
	 */
	public static MigrationEntityDocumentation getMigrationEntityDocumentation(Class<?> type) {
		if (type == null) {
			return null;
		}

		MigrationEntityAnnotation annotation = type.getAnnotation(MigrationEntityAnnotation.class);
		if (annotation == null) {
			return null;
		}
		return new MigrationEntityDocumentationImpl(type, annotation);
	}

	/**
	 * Returns list of {@link MigrationPropertyDocumentation} defined on the class
	 * and all parent classes. Each property is defined by annotation
	 * {@link MigrationPropertyAnnotation @MigrationPropertyAnnotation}.
	 * 
	 * @param type of the entity
	 * @return list of the migration property documentations
	 */
	public static List<MigrationPropertyDocumentation> getMigrationPropertyDocumentations(Class<?> type) {
		List<MigrationPropertyDocumentation> properties = new ArrayList<>();
		// The JDK does not specify the order of getDeclaredFields. A subclass's fields come before
		// its superclass's, and the recursion ends at Object, whose superclass is null.
		for (Field field : type.getDeclaredFields()) {
			MigrationPropertyAnnotation annotation = field.getAnnotation(MigrationPropertyAnnotation.class);
			if (annotation != null) {
				properties.add(new MigrationPropertyDocumentationImpl(field, annotation));
			}
		}

		Class<?> parentType = type.getSuperclass();
		if (parentType != null) {
			properties.addAll(getMigrationPropertyDocumentations(parentType));
		}
		return properties;
	}
}
