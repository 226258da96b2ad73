/*
 * Describes one plugin extension element whose implementation class carries migration
 * documentation, and checks that the class and its documented properties are usable. The
 * constructor creates the extension to learn its concrete class, then reads the entity
 * documentation for that class. validate() checks in a fixed order: class present, documentation
 * present, unique property names, then each property in turn. It reports a parent diagnostic with
 * a null message and one child per finding. The checks stop at the first blocking failure.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import static com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport.ALLOWED_CLASSES;
import static com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport.ALLOWED_COLLECTIONS;
import static com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport.ALLOWED_PRIMITIVES;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationEntityDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationPropertyDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

/**
 * Object descriptors derived from this class provides introspection of the implementation class and allows validate the
 * implementation class.
 *
 * @param <C> an implementation class
 * @param <D> a type of the object descriptor
 */
public abstract class MigrationConfigurationDocumentedObjectDescriptor<C, D extends MigrationObjectDescriptor>
        extends MigrationConfigurationObjectDescriptor<D> {

    /**
     * An implementation class.
     */
    private final Class<C> realClass;

    /**
     * Documentation associated with an implementation class.
     */
    private final MigrationEntityDocumentation documentation;

    /**
     * Creates a new descriptor
     *
     * @param element src configuration element
     * @param extensionClass extension implementation class
     * @param requiredAttributes IDs of required attributes to be checked on instantiation
     */
    public MigrationConfigurationDocumentedObjectDescriptor(IConfigurationElement element, Class<C> extensionClass,
            String... requiredAttributes) {
        // The superclass constructor runs first, so the inherited element is in place before
        // loadRealClass reads it.
        super(element, requiredAttributes);

        // This may be null when no extension instance could be created. validate() reports that
        // case before anything else uses the class.
        realClass = loadRealClass(extensionClass);

        // validate() treats a null result as a class missing the MigrationEntityAnnotation.
        documentation = MigrationReflectionSupport.getMigrationEntityDocumentation(realClass);
    }

    /**
     * Returns the implementation class.
     *
     * @return the implementation class
     */
    public Class<C> getRealClass() {
        return realClass;
    }

    /**
     * Loads the implementation class.
     */
    @SuppressWarnings("unchecked")
    protected Class<C> loadRealClass(Class<C> extensionClass) {

        // An instance is created only to read its runtime class. The result can therefore be a
        // concrete subclass of extensionClass. Because this is called from the constructor, an
        // override runs before the subclass's own fields are initialised.
        C extension =
            Extensions.createExecutableExtension(element, "class", //$NON-NLS-1$
            extensionClass);

        if (extension != null) {
            return (Class<C>) extension.getClass();
        }

        return null;
    }

    /**
     * Returns the documentation associated with the implementation class.
     *
     * @return the documentation associated with the implementation class
     */
    public MigrationEntityDocumentation getDocumentation() {
        return documentation;
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationObjectDescriptor#validate()
     */
    @Override
    public MigrationConfigurationDiagnostic validate() {

        // The order matters, because the later checks dereference both realClass and
        // documentation.
        if (realClass == null) {
            return new MigrationConfigurationDiagnostic(element,
                NLS.bind(
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_cannot_fetch_implementation_class_0,
                    getAttribute("class"))); //$NON-NLS-1$
        }

        if (documentation == null) {
            return new MigrationConfigurationDiagnostic(element,
                NLS.bind(
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_class_0_must_be_annotated_by_1,
                    realClass.getCanonicalName(), MigrationEntityAnnotation.class.getSimpleName()));
        }

        // Properties are grouped by name, and every member of any group larger than one is kept.
        // For properties named a, b, a, both a entries are returned and each gets its own child
        // diagnostic.
        List<MigrationPropertyDocumentation> duplicates =
            documentation.getProperties().stream().collect(Collectors.groupingBy(p -> p.getName())).entrySet().stream()
                .filter(e -> e.getValue().size() > 1).flatMap(e -> e.getValue().stream()).collect(Collectors.toList());

        // Duplicate names end validation here, so no per-property check runs until the names are
        // unique.
        if (!duplicates.isEmpty()) {
            return new MigrationConfigurationDiagnostic(element,
                null,
                duplicates
                    .stream()
                    .map(e -> new MigrationConfigurationDiagnostic(element,
                        getPropertyAnnotationError(e, NLS.bind(
                            Messages.MigrationConfigurationDocumentedObjectDescriptor_duplicate_property_name_0_for_field_1,
                            e.getName(), e.getPropertyField().toString())))).collect(Collectors.toList()));
        }

        // There is one child per property, and properties that pass contribute
        // MigrationConfigurationDiagnostic.OK.
        return new MigrationConfigurationDiagnostic(element, null,
            documentation.getProperties().stream().map(p -> validate(p)).collect(Collectors.toList()));
    }

    /**
     * Validates annotated property.
     *
     * @param property property to validate
     * @return validation diagnostic with possible errors
     */
    private MigrationConfigurationDiagnostic validate(MigrationPropertyDocumentation property) {

        // The checks run in this order: final, static, minOccurs, maxOccurs, type. Only the first
        // failure is returned for this property.
        int modifiers = property.getPropertyField().getModifiers();

        if ((modifiers & Modifier.FINAL) != 0) {
            return new MigrationConfigurationDiagnostic(element,
                getPropertyAnnotationError(property,
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_field_should_not_be_final));
        }

        if ((modifiers & Modifier.STATIC) != 0) {
            return new MigrationConfigurationDiagnostic(element,
                getPropertyAnnotationError(property,
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_field_should_not_be_static));
        }

        int minOccurs = property.getMinOccurs();

        if (minOccurs < 0) {
            return new MigrationConfigurationDiagnostic(
                element,
                getPropertyAnnotationError(
                    property,
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_minoccurs_must_be_equal_to_or_greater_than_zero));
        }

        int maxOccurs = property.getMaxOccurs();

        // -1 is the only negative maxOccurs accepted, and it skips the comparison with minOccurs.
        // For example, min 0 / max -1 passes, min 2 / max 1 fails, and max -2 fails. Min 0 / max 0
        // passes and is then treated as a collection.
        if ((maxOccurs < 0 && maxOccurs != -1) || (maxOccurs >= 0 && maxOccurs < minOccurs)) {
            return new MigrationConfigurationDiagnostic(
                element,
                getPropertyAnnotationError(
                    property,
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_maxoccurs_must_be_or_minus_1_or_greater_than_or_equal_to_minoccurs));
        }

        Class<?> type = property.getType();

        // Only maxOccurs of exactly 1 is treated as a single value. Every other accepted value,
        // including -1 and 0, takes the collection branch.
        if (maxOccurs == 1) {

            // Only the required branch below admits ALLOWED_PRIMITIVES, so an optional property
            // must use a class from ALLOWED_CLASSES or an enum.
            if (minOccurs == 0) {

                // optional: 0,1
                if (!contains(type, ALLOWED_CLASSES) && !isEnum(type)) {
                    return new MigrationConfigurationDiagnostic(element, getPropertyAnnotationError(property, NLS.bind(
                        Messages.MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_optional_propert_allowed_types_are_1_or_enum,
                        toString(type), toString(ALLOWED_CLASSES))));
                }

            } else {

                // required: 1
                if (!contains(type, ALLOWED_PRIMITIVES, ALLOWED_CLASSES) && !isEnum(type)) {
                    return new MigrationConfigurationDiagnostic(element, getPropertyAnnotationError(property, NLS.bind(
                        Messages.MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_required_property_allowed_types_are_1_or_enum,
                        toString(type), toString(ALLOWED_PRIMITIVES, ALLOWED_CLASSES))));
                }
            }

        } else {

            // collection: 0..n, 1..n
            if (!contains(type, ALLOWED_COLLECTIONS)) {
                return new MigrationConfigurationDiagnostic(element, getPropertyAnnotationError(property, NLS.bind(
                    Messages.MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_properties_collection_allowed_types_are_1,
                    toString(type), toString(ALLOWED_COLLECTIONS))));
            }

            // When the documentation gives no element type, the field's declared generic type is
            // inspected instead.
            Class<?> collectionType = property.getCollectionType();

            if (collectionType == null) {
                Type genericType = property.getPropertyField().getGenericType();

                // A field declared without type arguments reports its generic type as a plain
                // Class, which marks it as a raw collection.
                if (genericType instanceof Class) {
                    return new MigrationConfigurationDiagnostic(element, getPropertyAnnotationError(property,
                        Messages.MigrationConfigurationDocumentedObjectDescriptor_raw_collection_is_not_supported));
                } else if (genericType instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) genericType;
                    return wrongCollectionElementsType(property, parameterizedType.getActualTypeArguments()[0]);
                }
            } else {
                // Collection elements accept ALLOWED_CLASSES or enums, never ALLOWED_PRIMITIVES.
                if (!contains(collectionType, ALLOWED_CLASSES) && !isEnum(collectionType)) {
                    return wrongCollectionElementsType(property, collectionType);
                }
            }
        }

        return MigrationConfigurationDiagnostic.OK;
    }

    /**
     * Builds the element-type error from a Type rather than a Class, so a type argument such as a
     * wildcard or nested generic can be printed.
     */
    private MigrationConfigurationDiagnostic wrongCollectionElementsType(MigrationPropertyDocumentation property,
            Type collectionType) {

        // Only ALLOWED_CLASSES is listed, and the message text itself adds the enum option.
        return new MigrationConfigurationDiagnostic(element, getPropertyAnnotationError(property, NLS.bind(
            Messages.MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_element_of_properties_collection_allowed_types_are_1_or_enum,
            toString(collectionType), toString(ALLOWED_CLASSES))));
    }

    /**
     * Formats an error related to property annotation.
     *
     * @param property property with annotation error
     * @param message error explanation
     * @return an annotation error prepared for configuration element
     */
    private static String getPropertyAnnotationError(MigrationPropertyDocumentation property, String message) {
        // Each property message is wrapped with the property name, so the nested child diagnostics
        // identify which field failed.
        return NLS.bind(Messages.MigrationConfigurationDocumentedObjectDescriptor_wrong_0_property_annotation_1,
            property.getName(), message);
    }

    private static String toString(Class<?>[]... classes) {
        // The arrays are flattened in argument order and joined by simple name. For example,
        // {int.class} and {String.class} give "int, String".
        return String.join(", ", streamOf(classes).map(c -> toString(c)).collect(Collectors.toList())); //$NON-NLS-1$
    }

    /**
     * Non-Class types such as ParameterizedType fall back to their own toString(), which keeps
     * type arguments visible.
     */
    private static String toString(Type type) {

        if (type instanceof Class) {
            return toString((Class<?>) type);
        }

        return type.toString();
    }

    /**
     * The simple name drops the package, so java.util.List prints as List.
     */
    private static String toString(Class<?> type) {
        return type.getSimpleName();
    }

    private static boolean isEnum(Class<?> type) {
        // Unlike Class.isEnum(), this also accepts the anonymous subclasses generated for enum
        // constants with bodies, and Enum itself.
        return Enum.class.isAssignableFrom(type);
    }

    private static boolean contains(Class<?> type, Class<?>[]... allowedClasses) {
        // The match uses equals, so only exact classes count. A subtype of an allowed class does
        // not match.
        return streamOf(allowedClasses).filter(c -> c.equals(type)).findAny().isPresent();
    }

    @SafeVarargs
    private static <T> Stream<T> streamOf(T[]... objects) {

        // A null varargs array yields an empty stream, so contains() then returns false and
        // toString() returns an empty string.
        if (objects == null) {
            return Stream.empty();
        }

        // The arrays are flattened in the order given, which fixes the order of the names in the
        // messages.
        return Stream.of(objects).flatMap(c -> Stream.of(c));
    }
}
