/*
 * Gives a metric-view dimension, typed as a database column, one fluent property, sqlExpression,
 * written through the inherited setLiteral under DatabricksKosTerms.sqlExpression and offered as
 * typed, Literal, Iterable and Supplier forms.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Column;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.Resource;

public interface DatabricksMetricViewDimension extends KosStatefulResourceGenerator, DatabaseColumn ,Column ,DataResource ,Resource{
    
    // Property default functions 
    default DatabricksMetricViewDimension sqlExpression(String literal) {
        // Casting back keeps chains typed as a dimension; a setLiteral result of another type
        // would throw ClassCastException.
        return (DatabricksMetricViewDimension) setLiteral( DatabricksKosTerms.sqlExpression, literal);
    }
        
    default DatabricksMetricViewDimension sqlExpression(Literal literal) {
        return (DatabricksMetricViewDimension) setLiteral( DatabricksKosTerms.sqlExpression, literal);
    }
    
    default DatabricksMetricViewDimension sqlExpression(Iterable literals) {
        // Each element goes to setLiteral in order; empty input makes no call, null input throws
        // NullPointerException.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.sqlExpression, lit));
        return this;
    }
        
     default DatabricksMetricViewDimension sqlExpression (Supplier supplier) { 
        // A null supplier or a NullPointerException from get() or setLiteral is caught and this
        // is returned; other failures reach the caller.
        try {
            setLiteral(DatabricksKosTerms.sqlExpression, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    


}
