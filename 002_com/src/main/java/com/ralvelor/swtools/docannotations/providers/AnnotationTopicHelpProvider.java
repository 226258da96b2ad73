package com.ralvelor.swtools.docannotations.providers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.docannotations.Activator;
import com.ralvelor.swtools.docannotations.DynamicHelpProvider;
import com.ralvelor.swtools.docannotations.Topic;
import com.ralvelor.swtools.docannotations.documentation.AnnotationTopic;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.help.ITopic;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.osgi.framework.BundleContext;

/**
 * Base class for providers of {@link AnnotationTopic}s on the propper spot
 *
 */
public class AnnotationTopicHelpProvider extends DynamicHelpProvider {

    /**
     * Field name inside {@code fileToDocument} class
     */
    @NonNull
    private String           field;

    /**
     * Unique identifier assigned to the created topic
     */
    @NonNull
    private String           UUID;

    /**
     * Reference to the topic we populate.
     */
    @SuppressWarnings("null")
    @Nullable
    private Topic            topic = null;

    /**
     * {@code this} logger
     */
    static Logger            LOGGER       = LogManager.getLogger(AnnotationTopicHelpProvider.class);

    /**
     * fieldName must name a public field of fileToDocument, since Class.getField finds only public
     * members.
     */
    public AnnotationTopicHelpProvider(@NonNull Class<?> fileToDocument, @NonNull String fieldName, @NonNull String UUID) {
        super(fileToDocument);
        field = fieldName;
        this.UUID = UUID;
    }

    /**
     * Returns the topic created from the {@link AnnotationTopic} of the field, creating it on the
     * first call
     */
    @Override
    public Topic getHelpTopic() {
        // The topic is created lazily. If creation fails, topic stays null and the next call tries
        // again.
        if (topic == null) {
            try {
                AnnotationTopic annotation = fileToDocument.getField(field).getAnnotation(AnnotationTopic.class);
                if (annotation == null) {
                    LOGGER.warning("no annotation for " + fileToDocument.getName());
                    // Nothing is cached here, so the warning repeats on every call for a field
                    // without the annotation.
                    return null;
                }
                // now we create the topic
                Topic t = new Topic(annotation.label(), getHref(), Arrays.asList(annotation.keywords()));
                t.setUUID(UUID);
                SubtopicOf subtopicOf = fileToDocument.getField(field).getAnnotation(SubtopicOf.class);
                if (subtopicOf != null)
                    t.setExpectedParent(subtopicOf.topicUUID());
                // The topic is assigned only after it is fully set up, so an exception above
                // leaves no half-built topic cached.
                topic = t;

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return topic;

    }

    /**
     * Returns the name of the file we want to display.
     * 
     * @return href
     */
    @NonNull String getHref() {
        // A hash code of 12345 gives "12345.html". The value must be the same on every call, since
        // both the topic href and getAsHTML rely on it.
        return new StringBuilder(String.valueOf(hashCode())).append(".html").toString(); //$NON-NLS-1$
    }

    /**
     * Returns the html page for the annotated field or null, if the page should not be
     * returned. This page includes information from the annotation.
     * 
     * @param href Currently visible href.
     * 
     * @return html string. Can be null.
     */
    @Override
    public String getAsHTML(String href) {
        String html = null;
        // Any other href yields null, so a wrapper can go on to ask other providers.
        if (getHref().equals(href)) {
            try {
                html = getHTML();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return html;
    }

    /**
     * Returns the HTML for the annotated field, built from the wrapper template.
     * 
     * @return HTML for the annotated field.
     * @throws SecurityException
     * @throws NoSuchFieldException
     */
    private @NonNull String getHTML() throws SecurityException, NoSuchFieldException {
        StringBuilder html=new StringBuilder();
        AnnotationTopic annotation = fileToDocument.getField(field).getAnnotation(AnnotationTopic.class);
        // The assertion runs only with assertions enabled. annotation.label() below needs a
        // non-null value.
        assert annotation != null;

        // try to load an xml file template and use it as a wrapper filling dynamic data
        Document template=null;
        Element root=null;
        try {
            BundleContext context = Activator.getContext();
            // This RuntimeException is not caught by the handlers below, so it propagates out of
            // getAsHTML.
            if (context == null)
                throw new RuntimeException("Could not get context from Activator");

            // The stream is closed once parsing ends. Passing false opens the path as given,
            // without argument substitution.
            try (InputStream xmlTemplate = FileLocator.openStream(context.getBundle(), new Path("/data/templates/WrapperHTMLTemplate.xml"), false)) {
                // build the document and get reference on root element
                template=new SAXBuilder().build(xmlTemplate);
            }
            root=template.getRootElement();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JDOMException e) {
            e.printStackTrace();
        }

        // If the template cannot be read or parsed, root stays null and the result is an empty
        // string.
        if (root != null) {
            // get reference on "content" and "item" elements
            Element contentElem = root.getChild(TemplateConstants.CONTENT);
            Element itemElem = contentElem==null? null : contentElem.getChild(TemplateConstants.ITEM);

            // The item text is a MessageFormat pattern, with {0} for the subtopic href and {1} for
            // its HTML-escaped label. Apostrophes and braces in the template text follow
            // MessageFormat quoting rules.
            StringBuilder subtopics=new StringBuilder();
            StringBuilder content=new StringBuilder();

            // construct the 'content' value
            if (topic!=null && itemElem!=null && contentElem!=null)
                {
                // put all constructed list items inside 'subtopics'
                for (ITopic top : topic.getSubtopics())
                    subtopics.append(MessageFormat.format(itemElem.getText(),
                            top.getHref(),
                            UtilsText.text2Html(top.getLabel())
                            ));

                // The content block is filled only when there is at least one subtopic, so a topic
                // without subtopics passes an empty {2} to the canvas. The canvas receives {0}
                // label and {1} description unescaped.
                if (subtopics.length()>0)
                    // insert list items inside the .../body/content
                    content.append(MessageFormat.format(contentElem.getText(),
                            subtopics));
                }

            // insert data into the template and append to the result
            html.append(
                    MessageFormat.format(
                            root.getChildText(TemplateConstants.HTML_CANVAS),
                            annotation.label(),
                            annotation.description(),
                            content ));
        }

        return UtilsText.safeString(html.toString());
    }

}
