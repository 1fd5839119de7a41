/*
 * Identifies one database for the IRIs of everything in it: the run's context and subcontext,
 * the server location (host:port), the database id and its name.
 */
package org.garvora.collectors.jdbc;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class DatabaseAsset {
    String context;
    String subContext;
    String location;
    String id;
    String name;
}
