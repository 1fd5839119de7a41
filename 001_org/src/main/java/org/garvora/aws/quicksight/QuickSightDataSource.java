/*
 * A QuickSight data source: a connection to a database, Athena, S3 or another store.
 */
package org.garvora.aws.quicksight;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface QuickSightDataSource extends KosStatefulResourceGenerator, Resource {
}
