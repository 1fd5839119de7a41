/*
 * Declares fluent setters that record an SQL Server Agent job's properties through the inherited
 * setLiteral and setReference. Every property offers the same overload family: a typed value, a
 * Jena Literal or Resource, a String, an Iterable whose elements are handed over one by one, and a
 * Supplier whose value is read once. Each setter returns this job so that calls chain, e.g.
 * job.enabled(true).version(3).category("x"). The typed overloads cast whatever setLiteral or
 * setReference returns, so they rely on that being this same object; the Iterable and Supplier
 * overloads return this directly.
 */
package org.garvora.sqlserver;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * --
 * A job recorded in the SQL Server Agent.
 * --
 */
public interface SqlServerAgentJob extends KosStatefulResourceGenerator, SqlServerResource, Resource {

	/**
	 * The name of the category of the job or logical grouping whose members may be enabled or disabled.
	 */
	default SqlServerAgentJob category(String literal) {
		// A bare null argument matches the String, Literal, Iterable and Supplier overloads alike
		// and fails to compile, so a null has to arrive through a typed variable that picks one
		// overload.
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.category, literal);
	}

	default SqlServerAgentJob category(Literal literal) {
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.category, literal);
	}

	default SqlServerAgentJob category(Iterable literals) {
		// Each element goes to setLiteral in iteration order with no type check here; an empty
		// Iterable sets nothing, and a null one throws NullPointerException from forEach before
		// anything is set.
		literals.forEach(lit -> setLiteral(SqlServerKosTerms.category, lit));
		return this;
	}

	default SqlServerAgentJob category(Supplier supplier) {
		try {
			// The supplier is called exactly once, and its result, null included, is passed on as
			// is.
			setLiteral(SqlServerKosTerms.category, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		// A NullPointerException is discarded and the job is returned so the chain continues; any
		// other exception or Error from the supplier or from setLiteral reaches the caller.
		return this;
	}

	/**
	 * --
	 * When true, the job is enabled. When false, the job is disabled.
	 * --
	 */
	default SqlServerAgentJob enabled(Boolean literal) {
		// A primitive true autoboxes to Boolean and lands here; a Boolean variable that holds null
		// is passed straight to setLiteral.
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.enabled, literal);
	}

	default SqlServerAgentJob enabled(Literal literal) {
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.enabled, literal);
	}

	default SqlServerAgentJob enabled(Iterable literals) {
		literals.forEach(lit -> setLiteral(SqlServerKosTerms.enabled, lit));
		return this;
	}

	default SqlServerAgentJob enabled(Supplier supplier) {
		try {
			setLiteral(SqlServerKosTerms.enabled, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * Indicates the version number of the job.
	 * --
	 */
	default SqlServerAgentJob version(BigInteger literal) {
		// BigInteger carries values beyond int range; a long or Long argument matches neither
		// BigInteger nor Integer and does not compile without an explicit conversion.
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.version, literal);
	}

	default SqlServerAgentJob version(Integer literal) {
		// An int such as 3 autoboxes to Integer and resolves here, not to the BigInteger overload.
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.version, literal);
	}

	default SqlServerAgentJob version(Literal literal) {
		return (SqlServerAgentJob) setLiteral(SqlServerKosTerms.version, literal);
	}

	default SqlServerAgentJob version(Iterable literals) {
		literals.forEach(lit -> setLiteral(SqlServerKosTerms.version, lit));
		return this;
	}

	default SqlServerAgentJob version(Supplier supplier) {
		try {
			setLiteral(SqlServerKosTerms.version, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The steps of a Job.
	 * --
	 */
	default SqlServerAgentJob containsJobStep(SqlServerJobStep reference) {
		// The typed overload only accepts a SqlServerJobStep, while the Resource and String
		// overloads accept whatever setReference takes, with no check here that it names a job
		// step.
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.containsJobStep, reference);
	}

	default SqlServerAgentJob containsJobStep(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.containsJobStep, reference);
	}

	default SqlServerAgentJob containsJobStep(String reference) {
		// The String is handed to setReference unchanged; nothing is parsed or checked in this
		// method.
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.containsJobStep, reference);
	}

	default SqlServerAgentJob containsJobStep(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.containsJobStep, ref));
		return this;
	}

	/**
	 * Like the literal setters, the reference Supplier overloads swallow only
	 * NullPointerException, so any other exception from the supplier or from setReference reaches
	 * the caller.
	 */
	default SqlServerAgentJob containsJobStep(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.containsJobStep, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		// A null supplier, or a NullPointerException thrown by it or by setReference, is swallowed
		// and this job is still returned.
		return this;
	}

	/**
	 * --
	 * The notification level for delete in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob hasDeleteNotificationLevel(SqlServerKosTerms.NotificationLevelEnum reference) {
		// The five notification-level setters differ only in the SqlServerKosTerms property they
		// pass; the typed overload limits input to NotificationLevelEnum constants, while the
		// Resource and String forms accept any value.
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasDeleteNotificationLevel, reference);
	}

	default SqlServerAgentJob hasDeleteNotificationLevel(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasDeleteNotificationLevel, reference);
	}

	default SqlServerAgentJob hasDeleteNotificationLevel(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasDeleteNotificationLevel, reference);
	}

	default SqlServerAgentJob hasDeleteNotificationLevel(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.hasDeleteNotificationLevel, ref));
		return this;
	}

	default SqlServerAgentJob hasDeleteNotificationLevel(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.hasDeleteNotificationLevel, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The notification level for email in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob hasEmailNotificationLevel(SqlServerKosTerms.NotificationLevelEnum reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEmailNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEmailNotificationLevel(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEmailNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEmailNotificationLevel(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEmailNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEmailNotificationLevel(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.hasEmailNotificationLevel, ref));
		return this;
	}

	default SqlServerAgentJob hasEmailNotificationLevel(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.hasEmailNotificationLevel, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The notification level for event log in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob hasEventLogNotificationLevel(SqlServerKosTerms.NotificationLevelEnum reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEventLogNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEventLogNotificationLevel(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEventLogNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEventLogNotificationLevel(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasEventLogNotificationLevel, reference);
	}

	default SqlServerAgentJob hasEventLogNotificationLevel(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.hasEventLogNotificationLevel, ref));
		return this;
	}

	default SqlServerAgentJob hasEventLogNotificationLevel(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.hasEventLogNotificationLevel, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The notification level for net-send in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob hasNetworkNotificationLevel(SqlServerKosTerms.NotificationLevelEnum reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasNetworkNotificationLevel, reference);
	}

	default SqlServerAgentJob hasNetworkNotificationLevel(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasNetworkNotificationLevel, reference);
	}

	default SqlServerAgentJob hasNetworkNotificationLevel(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasNetworkNotificationLevel, reference);
	}

	default SqlServerAgentJob hasNetworkNotificationLevel(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.hasNetworkNotificationLevel, ref));
		return this;
	}

	default SqlServerAgentJob hasNetworkNotificationLevel(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.hasNetworkNotificationLevel, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The notification level for pager in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob hasPageNotificationLevel(SqlServerKosTerms.NotificationLevelEnum reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasPageNotificationLevel, reference);
	}

	default SqlServerAgentJob hasPageNotificationLevel(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasPageNotificationLevel, reference);
	}

	default SqlServerAgentJob hasPageNotificationLevel(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.hasPageNotificationLevel, reference);
	}

	default SqlServerAgentJob hasPageNotificationLevel(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.hasPageNotificationLevel, ref));
		return this;
	}

	default SqlServerAgentJob hasPageNotificationLevel(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.hasPageNotificationLevel, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * E-mail notification operator in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob sendEmailNotificationTo(SqlServerOperator reference) {
		// Setting an operator here calls setReference only with sendEmailNotificationTo, so it
		// does not set hasEmailNotificationLevel, and the reverse holds too; the level and the
		// recipient are set by separate calls.
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendEmailNotificationTo, reference);
	}

	default SqlServerAgentJob sendEmailNotificationTo(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendEmailNotificationTo, reference);
	}

	default SqlServerAgentJob sendEmailNotificationTo(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendEmailNotificationTo, reference);
	}

	default SqlServerAgentJob sendEmailNotificationTo(Iterable references) {
		// Several operators are each handed to setReference in turn; whether they accumulate or
		// replace one another is decided by setReference, not here.
		references.forEach(ref -> setReference(SqlServerKosTerms.sendEmailNotificationTo, ref));
		return this;
	}

	default SqlServerAgentJob sendEmailNotificationTo(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.sendEmailNotificationTo, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * Net send notification operator in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob sendNetworkNotificationTo(SqlServerOperator reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendNetworkNotificationTo, reference);
	}

	default SqlServerAgentJob sendNetworkNotificationTo(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendNetworkNotificationTo, reference);
	}

	default SqlServerAgentJob sendNetworkNotificationTo(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendNetworkNotificationTo, reference);
	}

	default SqlServerAgentJob sendNetworkNotificationTo(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.sendNetworkNotificationTo, ref));
		return this;
	}

	default SqlServerAgentJob sendNetworkNotificationTo(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.sendNetworkNotificationTo, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * Pager notification operator in the SQL Server Agent.
	 * --
	 */
	default SqlServerAgentJob sendPageNotificationTo(SqlServerOperator reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendPageNotificationTo, reference);
	}

	default SqlServerAgentJob sendPageNotificationTo(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendPageNotificationTo, reference);
	}

	default SqlServerAgentJob sendPageNotificationTo(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.sendPageNotificationTo, reference);
	}

	default SqlServerAgentJob sendPageNotificationTo(Iterable references) {
		references.forEach(ref -> setReference(SqlServerKosTerms.sendPageNotificationTo, ref));
		return this;
	}

	default SqlServerAgentJob sendPageNotificationTo(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.sendPageNotificationTo, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		return this;
	}

	/**
	 * --
	 * The step of a Job with which the Job starts.
	 * --
	 */
	default SqlServerAgentJob startingJobStep(SqlServerJobStep reference) {
		// Nothing here requires the starting step to also be added through containsJobStep; the
		// two properties are set by independent calls.
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.startingJobStep, reference);
	}

	default SqlServerAgentJob startingJobStep(org.apache.jena.rdf.model.Resource reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.startingJobStep, reference);
	}

	default SqlServerAgentJob startingJobStep(String reference) {
		return (SqlServerAgentJob) setReference(SqlServerKosTerms.startingJobStep, reference);
	}

	default SqlServerAgentJob startingJobStep(Iterable references) {
		// Every element of the Iterable is forwarded to setReference in order, even though the
		// property names the single step the job starts with.
		references.forEach(ref -> setReference(SqlServerKosTerms.startingJobStep, ref));
		return this;
	}

	default SqlServerAgentJob startingJobStep(Supplier supplier) {
		try {
			setReference(SqlServerKosTerms.startingJobStep, supplier.get());
		}
		catch (NullPointerException ignored) {

		}
		// This job is returned even when the supplier failed with a null pointer, so a chain
		// ending here gives no sign that no starting step was set.
		return this;
	}

}
