/*
 * A QuickSight data set: the tables or custom SQL of its data sources that analyses and
 * dashboards read.
 */
package org.garvora.aws.quicksight;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;

public interface QuickSightDataSet extends KosStatefulResourceGenerator, DataResource {
}
