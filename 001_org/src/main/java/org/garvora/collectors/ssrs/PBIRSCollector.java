/*
 * Catalogs a Power BI Report Server: everything SSRSCollector catalogs, plus the Power BI reports
 * in the harvested folders, linked (unless lineage is turned off) to the data sources each one
 * holds.
 */
package org.garvora.collectors.ssrs;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.SSRSKosTerms;
import org.garvora.kos.ReportServerItem;

public class PBIRSCollector extends SSRSCollector {

    static final String COLLECTOR_NAME = "PBIRS";

    public PBIRSCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void collectOtherItems() {
        inHarvestedFolders(api.getPowerBIReports()).forEach(report -> {
            ReportServerItem resource = item(SSRSKosTerms.PowerBIReport, report);
            linkDataSources(resource, "PowerBIReports", report.getId());
            addToCatalog(resource);
        });
    }
}
