/*
 * An Alteryx collection; it contains workflows and schedules, given by their IRIs.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxCollection extends KosStatefulResourceGenerator, Resource {

  default AlteryxCollection containsWorkflow(String reference) {
    return (AlteryxCollection) setReference(AlteryxKosTerms.containsWorkflow, reference);
  }

  default AlteryxCollection containsSchedule(String reference) {
    return (AlteryxCollection) setReference(AlteryxKosTerms.containsSchedule, reference);
  }
}
