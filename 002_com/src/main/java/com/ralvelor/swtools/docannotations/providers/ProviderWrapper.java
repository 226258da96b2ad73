package com.ralvelor.swtools.docannotations.providers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.docannotations.DynamicHelpProvider;
import com.ralvelor.swtools.docannotations.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.help.ITopic;

/**
 * {@link ProviderWrapper} class serves basically as wrapper of other providers.
 *
 */
public class ProviderWrapper extends DynamicHelpProvider {

    /**
     * Wrapped providers
     */
    @NonNull
    private List<DynamicHelpProvider> providers   = new ArrayList<>();
    /**
     * Label of the wrapper
     */
    @NonNull
    private String                    label;
    /**
     * Null if not desired, content of the wrapper
     */
    @Nullable
    private String                    description;

    /**
     * Null if not desired, serves like additional keywords for the wrapper
     */
    @Nullable
    private List<String>              keywords;

    /**
     * Reference object to the wrapper topic
     */
    @Nullable
    private Topic                     topic;

    /**
     * Constructor of the class in order to create instance of the wrapper
     *
     * @param label for the wrapper topic. Used also when {@link #description} is <code>null</code>.
     * @param description for the wrapper topic. Is part of the content in case of wrapping. Can be
     *            <code>null</code> and in that case only the label of the topic is used.
     * @param keywords additional keywords for the wrapper topic. Can be <code>null</code> if not
     *            desired.
     * @param wrappedProviders wrapped providers.
     */
    public ProviderWrapper(@NonNull String label, @Nullable String description,
                    @Nullable List<String> keywords,
                    @NonNull DynamicHelpProvider ... wrappedProviders) {
        // The wrapper documents no class of its own, so Object.class is passed.
        super(Object.class);
        this.label = label;

        // Order is kept: getAsHTML asks providers in this order, and the first non-null page wins.
        for (DynamicHelpProvider prv : wrappedProviders)
            providers.add(prv);

        this.description = description;
        this.keywords = keywords;
    }

    /**
     * Without a description, the topic gets no href and no page of its own.
     */
    public ProviderWrapper(@NonNull String label, @NonNull DynamicHelpProvider ... wrappedProviders) {
        this(label, null, null, wrappedProviders);
    }

    public ProviderWrapper(@NonNull String label, @NonNull String description, @NonNull DynamicHelpProvider ... wrappedProviders) {
        this(label, description, null, wrappedProviders);
    }

    /**
     * Returns wrapper topic aggregating the subtopics.
     */
    @Override
    public Topic getHelpTopic() {
        // prepare list of subtopics for the wrapper topic
        SortedSet<Topic> subtopics = new TreeSet<Topic>();
        // Wrapped providers are asked again on every call, and topic is rebuilt each time. TreeSet
        // sorts by Topic's natural order, so topics that compare equal keep only one entry.
        for (DynamicHelpProvider prv : providers) {
            Topic t=prv.getHelpTopic();
            if (t!=null)
            subtopics.add(t);
        }

        if (description == null)
            // in case of no desire by description, use the label as topic instead
            topic = new Topic(label, subtopics);
        else {
            // This has the same form as the href matched in getAsHTML: a hash code of 42 gives
            // "42.html".
            String href = new StringBuilder(String.valueOf(hashCode())).append(".html").toString(); //$NON-NLS-1$
            topic = new Topic(label, subtopics, href, keywords);
        }
        return topic;
    }

    /**
     * Returns the HTML for the requested href if this wrapper or one of the wrapped providers can
     * handle it, otherwise returns null.
     *
     * @param href
     * @return HTML for the requested href, otherwise null.
     */
    @Override
    public String getAsHTML(String href) {
        // A null href is never passed on to providers. For the wrapper's own page, every ".html"
        // is stripped before comparing, so "42.html" matches hash code 42.
        if (href == null)
            return null;
        // if we have our identifier inside the href, the wrapper need to be returned
        if (String.valueOf(hashCode()).equals(href.replace(".html", "")))
            return getWrapperAsHTML();

        // now if we are not expected to return our wrapper, try to ask all providers whether they
        // can handle the href
        for (DynamicHelpProvider prv : providers) {
            // Later providers are not consulted once one returns a page.
            String output=prv.getAsHTML(href);
            if (output!=null)
                return output;
        }
        return null;
    }

    /**
     * Builds the wrapper page listing the subtopics of the wrapper topic accompanied by its
     * description.
     *
     * @return wrapper HTML content representing contained providers and their description
     */
    private @NonNull String getWrapperAsHTML() {
        final StringBuilder html = new StringBuilder();

        html.append("<html><head></head><body>"); //$NON-NLS-1$

        // wrapper header
        html.append(new StringBuilder("<h1>").append(label).append("</h1>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
        // The description is inserted as raw HTML.
        html.append(description);
        // print the contents of the wrapper
        html.append("<h3>Contents</h3>"); //$NON-NLS-1$

        html.append("<ul>"); //$NON-NLS-1$
        // topic is set only by getHelpTopic, so before that call the list stays empty. Labels are
        // inserted as-is, unlike the escaped labels in AnnotationTopicHelpProvider.
        if (topic != null)
            for (ITopic top : topic.getSubtopics())
                html.append(String.format("<li><a href=\"%s\">%s</a></li>", top.getHref(), top.getLabel())); //$NON-NLS-1$
        html.append("</ul>"); //$NON-NLS-1$

        // put some footer into the wrapper
        html.append("<hr>"); //$NON-NLS-1$
        html.append("<footer>&copy Example Vendor, Inc. All rights reserved.</footer>"); //$NON-NLS-1$

        html.append("</body></html>"); //$NON-NLS-1$

        return UtilsText.safeString(html.toString());
    }
}
