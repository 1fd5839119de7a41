/*
 * Catalogs a SQL Server Reporting Services instance through its REST API: the folders that pass
 * the folder filter, and the reports, shared data sources and shared data sets in those folders.
 * Unless lineage is turned off, reports are linked to their data sources and shared data sets, and
 * data sets to their data sources; a report's own (embedded) data source becomes a data source of
 * its own, with its connection string. Unless extended metadata is turned off, every item carries
 * its access policies. PBIRSCollector adds the Power BI reports through collectOtherItems.
 */
package org.garvora.collectors.ssrs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.AbstractKosCollector;
import org.garvora.KosTerms;
import org.garvora.SSRSKosTerms;
import org.garvora.collectors.ssrs.api.CatalogItem;
import org.garvora.collectors.ssrs.api.DataSource;
import org.garvora.collectors.ssrs.api.ItemPolicies;
import org.garvora.collectors.ssrs.api.SSRSApi;
import org.garvora.kos.ReportServerItem;
import org.garvora.mint.MintFactory;

public class SSRSCollector extends AbstractKosCollector<SSRSCollectorConfig> {

    static final String COLLECTOR_NAME = "SSRS";

    protected SSRSCollectorConfig config;
    protected SSRSApi api;
    private SSRSKosTerms.StatefulGenerator generator;
    /** The harvested folders by path. */
    private final Map<String, String> folderIds = new HashMap<>();
    /** All shared data sources by path, so a report's reference to one finds its IRI. */
    private final Map<String, String> sharedDataSourceIds = new HashMap<>();

    public SSRSCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(KosTerms.CANONICAL_NS_MAP, SSRSKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void collectDetail(SSRSCollectorConfig config, MintFactory mintFactory) {
        this.config = config;
        generator = SSRSKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        try (SSRSApi api = new SSRSApi(config, getEventReporter())) {
            this.api = api;
            api.checkHealth();
            List<CatalogItem> folders = api.getFolders().stream().filter(f -> config.shouldHarvestFolder(f.getPath())).toList();
            folders.forEach(folder -> folderIds.put(folder.getPath(), folder.getId()));
            folders.forEach(folder -> addToCatalog(item(SSRSKosTerms.Folder, folder)));

            List<DataSource> dataSources = api.getDataSources();
            dataSources.forEach(ds -> sharedDataSourceIds.put(ds.getPath(), ds.getId()));
            inHarvestedFolders(dataSources).forEach(ds -> addToCatalog(item(SSRSKosTerms.DataSource, ds)
                    .connectionString(ds.getConnectionString()).dataSourceType(ds.getDataSourceType())));

            inHarvestedFolders(api.getDataSets()).forEach(dataSet -> {
                ReportServerItem resource = item(SSRSKosTerms.DataSet, dataSet);
                linkDataSources(resource, "DataSets", dataSet.getId());
                addToCatalog(resource);
            });

            inHarvestedFolders(api.getReports()).forEach(report -> {
                ReportServerItem resource = item(SSRSKosTerms.Report, report);
                linkDataSources(resource, "Reports", report.getId());
                if (!config.isDisableLineageCollection()) {
                    api.getReportSharedDataSets(report.getId())
                            .forEach(dataSet -> resource.sourcedDataFrom(iri(SSRSKosTerms.DataSet, dataSet.getId())));
                }
                addToCatalog(resource);
            });
            collectOtherItems();
        }
    }

    /** A hook for the items only some servers have; none here. */
    protected void collectOtherItems() {
    }

    /** The items whose folder passes the folder filter. */
    protected <T extends CatalogItem> List<T> inHarvestedFolders(List<T> items) {
        return items.stream().filter(i -> config.shouldHarvestFolder(parentPath(i.getPath()))).toList();
    }

    /** An item's resource with its name, id, description, path, folder and (unless turned off) policies. */
    protected ReportServerItem item(Resource type, CatalogItem item) {
        ReportServerItem resource = generator.generateItem(type, config.getContext(), config.getSubContext(), config.getBaseUrl(), item.getId());
        resource.title(item.getName());
        resource.localId(item.getId());
        resource.description(item.getDescription()).path(item.getPath());
        String folderId = folderIds.get(parentPath(item.getPath()));
        if (folderId != null) {
            resource.inFolder(iri(SSRSKosTerms.Folder, folderId));
        }
        if (!config.isDisableExtendedMetadataCollection()) {
            ItemPolicies policies = api.getPolicies(item.getId());
            if (policies != null) {
                resource.inheritsParentPolicy(policies.getInheritParentPolicy());
                policies.getPolicies().forEach(p -> resource.accessPolicy(p.getGroupUserName() + ": "
                        + p.getRoles().stream().map(ItemPolicies.Role::getName).collect(Collectors.joining(", "))));
            }
        }
        return resource;
    }

    /**
     * Unless lineage is turned off, links the resource to the data sources of the item of the
     * given entity set: a reference to a shared data source links to that one, any other data
     * source is cataloged as the item's own.
     */
    protected void linkDataSources(ReportServerItem resource, String entitySet, String id) {
        if (config.isDisableLineageCollection()) {
            return;
        }
        for (DataSource ds : api.getDataSources(entitySet, id)) {
            String sharedId = Boolean.TRUE.equals(ds.getIsReference()) ? sharedDataSourceIds.get(ds.getPath()) : null;
            if (sharedId != null) {
                resource.sourcedDataFrom(iri(SSRSKosTerms.DataSource, sharedId));
            } else {
                ReportServerItem own = generator.generateItem(SSRSKosTerms.DataSource, config.getContext(), config.getSubContext(),
                        config.getBaseUrl(), id, ds.getName());
                own.title(ds.getName());
                own.connectionString(ds.getConnectionString()).dataSourceType(ds.getDataSourceType());
                addToCatalog(own);
                resource.sourcedDataFrom(own.getWrappedResource().getURI());
            }
        }
    }

    protected String iri(Resource type, String id) {
        return generator.coinItemIri(type, config.getContext(), config.getSubContext(), config.getBaseUrl(), id);
    }

    /** The path of the folder holding the item at the given path ("/" for the top level, none for the root). */
    static String parentPath(String path) {
        int slash = path.lastIndexOf('/');
        return path.equals("/") ? null : slash <= 0 ? "/" : path.substring(0, slash);
    }
}
