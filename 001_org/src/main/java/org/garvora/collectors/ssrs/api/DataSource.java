/*
 * A data source of the report server's REST API: a shared one, or one of a report or data set.
 * IsReference marks a report's data source that refers to the shared data source at Path.
 */
package org.garvora.collectors.ssrs.api;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DataSource extends CatalogItem {
    private String connectionString;
    private String dataSourceType;
    private Boolean isReference;
}
