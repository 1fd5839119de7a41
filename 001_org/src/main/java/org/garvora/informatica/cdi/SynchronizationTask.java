/*
 * Fluent setters for four literals of a synchronization task: operation, preprocessingCommand,
 * postprocessingCommand and targetObject, layered over Mappletable, Task and the other supertypes.
 * Each property gets String, Literal, Iterable and Supplier overloads that all write through
 * setLiteral with the matching InformaticaCdiKosTerms property. The single-value forms return
 * setLiteral's result cast to SynchronizationTask. The Iterable and Supplier forms return this, so
 * any overload can sit in a chain. The parameter file setters are inherited from Task.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SynchronizationTask extends KosStatefulResourceGenerator, Mappletable, Task, Runnable, ApiResource, Connectable, Resource, Asset {

  default SynchronizationTask operation(String literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.operation, literal);
  }

  default SynchronizationTask operation(Literal literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.operation, literal);
  }

  /**
   * Calls setLiteral once per element, in the iterable's order. For example, a list of two values
   * makes two setLiteral calls for operation, and an empty list makes none.
   */
  default SynchronizationTask operation(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.operation, lit);
    });
    return this;
  }

  /**
   * supplier.get() runs once inside the try. A NullPointerException it or setLiteral raises is
   * caught and this is returned; other failures reach the caller.
   */
  default SynchronizationTask operation(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.operation, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  default SynchronizationTask postprocessingCommand(String literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.postprocessingCommand, literal);
  }

  default SynchronizationTask postprocessingCommand(Literal literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.postprocessingCommand, literal);
  }

  /**
   * Uses the same per-element loop as operation, keyed on postprocessingCommand. A null iterable
   * throws NullPointerException before any value is set.
   */
  default SynchronizationTask postprocessingCommand(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.postprocessingCommand, lit);
    });
    return this;
  }

  default SynchronizationTask postprocessingCommand(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.postprocessingCommand, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  default SynchronizationTask preprocessingCommand(String literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.preprocessingCommand, literal);
  }

  default SynchronizationTask preprocessingCommand(Literal literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.preprocessingCommand, literal);
  }

  default SynchronizationTask preprocessingCommand(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.preprocessingCommand, lit);
    });
    return this;
  }

  default SynchronizationTask preprocessingCommand(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.preprocessingCommand, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  /**
   * targetObject is stored as a literal through setLiteral, not as a reference to another resource
   * the way Taskflow and Workflow link tasks.
   */
  default SynchronizationTask targetObject(String literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.targetObject, literal);
  }

  default SynchronizationTask targetObject(Literal literal) {
    return (SynchronizationTask) setLiteral(InformaticaCdiKosTerms.targetObject, literal);
  }

  default SynchronizationTask targetObject(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.targetObject, lit);
    });
    return this;
  }

  /**
   * Swallows only NullPointerException like the other Supplier forms, returning this even when
   * nothing was set; other failures reach the caller.
   */
  default SynchronizationTask targetObject(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.targetObject, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }
}
