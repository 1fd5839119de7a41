/*
 * The paging of InformaticaApi against the stand-in: v3 assets fetched page by page up to the
 * reported count, and jobs fetched page by page up to the limit, newest first.
 */
package org.garvora.collectors.informatica.cdi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.garvora.collectors.informatica.cdi.api.model.Job;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetModel;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetType;
import org.garvora.collectors.informatica.cdi.api.query.AssetQuery;
import org.garvora.events.EventReporter;
import org.garvora.stubs.informatica.InformaticaCdiStub;
import org.junit.jupiter.api.Test;

class InformaticaApiTest {

    @Test
    void fetchesAssetsAndJobsPageByPage() throws Exception {
        try (var stub = new InformaticaCdiStub(new File(getClass().getResource("/informatica/informatica-cdi-stand-in.json").toURI()), 0)) {
            InformaticaApi api = new InformaticaApi(stub.getUrl(), "etl-reader", "s3cret", new EventReporter());
            api.startup();
            AssetQuery query = new AssetQuery();
            query.setTypes(AssetType.getTaskTypes());
            query.setLimit(2);

            assertEquals(List.of("t-mtt", "t-dss", "t-dtt"), api.getAssets(query).stream().map(AssetModel::getId).toList());
            assertEquals(List.of("j-3", "j-2", "j-1"), api.getJobs(3, 2).stream().map(Job::getId).toList());
            assertEquals(List.of("j-3", "j-2"), api.getJobs(2, 1).stream().map(Job::getId).toList());
        }
    }
}
