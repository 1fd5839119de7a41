/*
 * A schedule that runs an Alteryx workflow, given by its IRI, at a frequency.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxSchedule extends KosStatefulResourceGenerator, Resource {

  default AlteryxSchedule schedulesWorkflow(String reference) {
    return (AlteryxSchedule) setReference(AlteryxKosTerms.schedulesWorkflow, reference);
  }

  default AlteryxSchedule frequency(String literal) {
    return (AlteryxSchedule) setLiteral(AlteryxKosTerms.frequency, literal);
  }
}
