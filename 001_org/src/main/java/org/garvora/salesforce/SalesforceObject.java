/*
 * The SalesforceObject type, a standard or custom Salesforce object (sObject); it adds no setters
 * of its own.
 */
package org.garvora.salesforce;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SalesforceObject extends KosStatefulResourceGenerator, SalesforceResource, Resource {
}
