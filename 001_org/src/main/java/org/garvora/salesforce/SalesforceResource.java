/*
 * Joins the stateful-generator and KOS resource contracts under one Salesforce type.
 */
package org.garvora.salesforce;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SalesforceResource extends KosStatefulResourceGenerator, Resource {
}
