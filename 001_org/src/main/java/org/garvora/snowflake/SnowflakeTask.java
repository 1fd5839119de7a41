/*
 * Defines a fluent builder for task resources. Each property has overloads that take a typed
 * value, a prebuilt Jena Literal or Resource, an Iterable, or a Supplier. Every overload passes
 * the value to setLiteral or setReference with that property's term from SnowflakeKosTerms. Plain
 * values such as text, flags and dates go through setLiteral, while links to other tasks, agents
 * and enum values go through setReference. Every overload returns the task, so calls can be
 * chained in any order.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Agent;
import org.garvora.kos.Resource;

/**
 * The default methods call setLiteral and setReference, which are not declared here, so one of the
 * extended types or the implementing class must supply them.
 */
public interface SnowflakeTask extends KosStatefulResourceGenerator, DatabaseObject, Resource {
    default SnowflakeTask allowOverlappingExecution(Boolean literal) {
        // The result of setLiteral is cast to SnowflakeTask, so it must return an object
        // implementing this interface or the call fails with a ClassCastException.
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.allowOverlappingExecution, literal);
    }

    /**
     * A prebuilt Literal lets the caller pick the datatype; SnowflakeTaskImpl.validate later
     * passes this property to checkDatatype with the XML Schema boolean type.
     */
    default SnowflakeTask allowOverlappingExecution(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.allowOverlappingExecution, literal);
    }

    /**
     * Calls setLiteral once per element, in iteration order, and returns this directly, so no cast
     * is needed; an empty Iterable stores nothing, and a null one throws NullPointerException from
     * forEach.
     */
    default SnowflakeTask allowOverlappingExecution(Iterable literals) {
        // The Iterable is raw, so each element is typed as Object and the setLiteral overload is
        // chosen for Object, not for the element's runtime class.
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.allowOverlappingExecution, lit));
        return this;
    }

    /**
     * The supplier is called once, right away, not stored for later.
     */
    default SnowflakeTask allowOverlappingExecution(Supplier supplier) {
        try {
            // A NullPointerException, whether thrown by the supplier or by setLiteral, is caught
            // and dropped, and the method still returns this so the chain continues; any other
            // Throwable reaches the caller.
            setLiteral(SnowflakeKosTerms.allowOverlappingExecution, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Takes plain text; validate pairs errorIntegration with the XML Schema string type.
     */
    default SnowflakeTask errorIntegration(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.errorIntegration, literal);
    }

    default SnowflakeTask errorIntegration(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.errorIntegration, literal);
    }

    /**
     * Each element becomes its own setLiteral call, so several values can be given for the one
     * term.
     */
    default SnowflakeTask errorIntegration(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.errorIntegration, lit));
        return this;
    }

    /**
     * A NullPointerException from the supplier or setLiteral is swallowed and any other exception
     * reaches the caller, as in the other literal Supplier overloads.
     */
    default SnowflakeTask errorIntegration(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.errorIntegration, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Takes Jena's XSDDateTime value; validate expects the XML Schema dateTime type for this
     * property.
     */
    default SnowflakeTask lastCommittedOn(XSDDateTime literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastCommittedOn, literal);
    }

    default SnowflakeTask lastCommittedOn(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastCommittedOn, literal);
    }

    default SnowflakeTask lastCommittedOn(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.lastCommittedOn, lit));
        return this;
    }

    default SnowflakeTask lastCommittedOn(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.lastCommittedOn, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Uses the same dateTime typing as lastCommittedOn, and validate checks it the same way.
     */
    default SnowflakeTask lastSuspendedOn(XSDDateTime literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastSuspendedOn, literal);
    }

    default SnowflakeTask lastSuspendedOn(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastSuspendedOn, literal);
    }

    default SnowflakeTask lastSuspendedOn(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.lastSuspendedOn, lit));
        return this;
    }

    default SnowflakeTask lastSuspendedOn(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.lastSuspendedOn, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Free text; validate checks it against the XML Schema string type.
     */
    default SnowflakeTask lastSuspendedReason(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastSuspendedReason, literal);
    }

    default SnowflakeTask lastSuspendedReason(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.lastSuspendedReason, literal);
    }

    default SnowflakeTask lastSuspendedReason(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.lastSuspendedReason, lit));
        return this;
    }

    default SnowflakeTask lastSuspendedReason(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.lastSuspendedReason, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The role type is stored as a string literal, not as a reference to an Agent.
     */
    default SnowflakeTask ownerRoleType(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.ownerRoleType, literal);
    }

    default SnowflakeTask ownerRoleType(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.ownerRoleType, literal);
    }

    default SnowflakeTask ownerRoleType(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.ownerRoleType, lit));
        return this;
    }

    default SnowflakeTask ownerRoleType(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.ownerRoleType, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * String counterpart of errorIntegration, stored under its own term.
     */
    default SnowflakeTask successIntegration(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.successIntegration, literal);
    }

    default SnowflakeTask successIntegration(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.successIntegration, literal);
    }

    default SnowflakeTask successIntegration(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.successIntegration, lit));
        return this;
    }

    default SnowflakeTask successIntegration(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.successIntegration, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The interval is kept as a plain string, not as a duration type, and validate checks it as a
     * string.
     */
    default SnowflakeTask targetCompletionInterval(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.targetCompletionInterval, literal);
    }

    default SnowflakeTask targetCompletionInterval(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.targetCompletionInterval, literal);
    }

    default SnowflakeTask targetCompletionInterval(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.targetCompletionInterval, lit));
        return this;
    }

    default SnowflakeTask targetCompletionInterval(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.targetCompletionInterval, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The condition text is stored as given; nothing here parses or checks its content.
     */
    default SnowflakeTask taskCondition(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskCondition, literal);
    }

    default SnowflakeTask taskCondition(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskCondition, literal);
    }

    default SnowflakeTask taskCondition(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskCondition, lit));
        return this;
    }

    default SnowflakeTask taskCondition(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskCondition, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Configuration is stored as a single string literal; validate checks only its datatype.
     */
    default SnowflakeTask taskConfig(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskConfig, literal);
    }

    default SnowflakeTask taskConfig(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskConfig, literal);
    }

    default SnowflakeTask taskConfig(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskConfig, lit));
        return this;
    }

    default SnowflakeTask taskConfig(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskConfig, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Typed like the other date-time properties; validate expects dateTime here too.
     */
    default SnowflakeTask taskCreatedOn(XSDDateTime literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskCreatedOn, literal);
    }

    default SnowflakeTask taskCreatedOn(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskCreatedOn, literal);
    }

    default SnowflakeTask taskCreatedOn(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskCreatedOn, lit));
        return this;
    }

    default SnowflakeTask taskCreatedOn(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskCreatedOn, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The definition text is stored verbatim as a string literal.
     */
    default SnowflakeTask taskDefinition(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskDefinition, literal);
    }

    default SnowflakeTask taskDefinition(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskDefinition, literal);
    }

    default SnowflakeTask taskDefinition(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskDefinition, lit));
        return this;
    }

    default SnowflakeTask taskDefinition(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskDefinition, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The schedule is a string literal; nothing here interprets its format.
     */
    default SnowflakeTask taskSchedule(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskSchedule, literal);
    }

    default SnowflakeTask taskSchedule(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskSchedule, literal);
    }

    default SnowflakeTask taskSchedule(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskSchedule, lit));
        return this;
    }

    default SnowflakeTask taskSchedule(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskSchedule, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * The warehouse is named by a string literal, not linked as a resource.
     */
    default SnowflakeTask taskWarehouse(String literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskWarehouse, literal);
    }

    default SnowflakeTask taskWarehouse(Literal literal) {
        return (SnowflakeTask) setLiteral(SnowflakeKosTerms.taskWarehouse, literal);
    }

    default SnowflakeTask taskWarehouse(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.taskWarehouse, lit));
        return this;
    }

    default SnowflakeTask taskWarehouse(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.taskWarehouse, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Links to another task through setReference, so the value becomes a resource link, not a
     * literal.
     */
    default SnowflakeTask dependsOnTask(SnowflakeTask reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.dependsOnTask, reference);
    }

    /**
     * This overload uses the fully qualified Jena type because the simple name Resource already
     * refers to the imported org.garvora.kos.Resource.
     */
    default SnowflakeTask dependsOnTask(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.dependsOnTask, reference);
    }

    /**
     * A String overload for the same term, handed straight to setReference.
     */
    default SnowflakeTask dependsOnTask(String reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.dependsOnTask, reference);
    }

    /**
     * Each element adds its own dependsOnTask reference, so one task can depend on several others.
     */
    default SnowflakeTask dependsOnTask(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.dependsOnTask, ref));
        return this;
    }

    /**
     * Only NullPointerException is caught here, as in the literal Supplier overloads; any other
     * exception from the supplier or setReference reaches the caller.
     */
    default SnowflakeTask dependsOnTask(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.dependsOnTask, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Takes an Agent, the same type that taskOwner takes.
     */
    default SnowflakeTask executeAsUser(Agent reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.executeAsUser, reference);
    }

    default SnowflakeTask executeAsUser(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.executeAsUser, reference);
    }

    default SnowflakeTask executeAsUser(String reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.executeAsUser, reference);
    }

    default SnowflakeTask executeAsUser(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.executeAsUser, ref));
        return this;
    }

    /**
     * As with dependsOnTask, only a NullPointerException is swallowed.
     */
    default SnowflakeTask executeAsUser(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.executeAsUser, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Takes a constant from SnowflakeKosTerms.SchedulingModeEnum and stores it as a reference.
     */
    default SnowflakeTask schedulingMode(SnowflakeKosTerms.SchedulingModeEnum reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.schedulingMode, reference);
    }

    default SnowflakeTask schedulingMode(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.schedulingMode, reference);
    }

    default SnowflakeTask schedulingMode(String reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.schedulingMode, reference);
    }

    /**
     * Each element is set under schedulingMode; nothing here limits the term to one value.
     */
    default SnowflakeTask schedulingMode(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.schedulingMode, ref));
        return this;
    }

    default SnowflakeTask schedulingMode(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.schedulingMode, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Owner reference, with the same overload set as executeAsUser.
     */
    default SnowflakeTask taskOwner(Agent reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskOwner, reference);
    }

    default SnowflakeTask taskOwner(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskOwner, reference);
    }

    default SnowflakeTask taskOwner(String reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskOwner, reference);
    }

    default SnowflakeTask taskOwner(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.taskOwner, ref));
        return this;
    }

    default SnowflakeTask taskOwner(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.taskOwner, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }


    /**
     * Takes a constant from SnowflakeKosTerms.TaskStateEnum; the Resource and String overloads
     * accept any value.
     */
    default SnowflakeTask taskState(SnowflakeKosTerms.TaskStateEnum reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskState, reference);
    }

    default SnowflakeTask taskState(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskState, reference);
    }

    default SnowflakeTask taskState(String reference) {
        return (SnowflakeTask) setReference(SnowflakeKosTerms.taskState, reference);
    }

    default SnowflakeTask taskState(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.taskState, ref));
        return this;
    }

    /**
     * Last reference setter; like the others, it swallows only NullPointerException.
     */
    default SnowflakeTask taskState(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.taskState, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
