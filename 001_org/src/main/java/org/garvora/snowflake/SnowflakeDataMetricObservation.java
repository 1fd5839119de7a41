/*
 * Chainable setters for when a data metric was observed and the value observed, in the same four
 * overload shapes as DatabaseObject: a typed value, a Literal, an Iterable applied element by
 * element, and a Supplier whose NullPointerException is swallowed. Each one returns this object for
 * chaining.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface SnowflakeDataMetricObservation
  extends KosStatefulResourceGenerator {
  /**
   * Callers must pass Jena's XSDDateTime here, not a string; a prebuilt Literal can be passed
   * through the next overload instead.
   */
  default SnowflakeDataMetricObservation dataMetricObservationTime(XSDDateTime literal) {
    return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.dataMetricObservationTime, literal);
  }

  default SnowflakeDataMetricObservation dataMetricObservationTime(Literal literal) {
    return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.dataMetricObservationTime, literal);
  }

  default SnowflakeDataMetricObservation dataMetricObservationTime(Iterable literals) {
    literals.forEach(lit -> setLiteral(SnowflakeKosTerms.dataMetricObservationTime, lit));
    return this;
  }

  default SnowflakeDataMetricObservation dataMetricObservationTime(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.dataMetricObservationTime, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  /**
   * Takes any Object, unlike the typed time setter, so the choice of datatype is left to
   * setLiteral.
   */
  default SnowflakeDataMetricObservation dataMetricObservationValue(Object literal) {
    return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.dataMetricObservationValue, literal);
  }

  default SnowflakeDataMetricObservation dataMetricObservationValue(Literal literal) {
    return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.dataMetricObservationValue, literal);
  }

  default SnowflakeDataMetricObservation dataMetricObservationValue(Iterable literals) {
    literals.forEach(lit -> setLiteral(SnowflakeKosTerms.dataMetricObservationValue, lit));
    return this;
  }

  /**
   * Only a NullPointerException is swallowed here too, from the supplier or from setLiteral; any
   * other failure, such as one for a bad value, reaches the caller.
   */
  default SnowflakeDataMetricObservation dataMetricObservationValue(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.dataMetricObservationValue, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }
}
