/*
 * The SalesforceField type, a field of a Salesforce object; it adds no setters of its own.
 */
package org.garvora.salesforce;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SalesforceField extends KosStatefulResourceGenerator, SalesforceResource, Resource {
}
