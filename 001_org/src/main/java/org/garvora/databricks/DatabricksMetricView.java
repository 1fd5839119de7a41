/*
 * Adds fluent setters for four properties (filter, materialization flag, source table and source
 * table type) to a resource that is also a Databricks table, database view and tabular query
 * resource. Every setter forwards to the inherited setLiteral with a fixed DatabricksKosTerms term
 * and returns this interface, so calls chain. Each property has four forms: a typed value, a
 * prepared Jena Literal, an Iterable whose elements are set one by one, and a Supplier whose
 * NullPointerException is swallowed. Because it extends DatabricksTable, table setters such as
 * databricksTableSize are also available, but they return DatabricksTable, so a chain that mixes
 * them loses this type.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.DatabaseView;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;
import org.garvora.kos.TabularQueryResource;

public interface DatabricksMetricView extends KosStatefulResourceGenerator, DatabricksResource ,DatabricksTable ,DatabaseView ,DataResource ,Resource ,Table ,DatabricksTaggable ,TabularQueryResource ,DatabaseTable{
    
    // Property default functions 
    default DatabricksMetricView filter(String literal) {
        // The cast works only if setLiteral's result implements DatabricksMetricView; anything
        // else throws ClassCastException here.
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.filter, literal);
    }
        
    default DatabricksMetricView filter(Literal literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.filter, literal);
    }
    
    default DatabricksMetricView filter(Iterable literals) {
        // Calls setLiteral once per element in iteration order and ignores its results; an empty
        // Iterable makes no call and a null one throws NullPointerException.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.filter, lit));
        return this;
    }
        
     default DatabricksMetricView filter (Supplier supplier) { 
        // Both get() and setLiteral run inside the try, but only a NullPointerException, as from a
        // null supplier, ends silently; any other exception or Error reaches the caller.
        try {
            setLiteral(DatabricksKosTerms.filter, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        // No cast is needed because this already has this type; the same object comes back whether
        // or not a value was set.
        return this;
    }
        
    
    default DatabricksMetricView materializationEnabled(Boolean literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.materializationEnabled, literal);
    }
        
    default DatabricksMetricView materializationEnabled(Literal literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.materializationEnabled, literal);
    }
    
    default DatabricksMetricView materializationEnabled(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.materializationEnabled, lit));
        return this;
    }
        
     default DatabricksMetricView materializationEnabled (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.materializationEnabled, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksMetricView sourceTable(String literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.sourceTable, literal);
    }
        
    default DatabricksMetricView sourceTable(Literal literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.sourceTable, literal);
    }
    
    default DatabricksMetricView sourceTable(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.sourceTable, lit));
        return this;
    }
        
     default DatabricksMetricView sourceTable (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.sourceTable, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksMetricView sourceTableType(String literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.sourceTableType, literal);
    }
        
    default DatabricksMetricView sourceTableType(Literal literal) {
        return (DatabricksMetricView) setLiteral( DatabricksKosTerms.sourceTableType, literal);
    }
    
    default DatabricksMetricView sourceTableType(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.sourceTableType, lit));
        return this;
    }
        
     default DatabricksMetricView sourceTableType (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.sourceTableType, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    


}
