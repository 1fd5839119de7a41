/*
 * Base task type that adds setters for the parameterFileName and parameterFileType literals.
 * ReplicationTask, SynchronizationTask and PowerCenterTask extend it, and Taskflow and Workflow
 * accept it as a reference target. Each overload writes through setLiteral with the matching
 * InformaticaCdiKosTerms property.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Task extends KosStatefulResourceGenerator, Asset, Connectable, Runnable, ApiResource, Resource {

  /**
   * The declared return type is Task, so a subtype caller gets a Task back. A chain that continues
   * with subtype setters needs a cast.
   */
  default Task parameterFileName(String literal) {
    return (Task) setLiteral(InformaticaCdiKosTerms.parameterFileName, literal);
  }

  default Task parameterFileName(Literal literal) {
    return (Task) setLiteral(InformaticaCdiKosTerms.parameterFileName, literal);
  }

  /**
   * Calls setLiteral once per element. The results are ignored and this is returned, also for an
   * empty iterable.
   */
  default Task parameterFileName(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.parameterFileName, lit);
    });
    return this;
  }

  /**
   * Only a NullPointerException is caught and this is returned; other failures reach the caller.
   */
  default Task parameterFileName(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.parameterFileName, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  default Task parameterFileType(String literal) {
    return (Task) setLiteral(InformaticaCdiKosTerms.parameterFileType, literal);
  }

  default Task parameterFileType(Literal literal) {
    return (Task) setLiteral(InformaticaCdiKosTerms.parameterFileType, literal);
  }

  default Task parameterFileType(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.parameterFileType, lit);
    });
    return this;
  }

  default Task parameterFileType(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.parameterFileType, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }
}
