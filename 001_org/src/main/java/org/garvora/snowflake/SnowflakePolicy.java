/*
 * Fluent setters for a Snowflake policy: four literal properties (body, implementationDescription,
 * returnType and signature) and one reference property, appliesToObject. Literal properties go
 * through setLiteral and the reference goes through setReference on the generator base. Every
 * property offers single-value, Iterable and Supplier overloads. The Iterable form makes one call
 * per element, and the Supplier form waits to read the value until the setter runs.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakePolicy extends KosStatefulResourceGenerator, Resource {
	default SnowflakePolicy body(String value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.body, value);
	}

	default SnowflakePolicy body(Literal value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.body, value);
	}

	/**
	 * Returns this instead of a setLiteral result, so chaining still works when values is empty.
	 */
	default SnowflakePolicy body(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.body, v));
		return this;
	}

	/**
	 * Only a NullPointerException from the supplier or from setLiteral is caught, and the call
	 * then returns this; other exceptions reach the caller.
	 */
	default SnowflakePolicy body(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.body, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
	/**
	 * implementationDescription is the only literal here that SnowflakePolicyImpl.validate does
	 * not limit to one value, so several values pass validation.
	 */
	default SnowflakePolicy implementationDescription(String value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.implementationDescription, value);
	}

	default SnowflakePolicy implementationDescription(Literal value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.implementationDescription, value);
	}

	default SnowflakePolicy implementationDescription(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.implementationDescription, v));
		return this;
	}

	default SnowflakePolicy implementationDescription(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.implementationDescription, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
	/**
	 * SnowflakePolicyImpl.validate rejects more than one returnType.
	 */
	default SnowflakePolicy returnType(String value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.returnType, value);
	}

	default SnowflakePolicy returnType(Literal value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.returnType, value);
	}

	default SnowflakePolicy returnType(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.returnType, v));
		return this;
	}

	default SnowflakePolicy returnType(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.returnType, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
	/**
	 * signature is also limited to one value by SnowflakePolicyImpl.validate.
	 */
	default SnowflakePolicy signature(String value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.signature, value);
	}

	default SnowflakePolicy signature(Literal value) {
		return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.signature, value);
	}

	default SnowflakePolicy signature(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.signature, v));
		return this;
	}

	default SnowflakePolicy signature(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.signature, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
	/**
	 * appliesToObject links to another resource rather than storing text. Its overloads take a
	 * SnowflakePolicyTarget, a Jena Resource or a String, and all of them are passed to
	 * setReference.
	 */
	default SnowflakePolicy appliesToObject(SnowflakePolicyTarget value) {
		return (SnowflakePolicy) setReference(SnowflakeKosTerms.appliesToObject, value);
	}
	default SnowflakePolicy appliesToObject(org.apache.jena.rdf.model.Resource value) {
		return (SnowflakePolicy) setReference(SnowflakeKosTerms.appliesToObject, value);
	}
	default SnowflakePolicy appliesToObject(String value) {
		return (SnowflakePolicy) setReference(SnowflakeKosTerms.appliesToObject, value);
	}
	/**
	 * Makes one setReference call per element; an empty Iterable adds nothing.
	 */
	default SnowflakePolicy appliesToObject(Iterable values) {
		values.forEach(v -> setReference(SnowflakeKosTerms.appliesToObject, v));
		return this;
	}
	/**
	 * As in the literal Supplier overloads, this one catches only NullPointerException; any other
	 * exception from the supplier or from setReference reaches the caller.
	 */
	default SnowflakePolicy appliesToObject(Supplier value) {
		try {
			setReference(SnowflakeKosTerms.appliesToObject, value.get());
		} catch (NullPointerException e) {
			// value not available; leave unset
		}
		return this;
	}
}
