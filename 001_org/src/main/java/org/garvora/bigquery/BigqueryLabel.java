/*
 * A BigQuery label key, shared by every dataset and table labelled with it; the values are on its
 * BigqueryLabelInstance resources. It adds no setters of its own.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface BigqueryLabel extends KosStatefulResourceGenerator, Resource {
}
