/*
 * A QuickSight analysis: the editable work from which dashboards are published, over its data sets.
 */
package org.garvora.aws.quicksight;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.Resource;

public interface QuickSightAnalysis extends KosStatefulResourceGenerator, AnalyticalResource, Resource {
}
