/*
 * A QuickSight dashboard: a published view of the data sets it shows.
 */
package org.garvora.aws.quicksight;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.Dashboard;
import org.garvora.kos.Resource;

public interface QuickSightDashboard extends KosStatefulResourceGenerator, Dashboard, AnalyticalResource, Resource {
}
