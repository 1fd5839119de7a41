/*
 * Combines Salesforce field, Salesforce resource and generator contracts for a unique field.
 */
package org.garvora.salesforce;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface UniqueField
extends KosStatefulResourceGenerator, SalesforceField, SalesforceResource, Resource {
}
