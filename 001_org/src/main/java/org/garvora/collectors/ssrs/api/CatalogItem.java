/*
 * A catalog item of the report server's REST API (folder, report, data set, ...), as the OData
 * entity sets list it; the API's names are upper camel case (Id, Name, Path, ...).
 */
package org.garvora.collectors.ssrs.api;

import lombok.Data;

@Data
public class CatalogItem {
    private String id;
    private String name;
    private String path;
    private String type;
    private String description;
}
