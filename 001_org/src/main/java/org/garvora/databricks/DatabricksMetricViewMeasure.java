/*
 * Gives a metric-view measure the same single sqlExpression property as a dimension, under the
 * same DatabricksKosTerms term; only the return type differs, so each chain keeps its own
 * interface.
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

public interface DatabricksMetricViewMeasure extends KosStatefulResourceGenerator, DatabaseColumn ,Column ,DataResource ,Resource{
    
    // Property default functions 
    default DatabricksMetricViewMeasure sqlExpression(String literal) {
        // Casting back keeps chains typed as a measure; a setLiteral result of another type would
        // throw ClassCastException.
        return (DatabricksMetricViewMeasure) setLiteral( DatabricksKosTerms.sqlExpression, literal);
    }
        
    default DatabricksMetricViewMeasure sqlExpression(Literal literal) {
        return (DatabricksMetricViewMeasure) setLiteral( DatabricksKosTerms.sqlExpression, literal);
    }
    
    default DatabricksMetricViewMeasure sqlExpression(Iterable literals) {
        // Each element goes to setLiteral in order; empty input makes no call, null input throws
        // NullPointerException.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.sqlExpression, lit));
        return this;
    }
        
     default DatabricksMetricViewMeasure sqlExpression (Supplier supplier) { 
        // A null supplier or a NullPointerException from get() or setLiteral is caught and this
        // is returned; other failures reach the caller.
        try {
            setLiteral(DatabricksKosTerms.sqlExpression, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    


}
