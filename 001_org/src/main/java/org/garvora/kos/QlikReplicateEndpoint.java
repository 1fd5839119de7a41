/*
 * Adds fluent setters to an endpoint generator for its description, name, type, licence flag and
 * role, using predicates from QlikReplicateKosTerms. Literal properties go through setLiteral and
 * the role goes through setReference; every overload returns the same endpoint so that calls
 * chain. Each property accepts a direct value, a Jena Literal or Resource, a collection, or a
 * supplier.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface QlikReplicateEndpoint extends KosStatefulResourceGenerator,Resource {

	/**
	 * A plain String is handed to setLiteral, which turns it into the stored literal.
	 */
	default public QlikReplicateEndpoint endpointDescription(String literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointDescription, literal);
	}

	default public QlikReplicateEndpoint endpointDescription(Literal literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointDescription, literal);
	}

	/**
	 * Each element of the raw Iterable goes to setLiteral in turn; an empty one adds nothing.
	 */
	default public QlikReplicateEndpoint endpointDescription(Iterable literals) {
		literals.forEach(lit -> setLiteral(QlikReplicateKosTerms.endpointDescription, lit));
		return this;
	}

	/**
	 * Only a NullPointerException thrown while getting or setting the description is swallowed,
	 * and the endpoint is returned unchanged by this call; any other failure reaches the caller.
	 */
	default public QlikReplicateEndpoint endpointDescription(Supplier supplier) {
		try {
			setLiteral(QlikReplicateKosTerms.endpointDescription, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	default public QlikReplicateEndpoint endpointName(String literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointName, literal);
	}

	default public QlikReplicateEndpoint endpointName(Literal literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointName, literal);
	}

	default public QlikReplicateEndpoint endpointName(Iterable literals) {
		literals.forEach(lit -> setLiteral(QlikReplicateKosTerms.endpointName, lit));
		return this;
	}

	default public QlikReplicateEndpoint endpointName(Supplier supplier) {
		try {
			setLiteral(QlikReplicateKosTerms.endpointName, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	default public QlikReplicateEndpoint endpointType(String literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointType, literal);
	}

	default public QlikReplicateEndpoint endpointType(Literal literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.endpointType, literal);
	}

	default public QlikReplicateEndpoint endpointType(Iterable literals) {
		literals.forEach(lit -> setLiteral(QlikReplicateKosTerms.endpointType, lit));
		return this;
	}

	default public QlikReplicateEndpoint endpointType(Supplier supplier) {
		try {
			setLiteral(QlikReplicateKosTerms.endpointType, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	/**
	 * The licence flag takes a boxed Boolean, so a typed true or false value reaches setLiteral.
	 */
	default public QlikReplicateEndpoint isLicensed(Boolean literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.isLicensed, literal);
	}

	default public QlikReplicateEndpoint isLicensed(Literal literal) {
		return (QlikReplicateEndpoint)setLiteral(QlikReplicateKosTerms.isLicensed, literal);
	}

	default public QlikReplicateEndpoint isLicensed(Iterable literals) {
		literals.forEach(lit -> setLiteral(QlikReplicateKosTerms.isLicensed, lit));
		return this;
	}

	/**
	 * As with the other literal suppliers, only a NullPointerException is ignored here.
	 */
	default public QlikReplicateEndpoint isLicensed(Supplier supplier) {
		try {
			setLiteral(QlikReplicateKosTerms.isLicensed, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	/**
	 * Role values come from the EndpointRoleEnum in the terms class, or they can be given as a
	 * Jena Resource or an IRI string.
	 */
	default public QlikReplicateEndpoint endpointRole(QlikReplicateKosTerms.EndpointRoleEnum reference) {
		return (QlikReplicateEndpoint)setReference(QlikReplicateKosTerms.endpointRole, reference);
	}

	default public QlikReplicateEndpoint endpointRole(org.apache.jena.rdf.model.Resource reference) {
		return (QlikReplicateEndpoint)setReference(QlikReplicateKosTerms.endpointRole, reference);
	}

	default public QlikReplicateEndpoint endpointRole(String reference) {
		return (QlikReplicateEndpoint)setReference(QlikReplicateKosTerms.endpointRole, reference);
	}

	/**
	 * Each element is set as a role reference, so an endpoint can carry several roles.
	 */
	default public QlikReplicateEndpoint endpointRole(Iterable references) {
		references.forEach(ref -> setReference(QlikReplicateKosTerms.endpointRole, ref));
		return this;
	}

	/**
	 * Only a NullPointerException is swallowed here; other failures from the supplier or from
	 * setReference propagate to the caller.
	 */
	default public QlikReplicateEndpoint endpointRole(Supplier supplier) {
		try {
			setReference(QlikReplicateKosTerms.endpointRole, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
