/*
 * A job (one run) of an Alteryx workflow: the workflow it ran, its status and disposition, and
 * its messages.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxWorkflowJob extends KosStatefulResourceGenerator, Resource {

  default AlteryxWorkflowJob runsWorkflow(AlteryxWorkflow reference) {
    return (AlteryxWorkflowJob) setReference(AlteryxKosTerms.runsWorkflow, reference);
  }

  default AlteryxWorkflowJob jobStatus(String literal) {
    return (AlteryxWorkflowJob) setLiteral(AlteryxKosTerms.jobStatus, literal);
  }

  default AlteryxWorkflowJob jobDisposition(String literal) {
    return (AlteryxWorkflowJob) setLiteral(AlteryxKosTerms.jobDisposition, literal);
  }

  default AlteryxWorkflowJob hasJobMessage(JobMessage reference) {
    return (AlteryxWorkflowJob) setReference(AlteryxKosTerms.hasJobMessage, reference);
  }
}
