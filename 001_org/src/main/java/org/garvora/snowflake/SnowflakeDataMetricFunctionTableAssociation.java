/*
 * Chainable setters that link a data metric association to its function, table, column-argument
 * list and observed results. Each reference property accepts a typed generator, a Jena Resource, a
 * String, an Iterable or a Supplier, and every form passes its value to setReference and then
 * returns this object. The DatabaseObject Supplier setters catch every Throwable, but these catch
 * only NullPointerException, so any other failure reaches the caller.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Resource;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.ColumnList;

public interface SnowflakeDataMetricFunctionTableAssociation
  extends KosStatefulResourceGenerator {
  /**
   * Only a SnowflakeDataMetricFunction generator fits this overload, so the compiler rejects any
   * other kind of generator; the Resource and String forms below accept any target.
   */
  default SnowflakeDataMetricFunctionTableAssociation associatesFunction(SnowflakeDataMetricFunction reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesFunction, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesFunction(Resource reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesFunction, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesFunction(String reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesFunction, reference);
  }

  /**
   * Each element goes to setReference in turn, so an empty Iterable makes no call and a null one
   * throws NullPointerException.
   */
  default SnowflakeDataMetricFunctionTableAssociation associatesFunction(Iterable references) {
    references.forEach(ref -> setReference(SnowflakeKosTerms.associatesFunction, ref));
    return this;
  }

  /**
   * A NullPointerException from get or from setReference is dropped and the object is returned;
   * any other exception, including one thrown by get, propagates.
   */
  default SnowflakeDataMetricFunctionTableAssociation associatesFunction(Supplier supplier) {
    try {
      setReference(SnowflakeKosTerms.associatesFunction, supplier.get());
    } catch (NullPointerException e) {}
    return this;
  }

  /**
   * Accepts only a SnowflakeDatabaseTable generator; to reference a table given as a Resource or a
   * String, use the overloads below.
   */
  default SnowflakeDataMetricFunctionTableAssociation associatesTable(SnowflakeDatabaseTable reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesTable, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesTable(Resource reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesTable, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesTable(String reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.associatesTable, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesTable(Iterable references) {
    references.forEach(ref -> setReference(SnowflakeKosTerms.associatesTable, ref));
    return this;
  }

  default SnowflakeDataMetricFunctionTableAssociation associatesTable(Supplier supplier) {
    try {
      setReference(SnowflakeKosTerms.associatesTable, supplier.get());
    } catch (NullPointerException e) {}
    return this;
  }

  /**
   * This is the only property of this type that validate bounds, to a maximum cardinality of 1 in
   * the Impl; validate places no limit on the other three.
   */
  default SnowflakeDataMetricFunctionTableAssociation hasColumnArgumentAssocation(ColumnList reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasColumnArgumentAssocation, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasColumnArgumentAssocation(Resource reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasColumnArgumentAssocation, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasColumnArgumentAssocation(String reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasColumnArgumentAssocation, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasColumnArgumentAssocation(Iterable references) {
    references.forEach(ref -> setReference(SnowflakeKosTerms.hasColumnArgumentAssocation, ref));
    return this;
  }

  default SnowflakeDataMetricFunctionTableAssociation hasColumnArgumentAssocation(Supplier supplier) {
    try {
      setReference(SnowflakeKosTerms.hasColumnArgumentAssocation, supplier.get());
    } catch (NullPointerException e) {}
    return this;
  }

  /**
   * Typed overload for SnowflakeDataMetricObservation generators; validate puts no bound on how
   * many observed results an association holds.
   */
  default SnowflakeDataMetricFunctionTableAssociation hasObservedMetricResult(SnowflakeDataMetricObservation reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasObservedMetricResult, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasObservedMetricResult(Resource reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasObservedMetricResult, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasObservedMetricResult(String reference) {
    return (SnowflakeDataMetricFunctionTableAssociation) setReference(SnowflakeKosTerms.hasObservedMetricResult, reference);
  }

  default SnowflakeDataMetricFunctionTableAssociation hasObservedMetricResult(Iterable references) {
    references.forEach(ref -> setReference(SnowflakeKosTerms.hasObservedMetricResult, ref));
    return this;
  }

  /**
   * A null from get is still passed to setReference, and only a NullPointerException raised there
   * or in get is ignored.
   */
  default SnowflakeDataMetricFunctionTableAssociation hasObservedMetricResult(Supplier supplier) {
    try {
      setReference(SnowflakeKosTerms.hasObservedMetricResult, supplier.get());
    } catch (NullPointerException e) {}
    return this;
  }
}
