/*
 * Gives a QlikReplicateServer resource fluent setters for seven data properties and two object
 * properties. Each setter is a default method that forwards to setLiteral or setReference with its
 * QlikReplicateKosTerms term. Every property accepts a single value, a Jena Literal, an Iterable
 * and a Supplier; object properties also take an enum constant, a Jena Resource or a String. All
 * overloads return this, so calls chain.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Literal;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * A Qlik Replicate server.
 * <br>Data properties: host, lastConnection, port, replicateServerName, serverMessage, serverState, version.
 * <br>Object properties: platform, serverType.
 */

public interface QlikReplicateServer extends KosStatefulResourceGenerator,Resource {
    
            
    //data property setters
                                                
    
    public default QlikReplicateServer host(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.host,literal); };
    
    /**
     * The cast assumes setLiteral returns this object; a result not implementing
     * QlikReplicateServer would throw ClassCastException.
     */
    public default QlikReplicateServer host(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.host,literal);};
    
    /**
     * The raw Iterable yields Object elements, so each one goes to the setLiteral overload taking
     * Object, one call per element. An empty Iterable adds nothing, and a null one throws
     * NullPointerException.
     */
    public default QlikReplicateServer host(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.host,lit)); return this ;};
    
    /**
     * Only a NullPointerException from supplier.get() or setLiteral, such as one from a null
     * supplier, is caught and dropped, and the chain gets this back; other failures reach the
     * caller. A throwing supplier means setLiteral is never called.
     */
    public default QlikReplicateServer host(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.host,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    /**
     * Takes Jena's XSDDateTime, the only non-string typed overload, matching the xsd:dateTime that
     * QlikReplicateServerImpl.validate checks.
     */
    public default QlikReplicateServer lastConnection(final XSDDateTime literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.lastConnection,literal); };
    
    public default QlikReplicateServer lastConnection(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.lastConnection,literal);};
    
    public default QlikReplicateServer lastConnection(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.lastConnection,lit)); return this ;};
    
    /**
     * Lets a timestamp be computed lazily; if computing it fails, setLiteral is not called for
     * lastConnection.
     */
    public default QlikReplicateServer lastConnection(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.lastConnection,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    /**
     * port takes a String, and QlikReplicateServerImpl.validate checks it as xsd:string, so a port
     * such as 8443 is passed as "8443".
     */
    public default QlikReplicateServer port(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.port,literal); };
    
    public default QlikReplicateServer port(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.port,literal);};
    
    /**
     * Each element is handed to setLiteral separately with no deduplication here, so repeated
     * values reach setLiteral repeatedly.
     */
    public default QlikReplicateServer port(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.port,lit)); return this ;};
    
    public default QlikReplicateServer port(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.port,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    /**
     * Independent of serverName in QlikReplicateServerIriParameters; setting one does not set the
     * other.
     */
    public default QlikReplicateServer replicateServerName(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.replicateServerName,literal); };
    
    public default QlikReplicateServer replicateServerName(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.replicateServerName,literal);};
    
    public default QlikReplicateServer replicateServerName(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.replicateServerName,lit)); return this ;};
    
    public default QlikReplicateServer replicateServerName(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.replicateServerName,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    public default QlikReplicateServer serverMessage(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.serverMessage,literal); };
    
    /**
     * Nothing here checks the Literal's datatype; QlikReplicateServerImpl.validate compares it
     * with xsd:string.
     */
    public default QlikReplicateServer serverMessage(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.serverMessage,literal);};
    
    public default QlikReplicateServer serverMessage(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.serverMessage,lit)); return this ;};
    
    public default QlikReplicateServer serverMessage(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.serverMessage,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    /**
     * serverState is free text here, with no enum restricting it, unlike platform and serverType.
     */
    public default QlikReplicateServer serverState(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.serverState,literal); };
    
    public default QlikReplicateServer serverState(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.serverState,literal);};
    
    public default QlikReplicateServer serverState(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.serverState,lit)); return this ;};
    
    public default QlikReplicateServer serverState(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.serverState,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                    
    /**
     * version is passed on as a String, and no format or ordering is checked in this interface.
     */
    public default QlikReplicateServer version(final String literal) { return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.version,literal); };
    
    public default QlikReplicateServer version(final Literal literal) {return (QlikReplicateServer) setLiteral(QlikReplicateKosTerms.version,literal);};
    
    public default QlikReplicateServer version(final Iterable literals) { literals.forEach(lit->setLiteral(QlikReplicateKosTerms.version,lit)); return this ;};
    
    public default QlikReplicateServer version(final Supplier supplier) {try {setLiteral(QlikReplicateKosTerms.version,supplier.get());}catch (NullPointerException e) { };return this;};
    
                        
                                                
    //object property setters
                                                
    
    public default QlikReplicateServer platform(final QlikReplicateKosTerms.PlatformEnum reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.platform, reference);};
    
    /**
     * Object-property setters call setReference, so a platform is given as an enum constant, a
     * Jena Resource or a String rather than as a literal.
     */
    public default QlikReplicateServer platform(final org.apache.jena.rdf.model.Resource reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.platform, reference);};
    
    /**
     * The String is handed to setReference unchanged; nothing here checks that it names a
     * PlatformEnum member.
     */
    public default QlikReplicateServer platform(final String reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.platform, reference);};
    
    /**
     * Elements arrive as Object, so each uses the setReference overload taking Object, whatever
     * its runtime type.
     */
    public default QlikReplicateServer platform(final Iterable references) { references.forEach(ref->setReference(QlikReplicateKosTerms.platform, ref)); return this ;};
    
    /**
     * As in the data-property Supplier setters, only NullPointerException is swallowed here; any
     * other exception from supplier.get() or setReference reaches the caller.
     */
    public default QlikReplicateServer platform(final Supplier supplier) { try {this.setReference(QlikReplicateKosTerms.platform, supplier.get());}catch (NullPointerException e) { } return this;};
    
                                                            
    /**
     * Same overload set as platform, over ServerTypeEnum and the serverType term.
     */
    public default QlikReplicateServer serverType(final QlikReplicateKosTerms.ServerTypeEnum reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.serverType, reference);};
    
    public default QlikReplicateServer serverType(final org.apache.jena.rdf.model.Resource reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.serverType, reference);};
    
    public default QlikReplicateServer serverType(final String reference) { return (QlikReplicateServer) setReference(QlikReplicateKosTerms.serverType, reference);};
    
    public default QlikReplicateServer serverType(final Iterable references) { references.forEach(ref->setReference(QlikReplicateKosTerms.serverType, ref)); return this ;};
    
    /**
     * A null supplier, or a NullPointerException from setReference, is ignored, and the method
     * still returns this.
     */
    public default QlikReplicateServer serverType(final Supplier supplier) { try {this.setReference(QlikReplicateKosTerms.serverType, supplier.get());}catch (NullPointerException e) { } return this;};
    
                                                        
                
                        
            
}
