/*
 * Writes a plain-text system summary section: an optional build id taken from the installed
 * framework feature's version, the registered tools, the data server address when data is neither
 * offline nor local, the data directory, and then the processors, boards, kits and components
 * known to the supported-derivatives data. Everything goes, in this fixed order, through the
 * single PrintWriter given to write. Each entry line is built with MessageFormat from one of the
 * two format constants, which already end in the platform line separator, so entries need no
 * separator of their own.
 */
package com.ralvelor.swtools.utils.about;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IBundleGroup;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.about.ISystemSummarySection;

@NonNullByDefault
public class SwToolsSystemSummarySection implements ISystemSummarySection
{
    /**
     * The identifier compared against every bundle group of every provider; subclasses can search
     * for a different feature by overriding getFeatureId.
     */
    private static final String FEATURE_ID = "com.ralvelor.swtools.framework.feature"; //$NON-NLS-1$

    /**
     * format of {0}: Tool name, {1} Tool version, {2} Tool series
     */
    protected static final String SUMMERY_INFORMATION_FORMAT = new StringBuilder("{0} ({1}) - {2}") //$NON-NLS-1$
            .append(System.lineSeparator()).toString();

    /**
     * format of {0}: Tool name, {1} Tool version
     */
    protected static final String SIMPLE_SUMMARY_INFORMATION_FORMAT = new StringBuilder("{0} ({1})") //$NON-NLS-1$
            .append(System.lineSeparator()).toString();

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.about.ISystemSummarySection#write(java.io.PrintWriter)
     */
    @SuppressWarnings({ "resource", "boxing" })
    @Override
    public void write( final PrintWriter writer )
    {
        // Flattens the bundle groups of all registered providers into one lazy stream, which is
        // consumed only once, by the search below.
        final Stream<IBundleGroup> features = Arrays.stream( Platform.getBundleGroupProviders() ).flatMap( gp ->
        {
            return Arrays.stream( gp.getBundleGroups() );
        } );
        // When no group carries the feature id, mainFeature is null and the build id line is
        // skipped without error.
        final IBundleGroup mainFeature = CollectionsUtils.findAny( features, f ->
        {
            return getFeatureId().equals( f.getIdentifier() );
        } );
        if( null != mainFeature )
        {
            final String[] versionstr = mainFeature.getVersion().split( "\\." ); //$NON-NLS-1$
            if( 4 == versionstr.length )
            {
                writer.append(
                        MessageFormat.format( Messages.get().SwToolsSystemSummarySection_VersionBuildId, versionstr[3] ) );
                writer.append( System.lineSeparator() );
            }
        }

        // write installed tools
        writer.append( Messages.get().SwToolsSystemSummarySection_InstalledToolsTitle );
        writer.append( System.lineSeparator() );

        // display registered products in sorted order
        final Collection<@NonNull SwToolsProduct> tools = SwToolsProductConfiguration.getRegisteredProductsSorted();
        // Each tool gives exactly one "name (version)" line, in the order returned by the sorted
        // registry.
        for( final SwToolsProduct tool : tools )
        {
            writer.append( MessageFormat.format( SIMPLE_SUMMARY_INFORMATION_FORMAT, tool.getProductName(),
                    tool.getVersion() ) );
        }

        // write installed data
        writer.append( System.lineSeparator() );
        // The server URL is listed only when data comes from a server, and it is followed by a
        // blank line that separates it from the data title.
        if( !KExProcessorsProvider.isOfflineOrLocalData() )
        {
            writer
                    .append(
                            MessageFormat.format( Messages.get().SwToolsSystemSummarySection_DataServer, MfactApiFactory.getBaseServerUrl() ))
                    .append( System.lineSeparator() ).append( System.lineSeparator() );
        }
        writer.append( Messages.get().SwToolsSystemSummarySection_InstalledDataTitle );
        writer.append( System.lineSeparator() );

        // write Installation dir
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();
        // The data directory is written as it is, without MessageFormat, so characters such as
        // braces or quotes in the path are not interpreted.
        writer.append( derivatives.getDataDir() );
        writer.append( System.lineSeparator() );

        // write MasterToolInfos
        writer.append( Messages.get().SwToolsSystemSummarySection_Processors + System.lineSeparator() );
        // only processors accepted by the processor filter are listed
        derivatives.getAllProcessorMasterToolInfos().filter( KExProcessorsProvider.PROCESSOR_FILTER )
                .forEach( info -> writer
                        .append( MessageFormat.format( SUMMERY_INFORMATION_FORMAT, info.getId(), info.getVersion(),
                                info.getSeries() ) ) );

        // write boards infos
        final Collection<ITemplateInfo> boards = derivatives.getAllBoardsInfos();
        // When there are no boards, the whole section is left out, including its leading blank
        // line and title; the kits section and each component section below follow the same rule.
        if( !boards.isEmpty() )
        {
            writer.append( System.lineSeparator() );
            writer.append( Messages.get().SwToolsSystemSummarySection_Boards + System.lineSeparator() );
            boards.forEach(
                    info -> writer.append( MessageFormat.format( SIMPLE_SUMMARY_INFORMATION_FORMAT, info.getId(), info.getVersion() ) ) );
        }

        // write kits infos
        final Collection<ITemplateInfo> kits = derivatives.getAllKitsInfos();
        if( !kits.isEmpty() )
        {
            writer.append( System.lineSeparator() );
            writer.append( Messages.get().SwToolsSystemSummarySection_Kits + System.lineSeparator() );
            kits.forEach( info -> writer
                    .append( MessageFormat.format( SIMPLE_SUMMARY_INFORMATION_FORMAT, info.getId(), info.getVersion() ) ) );
        }

        // write components infos
        for( final String api : derivatives.getAllComponentsApiVersions() )
        {
            // Components are grouped by API version, and the api string is the only argument to
            // the section title, so an API with no components produces no output at all.
            final Collection<IConfigComponentInfo> components = derivatives.getAllComponentsInfos( api );
            if( !components.isEmpty() )
            {
                writer.append( System.lineSeparator() );
                writer.append( MessageFormat.format( Messages.get().SwToolsSystemSummarySection_Components, api )
                        + System.lineSeparator() );
                components.forEach( info -> writer
                        .append( MessageFormat.format( SIMPLE_SUMMARY_INFORMATION_FORMAT, info.getName(), info.getVersion() ) ) );
            }

        }
    }

    /**
     * @return the featureId
     */
    protected String getFeatureId()
    {
        // Protected hook: the value returned here is the only id the feature search in write
        // compares against.
        return FEATURE_ID;
    }
}
