/*
 * Fluent setters for a Snowflake semantic dimension resource, built as default methods over the
 * generator's setLiteral and setReference. Each property accepts a single value, a Jena node, an
 * Iterable whose elements are set one by one, or a Supplier evaluated once at call time. Literal
 * properties cover the Cortex search service name, the data type and the expression. Reference
 * properties link the dimension to its logical table and its access modifier. Every method returns
 * the same instance, so calls can be chained.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeSemanticDimension extends KosStatefulResourceGenerator, Resource {
  default SnowflakeSemanticDimension semanticCortexSearchServiceName(String literal) {
    // The cast holds only while setLiteral returns an object implementing this interface, which is
    // what keeps this type through a call chain.
    return (SnowflakeSemanticDimension)
        setLiteral(SnowflakeKosTerms.semanticCortexSearchServiceName, literal);
  }

  default SnowflakeSemanticDimension semanticCortexSearchServiceName(Literal literal) {
    return (SnowflakeSemanticDimension)
        setLiteral(SnowflakeKosTerms.semanticCortexSearchServiceName, literal);
  }

  /**
   * The Iterable is raw, so its elements are passed to setLiteral unchecked, one call each. An
   * empty Iterable sets nothing, and a null Iterable throws NullPointerException.
   */
  default SnowflakeSemanticDimension semanticCortexSearchServiceName(Iterable literals) {
    literals.forEach(
        (lit) -> setLiteral(SnowflakeKosTerms.semanticCortexSearchServiceName, lit));
    return this;
  }

  default SnowflakeSemanticDimension semanticCortexSearchServiceName(Supplier supplier) {
    // Only a NullPointerException from the supplier or from setLiteral is swallowed, and this is
    // returned with nothing set; any other Throwable reaches the caller.
    try {
      setLiteral(SnowflakeKosTerms.semanticCortexSearchServiceName, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default SnowflakeSemanticDimension semanticDataType(String literal) {
    return (SnowflakeSemanticDimension) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
  }

  default SnowflakeSemanticDimension semanticDataType(Literal literal) {
    return (SnowflakeSemanticDimension) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
  }

  default SnowflakeSemanticDimension semanticDataType(Iterable literals) {
    literals.forEach(
        (lit) -> setLiteral(SnowflakeKosTerms.semanticDataType, lit));
    return this;
  }

  default SnowflakeSemanticDimension semanticDataType(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.semanticDataType, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default SnowflakeSemanticDimension semanticExpression(String literal) {
    return (SnowflakeSemanticDimension) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
  }

  default SnowflakeSemanticDimension semanticExpression(Literal literal) {
    return (SnowflakeSemanticDimension) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
  }

  default SnowflakeSemanticDimension semanticExpression(Iterable literals) {
    literals.forEach(
        (lit) -> setLiteral(SnowflakeKosTerms.semanticExpression, lit));
    return this;
  }

  default SnowflakeSemanticDimension semanticExpression(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.semanticExpression, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  /**
   * A reference can be a logical-table generator, a Jena Resource or an IRI string; all go to
   * setReference under belongsToLogicalTable.
   */
  default SnowflakeSemanticDimension belongsToLogicalTable(SnowflakeSemanticLogicalTable reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
  }

  default SnowflakeSemanticDimension belongsToLogicalTable(
      org.apache.jena.rdf.model.Resource reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
  }

  default SnowflakeSemanticDimension belongsToLogicalTable(String reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
  }

  default SnowflakeSemanticDimension belongsToLogicalTable(Iterable references) {
    // Each element gets its own setReference call, in iteration order.
    references.forEach(
        (ref) -> setReference(SnowflakeKosTerms.belongsToLogicalTable, ref));
    return this;
  }

  default SnowflakeSemanticDimension belongsToLogicalTable(Supplier supplier) {
    // As in the literal suppliers, only NullPointerException is caught here; any other exception
    // from the supplier or from setReference reaches the caller.
    try {
      setReference(SnowflakeKosTerms.belongsToLogicalTable, supplier.get());
    } catch (NullPointerException e) {
    }

    return this;
  }

  /**
   * Takes a constant of SnowflakeSemanticAccessModifierEnum as the referenced node.
   */
  default SnowflakeSemanticDimension semanticAccessModifier(SnowflakeKosTerms.SnowflakeSemanticAccessModifierEnum reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
  }

  default SnowflakeSemanticDimension semanticAccessModifier(
      org.apache.jena.rdf.model.Resource reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
  }

  default SnowflakeSemanticDimension semanticAccessModifier(String reference) {
    return (SnowflakeSemanticDimension)
        setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
  }

  default SnowflakeSemanticDimension semanticAccessModifier(Iterable references) {
    references.forEach(
        (ref) -> setReference(SnowflakeKosTerms.semanticAccessModifier, ref));
    return this;
  }

  default SnowflakeSemanticDimension semanticAccessModifier(Supplier supplier) {
    // Handled the same way as the logical-table supplier: only NullPointerException is ignored.
    try {
      setReference(SnowflakeKosTerms.semanticAccessModifier, supplier.get());
    } catch (NullPointerException e) {
    }

    return this;
  }
}
