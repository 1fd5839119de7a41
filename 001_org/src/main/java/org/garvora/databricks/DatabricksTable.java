/*
 * Adds fluent setters for Databricks table metadata: file count, storage location, partition
 * columns, provider, size, table type and version. Each property is written through the inherited
 * setLiteral with its own DatabricksKosTerms term, and every setter returns DatabricksTable so
 * calls chain. Every property offers the same four forms: a boxed typed value, a prepared Jena
 * Literal, an Iterable whose elements each go to setLiteral, and a Supplier evaluated inside a
 * try that drops only NullPointerException; other failures reach the caller. DatabricksMetricView
 * extends this interface, so metric views reach these setters too.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;

public interface DatabricksTable extends KosStatefulResourceGenerator, DatabricksResource ,DatabricksTaggable ,DatabaseTable ,Table ,DataResource ,Resource{
    
    // Property default functions 
    default DatabricksTable databricksTableFileCount(Long literal) {
        // Casting back to DatabricksTable works only if setLiteral's result implements this
        // interface; otherwise ClassCastException.
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableFileCount, literal);
    }
        
    default DatabricksTable databricksTableFileCount(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableFileCount, literal);
    }
    
    default DatabricksTable databricksTableFileCount(Iterable literals) {
        // Calls setLiteral for each element in order and ignores its results; nothing is caught
        // here, so a failing element stops the loop after earlier elements were already passed on.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableFileCount, lit));
        return this;
    }
        
     default DatabricksTable databricksTableFileCount (Supplier supplier) { 
        // Both get() and setLiteral sit inside the try: a null supplier throws
        // NullPointerException, which the catch drops before this is returned, while any other
        // Throwable, Errors included, reaches the caller.
        try {
            setLiteral(DatabricksKosTerms.databricksTableFileCount, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksTable databricksTableLocation(String literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableLocation, literal);
    }
        
    default DatabricksTable databricksTableLocation(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableLocation, literal);
    }
    
    default DatabricksTable databricksTableLocation(Iterable literals) {
        // A null Iterable throws NullPointerException from forEach instead of being ignored as in
        // the Supplier form.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableLocation, lit));
        return this;
    }
        
     default DatabricksTable databricksTableLocation (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.databricksTableLocation, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksTable databricksTablePartitionColumns(String literal) {
        // Partition columns arrive as one String here; the Iterable form passes each element
        // separately to setLiteral and does not join them.
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTablePartitionColumns, literal);
    }
        
    default DatabricksTable databricksTablePartitionColumns(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTablePartitionColumns, literal);
    }
    
    default DatabricksTable databricksTablePartitionColumns(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, lit));
        return this;
    }
        
     default DatabricksTable databricksTablePartitionColumns (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksTable databricksTableProvider(String literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableProvider, literal);
    }
        
    default DatabricksTable databricksTableProvider(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableProvider, literal);
    }
    
    default DatabricksTable databricksTableProvider(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableProvider, lit));
        return this;
    }
        
     default DatabricksTable databricksTableProvider (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.databricksTableProvider, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksTable databricksTableSize(Integer literal) {
        // Size takes an Integer while file count takes a Long, so a size above 2147483647 does not
        // fit this overload; a Literal can carry it instead.
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableSize, literal);
    }
        
    default DatabricksTable databricksTableSize(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableSize, literal);
    }
    
    default DatabricksTable databricksTableSize(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableSize, lit));
        return this;
    }
        
     default DatabricksTable databricksTableSize (Supplier supplier) { 
        try {
            // supplier.get() yields an Object, so its value goes to setLiteral without passing
            // through the Integer parameter of the typed form.
            setLiteral(DatabricksKosTerms.databricksTableSize, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    
    default DatabricksTable databricksTableType(String literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableType, literal);
    }
        
    default DatabricksTable databricksTableType(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableType, literal);
    }
    
    default DatabricksTable databricksTableType(Iterable literals) {
        // An empty collection makes no call and returns this unchanged in type.
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableType, lit));
        return this;
    }
        
     default DatabricksTable databricksTableType (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.databricksTableType, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        // Returned without a cast because this already has the DatabricksTable type, whether or
        // not a value was set.
        return this;
    }
        
    
    default DatabricksTable databricksTableVersion(Integer literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableVersion, literal);
    }
        
    default DatabricksTable databricksTableVersion(Literal literal) {
        return (DatabricksTable) setLiteral( DatabricksKosTerms.databricksTableVersion, literal);
    }
    
    default DatabricksTable databricksTableVersion(Iterable literals) {
        literals.forEach(lit->setLiteral(DatabricksKosTerms.databricksTableVersion, lit));
        return this;
    }
        
     default DatabricksTable databricksTableVersion (Supplier supplier) { 
        try {
            setLiteral(DatabricksKosTerms.databricksTableVersion, supplier.get());
        } catch (NullPointerException e) { // ignore null pointers 
        } 
        return this;
    }
        
    


}
