/*
 * Declares fluent setters that attach task properties to the generator's resource. Boolean, string
 * and float values go through setLiteral, and links to other tasks and to trigger-rule and
 * weight-rule enum values go through setReference. Every property has the same overload set: a
 * single value, a Jena object, an Iterable applied element by element, and a Supplier evaluated
 * once. Every overload returns this so calls chain. The defaults hold no state of their own; all
 * writing goes through the inherited setLiteral and setReference.
 */
package org.garvora.airflow;

import java.util.function.Supplier;

import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * Also extends Resource and AirflowDataConsumer, so a task can be passed wherever either of those
 * types is expected.
 */
public interface AirflowTask extends KosStatefulResourceGenerator, Resource, AirflowDataConsumer {

  /**
   * Passes the boxed value straight to setLiteral, so setLiteral decides what a null argument
   * does.
   */
  default AirflowTask dependsOnPast(Boolean literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.dependsOnPast, literal);
  }

  /**
   * Accepts an already-built Jena Literal, so the caller picks its lexical form and datatype;
   * AirflowTaskImpl.validate later checks that datatype against xsd:boolean.
   */
  default AirflowTask dependsOnPast(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.dependsOnPast, literal);
  }

  /**
   * Calls setLiteral once per element in iteration order and ignores its return value; an empty
   * Iterable changes nothing, and a null one throws NullPointerException from forEach.
   */
  default AirflowTask dependsOnPast(Iterable<Boolean> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.dependsOnPast, lit));
    return this;
  }
  
  /**
   * The supplier is called once, here, and is not stored. A NullPointerException from
   * supplier.get() or setLiteral is swallowed; any other failure reaches the caller. A supplier
   * that throws leads to no setLiteral call.
   */
  default AirflowTask dependsOnPast(Supplier<Boolean> supplier) {
    try {
      setLiteral(AirflowKosTerms.dependsOnPast, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask isMapped(Boolean literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.isMapped, literal);
  }

  default AirflowTask isMapped(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.isMapped, literal);
  }

  default AirflowTask isMapped(Iterable<Boolean> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.isMapped, lit));
    return this;
  }
  
  default AirflowTask isMapped(Supplier<Boolean> supplier) {
    try {
      setLiteral(AirflowKosTerms.isMapped, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask operatorName(String literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.operatorName, literal);
  }

  default AirflowTask operatorName(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.operatorName, literal);
  }

  default AirflowTask operatorName(Iterable<String> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.operatorName, lit));
    return this;
  }
  
  default AirflowTask operatorName(Supplier<String> supplier) {
    try {
      setLiteral(AirflowKosTerms.operatorName, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  /**
   * A double argument such as 0.5 does not compile against this overload because Java won't
   * convert it to Float; pass 0.5f or a Literal instead.
   */
  default AirflowTask priorityWeight(Float literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.priorityWeight, literal);
  }

  default AirflowTask priorityWeight(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.priorityWeight, literal);
  }

  default AirflowTask priorityWeight(Iterable<Float> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.priorityWeight, lit));
    return this;
  }
  
  default AirflowTask priorityWeight(Supplier<Float> supplier) {
    try {
      setLiteral(AirflowKosTerms.priorityWeight, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask templateFields(String literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.templateFields, literal);
  }

  default AirflowTask templateFields(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.templateFields, literal);
  }

  default AirflowTask templateFields(Iterable<String> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.templateFields, lit));
    return this;
  }
  
  default AirflowTask templateFields(Supplier<String> supplier) {
    try {
      setLiteral(AirflowKosTerms.templateFields, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask waitForDownstream(Boolean literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.waitForDownstream, literal);
  }

  default AirflowTask waitForDownstream(org.apache.jena.rdf.model.Literal literal) {
		return (AirflowTask) setLiteral(AirflowKosTerms.waitForDownstream, literal);
  }

  default AirflowTask waitForDownstream(Iterable<Boolean> literals) {
    literals.forEach(lit -> setLiteral(AirflowKosTerms.waitForDownstream, lit));
    return this;
  }
  
  default AirflowTask waitForDownstream(Supplier<Boolean> supplier) {
    try {
      setLiteral(AirflowKosTerms.waitForDownstream, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask hasDownstreamTask(AirflowTask reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasDownstreamTask, reference);
  }

  default AirflowTask hasDownstreamTask(org.apache.jena.rdf.model.Resource reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasDownstreamTask, reference);
  }

  default AirflowTask hasDownstreamTask(String reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasDownstreamTask, reference);
  }

  /**
   * Elements are typed as ?, so the compiler accepts mixed AirflowTask, Resource and String
   * elements and hands each one unchecked to setReference.
   */
  default AirflowTask hasDownstreamTask(Iterable<?> references) {
    references.forEach(ref -> setReference(AirflowKosTerms.hasDownstreamTask, ref));
    return this;
  }
  
  /**
   * As in the literal Supplier overloads, this catches only NullPointerException; any other
   * exception from supplier.get() or setReference reaches the caller.
   */
  default AirflowTask hasDownstreamTask(Supplier<?> supplier) {
    try {
      setReference(AirflowKosTerms.hasDownstreamTask, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  /**
   * Takes a TaskTriggerRuleEnum constant, which limits the value to that enum's members; the
   * Resource and String overloads accept any node instead.
   */
  default AirflowTask hasTaskTriggerRule(AirflowKosTerms.TaskTriggerRuleEnum reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskTriggerRule, reference);
  }

  default AirflowTask hasTaskTriggerRule(org.apache.jena.rdf.model.Resource reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskTriggerRule, reference);
  }

  default AirflowTask hasTaskTriggerRule(String reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskTriggerRule, reference);
  }

  default AirflowTask hasTaskTriggerRule(Iterable<?> references) {
    references.forEach(ref -> setReference(AirflowKosTerms.hasTaskTriggerRule, ref));
    return this;
  }
  
  default AirflowTask hasTaskTriggerRule(Supplier<?> supplier) {
    try {
      setReference(AirflowKosTerms.hasTaskTriggerRule, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default AirflowTask hasTaskWeightRule(AirflowKosTerms.TaskWeightRuleEnum reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskWeightRule, reference);
  }

  default AirflowTask hasTaskWeightRule(org.apache.jena.rdf.model.Resource reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskWeightRule, reference);
  }

  default AirflowTask hasTaskWeightRule(String reference) {
		return (AirflowTask) setReference(AirflowKosTerms.hasTaskWeightRule, reference);
  }

  default AirflowTask hasTaskWeightRule(Iterable<?> references) {
    references.forEach(ref -> setReference(AirflowKosTerms.hasTaskWeightRule, ref));
    return this;
  }
  
  /**
   * Uses the same NullPointerException-only handling as hasDownstreamTask(Supplier): an NPE from
   * the supplier or from setReference is swallowed and the chain continues.
   */
  default AirflowTask hasTaskWeightRule(Supplier<?> supplier) {
    try {
      setReference(AirflowKosTerms.hasTaskWeightRule, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  
}
