package com.ralvelor.swtools.docannotations.providers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.Config;
import com.ralvelor.swtools.docannotations.Activator;
import com.ralvelor.swtools.docannotations.DynamicHelpProvider;
import com.ralvelor.swtools.docannotations.Helper;
import com.ralvelor.swtools.docannotations.Topic;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.FieldDocumentation;
import com.ralvelor.swtools.docannotations.documentation.GeneralDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.osgi.framework.BundleContext;

/**
 * The {@link DynamicHelpProvider} for classes.
 * 
 */
public class ClassHelpProvider extends DynamicHelpProvider {

    /**
     * The only constructor of the {@link ClassHelpProvider}.
     * 
     * @param file
     *            The file from which this {@link DynamicHelpProvider} is instantiated.
     * 
     */
    public ClassHelpProvider(@NonNull Class<?> file) {
        super(file);
    }

    // ===========================================================================================
    // |---------------------------------- HELP TOPIC -------------------------------------------|
    // ===========================================================================================
    /**
     * @see com.ralvelor.swtools.docannotations.DynamicHelpProvider#getHelpTopic()
     */
    @Override
    public Topic getHelpTopic() {
        List<String> keywords = new ArrayList<>();

        // get the name of the class
        String className = fileToDocument.getSimpleName();
        if (className == null) {
            return null;
        }

        keywords.add(className);

        // process the class annotation
        ClassDocumentation clsAnnotation = fileToDocument.getAnnotation(ClassDocumentation.class);
        if (clsAnnotation != null) {

            // if the class isn't visible don't process it
            if (!isVisible(clsAnnotation.visibility())) {
                // An invisible class yields no topic at all, even if its members are visible.
                return null;
            }

            // add the keywords
            keywords.addAll(Arrays.asList(clsAnnotation.keywords()));

            // process the general annotations
            GeneralDocumentation genAnnotation = fileToDocument.getAnnotation(GeneralDocumentation.class);
            if (genAnnotation != null) {
                // General keywords are added only when that annotation's own visibility is
                // accepted. It does not affect whether the topic is built.
                if (isVisible(genAnnotation.visibility())) {
                    keywords.addAll(Arrays.asList(genAnnotation.keywords()));
                }
            }

            // Subtopics are ordered by Topic's natural ordering. A topic comparing equal to one
            // already present is not added.
            SortedSet<Topic> subtopics = new TreeSet<Topic>();

            // get the field documentation subtopic
            Topic fieldsSubtopic = getFieldsSubtopic();
            if (fieldsSubtopic != null) {
                subtopics.add(fieldsSubtopic);
            }

            // get the method documentation subtopic
            Topic methodsSubtopic = getMethodsSubtopic();
            if (methodsSubtopic != null) {
                subtopics.add(methodsSubtopic);
            }

            // get the enum documentation subtopic
            Topic enumsSubtopic = getEnumsSubtopic();
            if (enumsSubtopic != null) {
                subtopics.add(enumsSubtopic);
            }

            String href = getHref();

            // The topic is created even when the class has no documented fields, methods or enums.
            Topic topic = new Topic(className, subtopics, href, keywords);

            // determine the parent
            SubtopicOf annotation = fileToDocument.getAnnotation(SubtopicOf.class);
            if (annotation != null) {
                // Records the parent by UUID only. The topic itself is not attached here.
                topic.setExpectedParent(annotation.topicUUID());
            }

            return topic;

        }

        // Classes without ClassDocumentation get no help topic.
        return null;
    }

    // ----------------------------------------------- METHODS
    // ------------------------------------------------- //
    /**
     * Gets the method topic for all methods of the specified {@link Class}.
     * 
     * @return The method topic for all methods of the specified {@link Class}.
     */
    private @Nullable Topic getMethodsSubtopic() {
        // Only methods declared by this class feed the help topic. The HTML page below also lists
        // inherited public ones.
        List<Method> allMethods = getAvailableMethods(false);

        // methods from the documentation file (not inherited methods)
        List<Method> declaredMethods = Arrays.asList(fileToDocument.getDeclaredMethods());

        SortedSet<Topic> subtopics = new TreeSet<Topic>();
        for (Method method : allMethods) {
            // The method name becomes a keyword only for methods declared in fileToDocument.
            // Annotation keywords are added in either case.
            Topic topic = getMethodTopic(method, declaredMethods.contains(method));
            if (topic != null)// a topic can be found
            {
                subtopics.add(topic);
            }
        }

        if (subtopics.isEmpty()) {
            return null;
        }

        // Returns null when nothing qualifies, so the class topic simply omits the section.
        return new Topic("Methods", subtopics);
    }

    /**
     * @return All {@link Method}s available for the {@link #fileToDocument}
     */
    private @NonNull List<Method> getAvailableMethods(boolean includeInherited) {
        // The set removes public declared methods that getMethods() would report a second time.
        // Iteration order is undefined, which is why the HTML callers sort the result.
        Set<Method> allMethods = new HashSet<Method>();
        allMethods.addAll(Arrays.asList(fileToDocument.getDeclaredMethods()));
        if (includeInherited) {
            allMethods.addAll(Arrays.asList(fileToDocument.getMethods()));
        }

        List<Method> availableMethods = new LinkedList<Method>();
        for (Method method : allMethods) {
            // Methods without MethodDocumentation, or whose visibility is rejected, never reach
            // any help output.
            MethodDocumentation annotation = method.getAnnotation(MethodDocumentation.class);
            if (annotation != null) {
                if (isVisible(annotation.visibility())) {
                    availableMethods.add(method);
                }
            }
        }
        return availableMethods;
    }

    /**
     * @param from
     *            The {@link Class} to get the available enums for.
     * @param includeInherited
     *            Indicates if documentation should include inherited enums.
     * @return All {@link Class}es available of the given {@link #fileToDocument}
     */
    private static @NonNull List<Class<?>> getAvailableEnums(@NonNull Class<?> from, boolean includeInherited) {
        Set<Class<?>> allEnums = new HashSet<Class<?>>();
        // getDeclaredClasses() covers all nested types of any access. getClasses() adds public
        // member types inherited from supertypes.
        allEnums.addAll(Arrays.asList(from.getDeclaredClasses()));
        if (includeInherited) {
            allEnums.addAll(Arrays.asList(from.getClasses()));
        }

        List<Class<?>> availableEnums = new LinkedList<Class<?>>();
        for (Class<?> enumeration : allEnums) {
            ClassDocumentation annotation = enumeration.getAnnotation(ClassDocumentation.class);
            if (annotation != null) {
                if (isVisible(annotation.visibility())) {
                    // A nested type needs ClassDocumentation, accepted visibility and to be an
                    // enum to be listed.
                    if (enumeration.isEnum()) {
                        availableEnums.add(enumeration);
                    }
                }
            }
        }
        return availableEnums;
    }

    /**
     * @return The enums subtopic for the {@link #fileToDocument}, or <code>null</code> in case
     *         there are no enum topics.
     */
    private @Nullable Topic getEnumsSubtopic() {
        List<Class<?>> allEnums = getAvailableEnums(fileToDocument, false);

        SortedSet<Topic> subtopics = new TreeSet<Topic>();
        for (Class<?> enumeration : allEnums) {
            Topic topic = getEnumTopic(enumeration);
            if (topic != null) {
                subtopics.add(topic);
            }
        }

        if (subtopics.isEmpty()) {
            return null;
        }

        return new Topic("Enums", subtopics);
    }

    // ----------------------------------------------- FIELDS
    // ------------------------------------------------ //
    /**
     * @param from
     *            The given {@link Class}.
     * @param includeInherited
     *            Indicates if inherited public fields should be included.
     * @return All {@link Field}s available for the given {@link Class}.
     */
    private static @NonNull List<Field> getAvailableFields(@NonNull Class<?> from, boolean includeInherited) {
        // The set merges declared fields with public ones, inherited or not, so a public declared
        // field appears once.
        Set<Field> allFields = new HashSet<Field>();
        allFields.addAll(Arrays.asList(from.getDeclaredFields()));
        if (includeInherited) {
            allFields.addAll(Arrays.asList(from.getFields()));
        }

        List<Field> availableFields = new LinkedList<Field>();
        for (Field field : allFields) {
            // Fields without FieldDocumentation, or whose visibility is rejected, are dropped.
            FieldDocumentation annotation = field.getAnnotation(FieldDocumentation.class);
            if (annotation != null) {
                if (isVisible(annotation.visibility())) {
                    availableFields.add(field);
                }
            }
        }
        return availableFields;
    }

    /**
     * @return The fields subtopic for the {@link #fileToDocument}, or <code>null</code> in case
     *         there are no field topics.
     */
    private @Nullable Topic getFieldsSubtopic() {
        List<Field> allFields = getAvailableFields(fileToDocument, false);

        SortedSet<Topic> subtopics = new TreeSet<Topic>();
        for (Field field : allFields) {
            Topic topic = getFieldTopic(field);
            if (topic != null) {
                subtopics.add(topic);
            }
        }

        if (subtopics.isEmpty()) {
            return null;
        }

        return new Topic("Fields", subtopics);
    }

    // ----------------------------------------------- TOPICS
    // ------------------------------------------------- //
    /**
     * Gets the field topic for the specified {@link Field}.
     * 
     * @param field
     *            The {@link Field} to get the topic for. If it is null or not documented, a null
     *            topic will be returned.
     * @return The field topic for the specified {@link Field}.
     */
    private @Nullable Topic getFieldTopic(@Nullable Field field) {
        if (field == null) {
            return null;
        }

        String fieldName = field.getName();
        if (fieldName == null) {
            return null;
        }

        List<String> keywords = new LinkedList<String>();
        keywords.add(fieldName);

        FieldDocumentation annotation = field.getAnnotation(FieldDocumentation.class);
        if (annotation != null) {
            // add the keywords
            keywords.addAll(Arrays.asList(annotation.keywords()));

            // Yields "<class>.html#<field toString>". For example: "class a.Foo.html#public int
            // a.Foo.x". Both parts come from toString(), so they contain spaces and modifiers.
            String href = getHref() + '#' + field.toString();

            return new Topic(fieldName, href, keywords);
        }

        return null;
    }

    /**
     * @return The href of this {@link DynamicHelpProvider}.
     */
    @NonNull String getHref() {
        // Members are referenced as: <class>.html#<member declaration>
        return fileToDocument.toString() + ".html";
    }

    /**
     * Gets the field topic for the specified enum declaration.
     * 
     * @param enumeration
     *            The {@link Class} to get the topic for. If it is null or not documented, a null
     *            topic will be returned.
     * @return The field topic for the specified enum declaration.
     */
    private @Nullable Topic getEnumTopic(@Nullable Class<?> enumeration) {
        if (enumeration == null) {
            return null;
        }

        String enumName = enumeration.getSimpleName();
        if (enumName == null) {
            return null;
        }

        List<String> keywords = new LinkedList<String>();
        keywords.add(enumName);

        ClassDocumentation annotation = enumeration.getAnnotation(ClassDocumentation.class);
        if (annotation != null) {
            // add the keywords
            keywords.addAll(Arrays.asList(annotation.keywords()));

            // Same scheme as fields: "<class>.html#<enum toString>", for example "class
            // a.Foo.html#class a.Foo$Kind".
            String href = getHref() + '#' + enumeration.toString();
            return new Topic(enumName, href, keywords);
        }

        return null;
    }

    // ----------------------------------------------- HELPER
    // ------------------------------------------------ //
    /**
     * Gets the method topic for the specified {@link Method}.
     * 
     * @param method
     *            The {@link Method} to get the topic for. If it is null or not documented, a null
     *            topic will be returned.
     * @param isDeclared
     *            <code>true</code> if the parameter <code>method</code> is declared in the current
     *            {@link #fileToDocument Documentation File} and hence its name should be added to
     *            the keywords of the topic.
     * @return The method topic for the specified {@link Method}.
     */
    private @Nullable Topic getMethodTopic(@Nullable Method method, boolean isDeclared) {
        if (method == null) {
            return null;
        }
        String methodName = method.getName();
        if (methodName == null) {
            return null;
        }

        List<String> keywords = new ArrayList<String>();
        if (isDeclared) {
            keywords.add(methodName);
        }

        MethodDocumentation annotation = method.getAnnotation(MethodDocumentation.class);
        if (annotation != null) {
            // add the keywords
            keywords.addAll(Arrays.asList(annotation.keywords()));

            // Same scheme as fields: "<class>.html#<method toString>". The full signature keeps
            // overloads apart.
            String href = getHref() + '#' + method.toString();

            return new Topic(methodName, href, keywords);
        }

        return null;
    }

    // ===========================================================================================
    // |---------------------------------- DYNAMIC HTML
    // ----------------------------------------|
    // ===========================================================================================
    /**
     * @see com.ralvelor.swtools.docannotations.DynamicHelpProvider#getAsHTML(java.lang.String)
     */
    @Override
    public String getAsHTML(String href) {

        if (href == null || href.isEmpty()) {
            return null;
        }

        int noHREF = -1;
        // Only hrefs containing this class's href anywhere in them are answered. Anything else
        // yields null.
        if (noHREF == href.indexOf(getHref())) {
            return null;
        }

        StringBuilder html = new StringBuilder();

        // read the xml-template information.
        Document template = null;
        Element root = null;
        try {
            BundleContext context = Activator.getContext();
            if (context != null) {
                // The stream is closed by try-with-resources before the document is used. Parsing
                // needs the bundle context, so without it root stays null.
                try (InputStream xmlTemplate = FileLocator.openStream(context.getBundle(),
                        new Path("/data/templates/ClassHTMLTemplate.xml"), false);) {
                    template = new SAXBuilder().build(xmlTemplate);
                }
                root = template.getRootElement();
            }
        } catch (IOException e) {
            // Read or parse failures are only printed. root stays null and an empty page is
            // returned, not null.
            e.printStackTrace();
        } catch (JDOMException e) {
            e.printStackTrace();
        }

        // process the header information
        if (root != null) {

            StringBuilder header = getClassHeader(root.getChild("header"));
            StringBuilder classAnnotation = getClassAnnotation(root.getChild("class_annotation"));
            StringBuilder generalAnnotation = getGeneralAnnotation(root.getChild("general_annotation"));

            StringBuilder fieldSummary = getFieldSummary(root.getChild("field_summary"));
            StringBuilder enumSummary = getEnumSummary(root.getChild("enum_summary"));
            StringBuilder methodSummary = getMethodSummary(root.getChild("method_summary"));

            StringBuilder fieldsDescription = getAllFieldsDescription(root.getChild("field_detail"));
            StringBuilder enumDescription = getAllEnumsDescription(root.getChild("enum_detail"));
            StringBuilder methodDescription = getAllMethodsDescription(root.getChild("method_detail"));

            // add all information to the html page.
            html.append(MessageFormat.format(root.getChildText("html_canvas"), header, generalAnnotation,
                    classAnnotation, fieldSummary, enumSummary, methodSummary, fieldsDescription, enumDescription,
                    methodDescription));
        }
        // Returns "" rather than null when no template could be loaded.
        return html.toString();
    }

    /**
     * Gets the html body for the annotations on general level.
     * 
     * @param genAnnotationElem
     *            The xml template element that describes how the general annotation should be
     *            formatted into html.
     * @return The html body for the general annotations.
     */
    private @NonNull StringBuilder getGeneralAnnotation(@Nullable Element genAnnotationElem) {

        StringBuilder builder = new StringBuilder();

        // no xml information, so can't be transformed into html.
        if (genAnnotationElem == null) {
            return builder;
        }

        // if we can't find the general annotation there is nothing we can create.
        GeneralDocumentation genAnnotation = fileToDocument.getAnnotation(GeneralDocumentation.class);
        // A missing or invisible GeneralDocumentation gives an empty section.
        if (genAnnotation != null) {
            // if the general annotation isn't visible i simply return an empty string.
            if (!isVisible(genAnnotation.visibility())) {
                return builder;
            }
        } else {
            return builder;
        }

        String descriptionStr = "";
        String visibilityStr = "";

        // Unlike the class section, the general visibility is always rendered, public included.
        descriptionStr = MessageFormat.format(genAnnotationElem.getChildText("description"),
                genAnnotation.description());
        visibilityStr = MessageFormat.format(genAnnotationElem.getChildText("visibility"),
                genAnnotation.visibility());

        // append the formatted html string to the stringBuilder
        builder.append(MessageFormat.format(genAnnotationElem.getText(), descriptionStr, visibilityStr));
        return builder;
    }

    /**
     * Gets the html body for the annotations on class level.
     * 
     * @param classAnnotationElem
     *            The xml template element that describes how the class annotation should be
     *            formatted into html.
     * @return The html body for the class annotations.
     */
    private @NonNull StringBuilder getClassAnnotation(@Nullable Element classAnnotationElem) {

        // get the class documentation annotation from the documented class
        ClassDocumentation classAnnotation = fileToDocument.getAnnotation(ClassDocumentation.class);

        StringBuilder builder = new StringBuilder();

        // if both parameters are valid, continue and create the annotation
        if (classAnnotationElem != null && classAnnotation != null) {
            String deprecatedStr = "";
            String visibilityStr = "";
            String descriptionStr = "";
            String sinceStr = "";
            String exampleStr = "";

            if (!classAnnotation.deprecated().isEmpty()) {
                deprecatedStr = MessageFormat.format(classAnnotationElem.getChildText("deprecated"),
                        classAnnotation.deprecated());
            }

            // Deprecated, since and example sections appear only when their text is non-empty.
            // Visibility appears only when not public. The description is always rendered.
            if (classAnnotation.visibility() != Visibility.VISIBILITY_PUBLIC) {
                visibilityStr = MessageFormat.format(classAnnotationElem.getChildText("visibility"),
                        classAnnotation.visibility());
            }

            descriptionStr = MessageFormat.format(classAnnotationElem.getChildText("description"),
                    classAnnotation.description());

            if (!classAnnotation.since().isEmpty()) {
                sinceStr = MessageFormat.format(classAnnotationElem.getChildText("since"), classAnnotation.since());

            }

            if (!classAnnotation.example().isEmpty()) {
                exampleStr = MessageFormat.format(classAnnotationElem.getChildText("example"),
                        classAnnotation.example());

            }

            // append the formatted html string to the stringBuilder
            builder.append(MessageFormat.format(classAnnotationElem.getText(), deprecatedStr, visibilityStr,
                    descriptionStr, sinceStr, exampleStr));
        }
        return builder;
    }

    /**
     * Gets the html body for each field in the class file.
     * 
     * @param fieldDetailElem
     *            The xml template element that describes how the field should be formatted into
     *            html.
     * @return The html body for all fields in the file being documented.
     */
    private @NonNull StringBuilder getAllFieldsDescription(@Nullable Element fieldDetailElem) {

        StringBuilder builder = new StringBuilder();

        // no xml information, so can't be transformed into html.
        if (fieldDetailElem == null) {
            return builder;
        }

        // initialize the field list with all documented fields of the class
        List<Field> allFields = getAvailableFields(fileToDocument, true);
        Collections.sort(allFields, Helper.getSimpleNameFieldComparator());

        // convert the list to html
        StringBuilder content = new StringBuilder();
        for (Field f : allFields) {
            Element fieldElem = fieldDetailElem.getChild("field");
            String visibilityStr = "";
            String sinceStr = "";
            String descriptioStr = "";

            FieldDocumentation annotation = f.getAnnotation(FieldDocumentation.class);
            if (annotation != null) {
                descriptioStr = MessageFormat.format(fieldElem.getChildText("description"), annotation.description());
                // Visibility is shown only when it differs from VISIBILITY_PUBLIC. Since is shown
                // only when non-empty.
                if (annotation.visibility() != Visibility.VISIBILITY_PUBLIC) {
                    visibilityStr = MessageFormat.format(fieldElem.getChildText("visibility"), annotation.visibility());
                }
                if (!annotation.since().isEmpty()) {
                    sinceStr = MessageFormat.format(fieldElem.getChildText("since"), annotation.since());
                }

                // The field's toString() is passed twice, presumably as anchor and link text,
                // ahead of description, visibility and since.
                content.append(MessageFormat.format(fieldElem.getText(), f.toString(), f.toString(), descriptioStr,
                        visibilityStr, sinceStr));
            }
        }

        if (content.length() > 0) {
            builder.append(MessageFormat.format(fieldDetailElem.getText(), content));
        }

        return builder;
    }

    /**
     * Gets the html body describing all enums in the given file being documented.
     * 
     * @param enumDetailElem
     *            The xml template element for the enum detail elements.
     * @return The html body describing all enums in the given file being documented.
     */
    private @NonNull StringBuilder getAllEnumsDescription(@Nullable Element enumDetailElem) {
        StringBuilder builder = new StringBuilder();

        // no xml information provided, so can't be transformed into html.
        if (enumDetailElem == null) {
            return builder;
        }

        // set the enum list with all enums used in the file to document
        List<Class<?>> allEnums = getAvailableEnums(fileToDocument, true);
        Collections.sort(allEnums, Helper.getSimpleNameClassComparator());

        Element enumElem = enumDetailElem.getChild("enum");
        StringBuilder content = new StringBuilder();
        for (Class<?> enumeration : allEnums) {
            String descriptionStr = "";
            String sinceStr = "";
            String visibilityStr = "";
            String constantStr = "";
            StringBuilder constantDescription = new StringBuilder();

            ClassDocumentation annotation = enumeration.getAnnotation(ClassDocumentation.class);
            if (annotation != null) {
                // get all the def items from the enum
                List<Field> defItems = getAvailableFields(enumeration, true);
                // Enum constants are public static fields, so annotated constants show up here.
                // Any other annotated field of the enum does too.
                if (defItems.size() > 0) // if there are def items add them to the text element
                {
                    // get the constant element for each field in the enum.
                    Element constantElem = enumElem.getChild("constant");
                    for (Field field : defItems) {
                        FieldDocumentation fieldAnnotation = field.getAnnotation(FieldDocumentation.class);
                        if (fieldAnnotation != null) {
                            String fieldDescStr = "";
                            String fieldSinceStr = "";
                            String fieldVisibilityStr = "";

                            fieldDescStr = MessageFormat.format(constantElem.getChildText("description"),
                                    fieldAnnotation.description());

                            if (fieldAnnotation.visibility() != Visibility.VISIBILITY_PUBLIC) {
                                fieldVisibilityStr = MessageFormat.format(constantElem.getChildText("visibility"),
                                        fieldAnnotation.visibility());
                            }

                            if (!fieldAnnotation.since().isEmpty()) {
                                fieldSinceStr = MessageFormat.format(constantElem.getChildText("since"),
                                        fieldAnnotation.since());
                            }

                            // Item arguments are {0} the constant name, {1} the description, {2}
                            // the visibility and {3} the since text.
                            constantDescription.append(MessageFormat.format(constantElem.getChildText("item"),
                                    field.getName(), fieldDescStr, fieldVisibilityStr, fieldSinceStr));
                        }
                    }
                    // add the constants to the content-string.
                    constantStr = MessageFormat.format(constantElem.getText(), constantDescription.toString());
                }
                descriptionStr = MessageFormat.format(enumElem.getChildText("description"), annotation.description());
                if (annotation.visibility() != Visibility.VISIBILITY_PUBLIC) {
                    visibilityStr = MessageFormat.format(enumElem.getChildText("visibility"), annotation.visibility());
                }
                if (!annotation.since().isEmpty()) {
                    sinceStr = MessageFormat.format(enumElem.getChildText("since"), annotation.since());
                }
                // put the enum in the html string
                content.append(MessageFormat.format(enumElem.getText(), enumeration.toString(), enumeration.toString(),
                        descriptionStr, constantStr, visibilityStr, sinceStr));
            }
        }

        if (content.length() > 0) {
            builder.append(MessageFormat.format(enumDetailElem.getText(), content));
        }

        return builder;
    }

    /**
     * Gets the html body for each method in the class file.
     * 
     * @param methodDetailElem
     *            The xml template element. This describes how the methods should be formatted in
     *            html.
     * @return the html body for all methods in the given file.
     */
    private @NonNull StringBuilder getAllMethodsDescription(@Nullable Element methodDetailElem) {

        StringBuilder builder = new StringBuilder();

        // no information provided to make to html-text from.
        if (methodDetailElem == null) {
            return builder;
        }

        // make sure all methods are documented
        List<Method> allMethods = getAvailableMethods(true);

        Collections.sort(allMethods, Helper.getSimpleNameMethodComparator());

        StringBuilder content = new StringBuilder();
        Element methodElement = methodDetailElem.getChild("method");
        for (Method method : allMethods) {
            MethodDocumentation annotation = method.getAnnotation(MethodDocumentation.class);

            String throwsStr = "";
            StringBuilder throwsBuilder = new StringBuilder();
            String deprecatedStr = "";
            String visibilityStr = "";
            StringBuilder paramsBuilder = new StringBuilder();
            StringBuilder paramsDescBuilder = new StringBuilder();
            String paramsDescStr = "";
            String descriptionStr = "";
            String returnStr = "";
            StringBuilder exceptionBuilder = new StringBuilder();
            String exceptionStr = "";
            String usageRestrictionStr = "";
            String sinceStr = "";
            String exampleStr = "";

            // adds the parameters of the method.
            Class<?>[] params = method.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                paramsBuilder.append(params[i].getSimpleName());
                if (annotation != null) {
                    // (char) 32 is a space. When annotated, paramNames must have at least one
                    // entry per parameter type, in declaration order.
                    paramsBuilder.append(((char) 32) + annotation.paramNames()[i]);
                }
                if ((params.length - 1) != i) {
                    paramsBuilder.append(", ");
                }
            }

            // add the thrown exceptions to the method (throws IllegalArgumentException).
            Class<?>[] exceptions = method.getExceptionTypes();
            if (exceptions.length > 0) {
                for (int i = 0; i < exceptions.length; i++) {
                    // Appending the Class object uses its toString(), for example "class
                    // java.io.IOException". The exceptions detail below uses only the simple name.
                    throwsBuilder.append(exceptions[i]);

                    if ((exceptions.length - 1) != i) {
                        throwsBuilder.append(", ");
                    }
                }
                throwsStr = MessageFormat.format(methodElement.getChildText("throws"), throwsBuilder);
            }

            if (annotation != null) {
                if (!annotation.deprecated().isEmpty()) {
                    deprecatedStr = MessageFormat.format(methodElement.getChildText("deprecated"),
                            annotation.deprecated());
                }
                if (annotation.visibility() != Visibility.VISIBILITY_PUBLIC) {
                    visibilityStr = MessageFormat.format(methodElement.getChildText("visibility"),
                            annotation.visibility());
                }

                descriptionStr = MessageFormat.format(methodElement.getChildText("description"),
                        annotation.description());

                // add all parameters with their descriptions to parameter-header.
                if (annotation.paramNames().length > 0) {
                    Element parametersElement = methodElement.getChild("parameters");
                    for (int i = 0; i < annotation.paramNames().length; i++) {
                        // paramDescriptions is read by the same index as paramNames, so it must be
                        // at least as long.
                        paramsDescBuilder.append(MessageFormat.format(parametersElement.getChildText("item"),
                                annotation.paramNames()[i], annotation.paramDescriptions()[i]));

                    }

                    paramsDescStr = MessageFormat.format(parametersElement.getText(), paramsDescBuilder);
                }

                // configure the return type of the method. if it's an array it adds the []
                String returnTypeStr = (method.getReturnType().isArray()) ? method.getReturnType().getComponentType()
                        + "[]" : method.getReturnType().toString();
                returnStr = MessageFormat.format(methodElement.getChildText("returns"), returnTypeStr,
                        annotation.returnDescription());

                // add the exceptions that can be thrown by this method to the documentation
                if (exceptions.length > 0) {
                    Element exceptionElement = methodElement.getChild("exceptions");
                    for (int i = 0; i < exceptions.length; i++) {
                        // exceptionDescription is indexed in the order of getExceptionTypes(), one
                        // entry per declared exception.
                        exceptionBuilder.append(MessageFormat.format(exceptionElement.getChildText("item"),
                                exceptions[i].getSimpleName(), annotation.exceptionDescription()[i]));
                    }

                    exceptionStr = MessageFormat.format(exceptionElement.getText(), exceptionBuilder);
                }

                if (!annotation.usageRestriction().isEmpty()) {
                    usageRestrictionStr = MessageFormat.format(methodElement.getChildText("usage_resctriction"),
                            annotation.usageRestriction());
                }
                if (!annotation.since().isEmpty()) {
                    sinceStr = MessageFormat.format(methodElement.getChildText("since"), annotation.since());
                }
                if (!annotation.example().isEmpty()) {
                    exampleStr = MessageFormat.format(methodElement.getChildText("example"), annotation.example());
                }
            }

            // Each method entry uses the text of the "method" child as its pattern. Its own
            // children supply the sub-patterns through methodElement.
            content.append(MessageFormat.format(methodDetailElem.getChildText("method"), method.toString(),
                    method.getReturnType().getSimpleName(),
                    (annotation != null && annotation.deprecated().isEmpty()) ? 0 : 1, method.getName(),
                    paramsBuilder, throwsStr, deprecatedStr, visibilityStr, descriptionStr, paramsDescStr,
                    returnStr, exceptionStr, usageRestrictionStr, sinceStr, exampleStr));
        }

        if (content.length() > 0) {
            // Unlike the other sections, the wrapper pattern is trimmed before formatting. If no
            // method was documented, the empty builder is returned.
            builder = new StringBuilder(MessageFormat.format(methodDetailElem.getTextTrim(), content));
        }

        return builder;
    }

    /**
     * Creates a summary list of all methods. The methods are split into 3 sections.
     * <ul>
     * <li><b>Defined Methods</b>, these are all methods definded (or overridden) in file to
     * document.</li>
     * <li><b>Inherited Methods</b>, these are all methods inherited from predecessor classes of the
     * file to document</li>
     * <li><b>Deprecated Methods</b>, the deprecated methods that should be avoided being used in
     * further implementations.
     * </ul>
     * In all 3 sections a summary is given to the available methods, containing the return type, a
     * link to the method detail, the method name and the parameter types of the method.
     * 
     * @param methodSummaryElem
     *            The xml template element which provides the guidelines how the
     *            {@link Class}-information needs to be represented in html.
     * @return a {@link String} containing all methods in the class. Split into defined, inherited
     *         (from classes) and deprecated.
     */
    private @NonNull StringBuilder getMethodSummary(@Nullable Element methodSummaryElem) {
        StringBuilder summary = new StringBuilder();

        // if no info available return an empy stringbuilder
        if (methodSummaryElem == null) {
            return summary;
        }

        // initiate the method lists.
        List<Method> allMethods = getAvailableMethods(true);
        Collections.sort(allMethods, Helper.getSimpleNameMethodComparator());

        StringBuilder deprecatedMthdsBuilder = new StringBuilder();
        StringBuilder inheritedMthdsBuilder = new StringBuilder();
        StringBuilder definedMthdsBuilder = new StringBuilder();

        // only start when methods are found in the file.
        if (allMethods.size() > 0) {
            // create string builders, for each type of methods
            StringBuilder deprecatedContent = new StringBuilder();
            StringBuilder inheritedContent = new StringBuilder();
            StringBuilder definedContent = new StringBuilder();

            // process all methods
            for (Method method : allMethods) {

                // generic reference of the header, only for adding the elements to the string
                // builder
                StringBuilder builder;
                Element element;

                // configure the elements to add the information to
                if (method.getAnnotation(Deprecated.class) != null) {
                    builder = deprecatedContent;
                    element = methodSummaryElem.getChild("deprecated_methods");

                } else if (!method.getDeclaringClass().equals(fileToDocument)) {
                    builder = inheritedContent;
                    element = methodSummaryElem.getChild("inherited_methods");
                } else {
                    builder = definedContent;
                    element = methodSummaryElem.getChild("defined_methods");
                }

                // add method information
                StringBuilder paramsBuilder = new StringBuilder();
                Class<?>[] parameters = method.getParameterTypes();
                for (int i = 0; i < parameters.length; i++) {
                    paramsBuilder.append(parameters[i].getSimpleName());

                    // check for the last element, if it is it doesn't add ', ' to the builder.
                    if ((i + 1) != parameters.length) {
                        paramsBuilder.append(", ");
                    }

                }

                // Item arguments are {0} the return type simple name, {1} the link target from
                // method.toString(), {2} the name and {3} the comma-separated parameter types.
                builder.append(MessageFormat.format(element.getChildTextTrim("item"),

                        method.getReturnType().getSimpleName(), // return type
                        method.toString(), // link to further explanation
                        method.getName(), // method name
                        paramsBuilder // parameters of the method

                ));
            }

            if (definedContent.length() > 0) {
                definedMthdsBuilder = new StringBuilder(
                        MessageFormat.format(methodSummaryElem.getChildTextTrim("defined_methods"), definedContent));

            }

            if (inheritedContent.length() > 0) {
                inheritedMthdsBuilder = new StringBuilder(
                        MessageFormat.format(methodSummaryElem.getChildTextTrim("inherited_methods"), inheritedContent));
            }
            if (deprecatedContent.length() > 0) {
                deprecatedMthdsBuilder = new StringBuilder(MessageFormat
                        .format(methodSummaryElem.getChildTextTrim("deprecated_methods"), deprecatedContent));
            }
        }

        // Always formatted, even with no documented methods, so the template is filled with empty
        // sections. The field and enum summaries return an empty builder in that case instead.
        summary = new StringBuilder(MessageFormat.format(methodSummaryElem.getText(), definedMthdsBuilder,
                inheritedMthdsBuilder, deprecatedMthdsBuilder));
        return summary;
    }

    /**
     * Creates a summary of the defined fields in the {@link #fileToDocument File to Document}.
     * 
     * @param fieldSummaryElem
     *            The {@link Element element} containing the xml information needed for the
     *            formatting of the xml file.
     * @return A {@link String} summary of all fields in the {@link #fileToDocument File to
     *         Document}.
     */
    private @NonNull StringBuilder getFieldSummary(@Nullable Element fieldSummaryElem) {
        StringBuilder builder = new StringBuilder();

        // if no information is provided to describe how to create a html-file, return an empty
        // stringbuilder
        if (fieldSummaryElem == null) {
            return builder;
        }

        // get all fields of the file to document
        List<Field> allFields = getAvailableFields(fileToDocument, true);
        Collections.sort(allFields, Helper.getSimpleNameFieldComparator());

        // With no visible documented fields the summary stays empty rather than rendering the
        // template with no items.
        if (allFields.size() > 0) {
            StringBuilder tmp = new StringBuilder();

            // for each field add the field information to the string builder
            for (Field field : allFields) {
                tmp.append(MessageFormat.format(fieldSummaryElem.getChildText("item"), field.toString(),
                        field.getName()));
            }

            if (tmp.length() > 0) {
                // create the field summary for the documentation file.
                builder.append(MessageFormat.format(fieldSummaryElem.getText(), tmp));
            }
            return builder;
        }
        return builder;
    }

    /**
     * Creates a summary of the defined enums in the {@link #fileToDocument File to Document}.
     * 
     * @param enumSummaryElem
     *            The {@link Element element} containing the xml information needed for the
     *            formatting of the xml file.
     * @return A {@link String} summary of all enums in the {@link #fileToDocument File to
     *         Document}.
     */
    private @NonNull StringBuilder getEnumSummary(@Nullable Element enumSummaryElem) {
        StringBuilder builder = new StringBuilder();

        // if no information is provided to describe how to create a html-file, return an empty
        // stringbuilder
        if (enumSummaryElem == null) {
            return builder;
        }

        // get all enums used in the file to document
        List<Class<?>> allEnums = getAvailableEnums(fileToDocument, true);
        Collections.sort(allEnums, Helper.getSimpleNameClassComparator());

        // With no visible documented enums the summary stays empty rather than rendering the
        // template with no items.
        if (allEnums.size() > 0) {
            StringBuilder tmp = new StringBuilder();

            // for each enum add the defined information to the string builder
            for (Class<?> enumeration : allEnums) {
                tmp.append(MessageFormat.format(enumSummaryElem.getChildText("item"), enumeration.toString(),
                        enumeration.getSimpleName()));
            }
            if (tmp.length() > 0) {
                // create the enum summary for the documentation file.
                builder.append(MessageFormat.format(enumSummaryElem.getText(), tmp));
            }

            return builder;
        }

        return builder;
    }

    /**
     * Creates the header for the html-file. The header contains the package it uses and the
     * classname. It further checks if the class inherits from another class or implements any
     * interface. If this is the case it generates the extends or implements section.
     * 
     * @param header
     *            The xml-header information for the header.
     * @return The header for the html-file.
     */
    private @NonNull StringBuilder getClassHeader(@Nullable Element header) {
        StringBuilder builder = new StringBuilder();
        if (header == null) {
            return builder;
        }
        StringBuilder interfaces = new StringBuilder();
        StringBuilder implement = new StringBuilder();
        String extendsStr = "";

        String wholeName = fileToDocument.getCanonicalName();
        // pos is the index just before the simple name in the canonical name, so the prefix is the
        // package, or the outer class for a nested type. For "a.b.Outer.Inner", "Inner" starts at
        // 10, pos is 9 and the prefix is "a.b.Outer". For a top-level class in the default
        // package, "Foo" starts at 0, pos is -1 and the prefix is left empty.
        int pos = wholeName.lastIndexOf(fileToDocument.getSimpleName()) - 1;

        // The interfaces section is built only for classes. For an interface, getInterfaces()
        // yields its superinterfaces, and those go only through the implements section below.
        if (!fileToDocument.isInterface() && fileToDocument.getInterfaces().length != 0) {

            StringBuilder tmp = new StringBuilder();
            Element interfacesElem = header.getChild("interfaces");
            for (Class<?> cls : fileToDocument.getInterfaces()) {
                // Interfaces are listed by simple name here, but by binary name in the implements
                // section.
                tmp.append(MessageFormat.format(interfacesElem.getChildText("item"), cls.getSimpleName()));
            }

            if (tmp.length() > 0) {
                interfaces.append(MessageFormat.format(interfacesElem.getText(), tmp));
            }
        }

        // Interfaces, primitives and java.lang.Object have no superclass, so they get no extends
        // text. An enum reports java.lang.Enum here.
        if (fileToDocument.getSuperclass() != null) {
            extendsStr = MessageFormat.format(header.getChildText("extends"), fileToDocument.getSuperclass().getName());
        }

        ArrayList<Class<?>> interfacesCls = new ArrayList<>(Arrays.asList(fileToDocument.getInterfaces()));
        // Walks the list backwards so that remove(i) only shifts entries that have already been
        // checked.
        for (int i = interfacesCls.size(); --i >= 0;) {
            Class<?> cls = interfacesCls.get(i);
            assert (cls != null);
            // Only interfaces known to Config.getDocumentedClasses() appear in the implements
            // section. The interfaces section above lists every direct interface regardless.
            if (!Config.getDocumentedClasses().contains(cls)) {
                interfacesCls.remove(i);

            }
        }

        if (interfacesCls.size() > 0) {
            StringBuilder tmp = new StringBuilder();
            Element implementsElem = header.getChild("implements");
            for (Class<?> cls : interfacesCls) {
                tmp.append(MessageFormat.format(implementsElem.getChildText("item"), cls.getName()));
            }

            implement.append(MessageFormat.format(implementsElem.getText(),
                    (fileToDocument.isInterface()) ? 1 : 0, tmp));
        }

        // Template arguments are {0} the package or outer prefix, {1} the simple name, {2} the
        // binary name, {3} interfaces, {4} extends and {5} implements.
        builder.append(MessageFormat.format(header.getText(), (pos > 0) ? wholeName.substring(0, pos) : "",
                fileToDocument.getSimpleName(), fileToDocument.getName(), interfaces, extendsStr, implement));
        return builder;
    }
}
