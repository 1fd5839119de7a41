/*
 * Combines Salesforce field, Salesforce resource and generator contracts for a sortable field.
 */
package org.garvora.salesforce;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SortableField
extends KosStatefulResourceGenerator, SalesforceField, SalesforceResource, Resource {
}
