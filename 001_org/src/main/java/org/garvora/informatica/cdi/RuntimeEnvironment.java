/*
 * A runtime environment, the group of secure agents (or the hosted service) that runs tasks; the collector writes its agents through InformaticaCdiKosTerms.hasSecureAgent.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface RuntimeEnvironment extends KosStatefulResourceGenerator, ApiResource, Resource {
}
