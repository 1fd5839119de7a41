/*
 * One Marquez job with its input and output datasets and the SQL facet, if any, that holds the
 * query it runs; timestamps stay ISO-8601 text as the API sends them.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Job {
    private String namespace;
    private String name;
    private String description;
    private String createdAt;
    private String updatedAt;
    private List<DatasetId> inputs = Collections.emptyList();
    private List<DatasetId> outputs = Collections.emptyList();
    private Facets facets;

    /**
     * The query of the "sql" facet, or null when the job has none.
     */
    public String getSqlQuery() {
        return facets == null || facets.getSql() == null ? null : facets.getSql().getQuery();
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Facets {
        private SqlFacet sql;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class SqlFacet {
        private String query;
    }
}
