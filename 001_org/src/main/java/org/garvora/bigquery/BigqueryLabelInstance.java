/*
 * One label on one dataset or table: its key (labelKey, the BigqueryLabel it is for) and the IRI
 * of the labelled resource (labelUri) identify it, and it holds the value. It adds no setters of
 * its own.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface BigqueryLabelInstance extends KosStatefulResourceGenerator, Resource {
}
