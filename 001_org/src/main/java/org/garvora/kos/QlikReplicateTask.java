/*
 * Fluent setters for a QlikReplicateTask resource, written as default methods that delegate to
 * setLiteral and setReference from the parent interfaces. Nine literal properties each take a
 * String, a Jena Literal, an Iterable or a Supplier. Three link properties each take a typed
 * wrapper, a Jena Resource, a String, an Iterable or a Supplier. Every overload returns the same
 * object, so calls chain in any order, and the interface keeps no state of its own.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/** Wrapper for KOS Resource Class QlikReplicateTask */
public interface QlikReplicateTask extends KosStatefulResourceGenerator, Resource {

  /**
   * The result of setLiteral is cast back to QlikReplicateTask so the chain keeps this type's
   * setters.
   */
  default QlikReplicateTask assignedTag(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.assignedTag, value);
  }

  /**
   * Takes a prebuilt Jena Literal, so a caller can supply its own datatype or language tag instead
   * of a plain string.
   */
  default QlikReplicateTask assignedTag(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.assignedTag, value);
  }

  /**
   * Calls setLiteral once per element in iteration order and discards those results; an empty
   * Iterable adds nothing, while a null one throws NullPointerException from forEach.
   */
  default QlikReplicateTask assignedTag(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.assignedTag, each));
    return this;
  }

  /**
   * The value is computed only now, by one call to supplier.get().
   */
  default QlikReplicateTask assignedTag(final Supplier supplier) {
    try {
      // Only a NullPointerException from the supplier or from setLiteral is swallowed, such as the
      // one a null supplier raises; any other exception or error reaches the caller.
      setLiteral(QlikReplicateKosTerms.assignedTag, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Same four input forms as assignedTag, differing only in the property term.
   */
  default QlikReplicateTask serverName(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.serverName, value);
  }

  default QlikReplicateTask serverName(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.serverName, value);
  }

  default QlikReplicateTask serverName(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.serverName, each));
    return this;
  }

  /**
   * A supplier that fails with NullPointerException leaves serverName unset without a signal;
   * other failures reach the caller.
   */
  default QlikReplicateTask serverName(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.serverName, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Stored as a literal name only; setting it does not create or change a hasSourceEndpoint link,
   * and the link does not set it.
   */
  default QlikReplicateTask sourceEndpointName(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.sourceEndpointName, value);
  }

  default QlikReplicateTask sourceEndpointName(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.sourceEndpointName, value);
  }

  default QlikReplicateTask sourceEndpointName(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.sourceEndpointName, each));
    return this;
  }

  default QlikReplicateTask sourceEndpointName(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.sourceEndpointName, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  default QlikReplicateTask stopReason(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.stopReason, value);
  }

  default QlikReplicateTask stopReason(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.stopReason, value);
  }

  /**
   * As with the other Iterable forms, a List of two reasons results in two setLiteral calls on the
   * stopReason term.
   */
  default QlikReplicateTask stopReason(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.stopReason, each));
    return this;
  }

  default QlikReplicateTask stopReason(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.stopReason, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Like sourceEndpointName, this literal is kept apart from the hasTargetEndpoint link.
   */
  default QlikReplicateTask targetEndpointName(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.targetEndpointName, value);
  }

  default QlikReplicateTask targetEndpointName(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.targetEndpointName, value);
  }

  default QlikReplicateTask targetEndpointName(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.targetEndpointName, each));
    return this;
  }

  default QlikReplicateTask targetEndpointName(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.targetEndpointName, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  default QlikReplicateTask taskMessage(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskMessage, value);
  }

  default QlikReplicateTask taskMessage(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskMessage, value);
  }

  default QlikReplicateTask taskMessage(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.taskMessage, each));
    return this;
  }

  /**
   * Only a NullPointerException raised while building the message is swallowed; others propagate.
   */
  default QlikReplicateTask taskMessage(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.taskMessage, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * taskName, taskState and taskUuid follow the same four-overload pattern, each bound to its own
   * term.
   */
  default QlikReplicateTask taskName(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskName, value);
  }

  default QlikReplicateTask taskName(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskName, value);
  }

  default QlikReplicateTask taskName(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.taskName, each));
    return this;
  }

  default QlikReplicateTask taskName(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.taskName, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  default QlikReplicateTask taskState(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskState, value);
  }

  default QlikReplicateTask taskState(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskState, value);
  }

  default QlikReplicateTask taskState(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.taskState, each));
    return this;
  }

  default QlikReplicateTask taskState(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.taskState, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  default QlikReplicateTask taskUuid(final String value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskUuid, value);
  }

  default QlikReplicateTask taskUuid(final Literal value) {
    return (QlikReplicateTask) setLiteral(QlikReplicateKosTerms.taskUuid, value);
  }

  default QlikReplicateTask taskUuid(final Iterable value) {
    value.forEach(each -> setLiteral(QlikReplicateKosTerms.taskUuid, each));
    return this;
  }

  /**
   * Like the other literal Supplier forms, it returns this even when supplier.get() throws a
   * NullPointerException; other failures reach the caller.
   */
  default QlikReplicateTask taskUuid(final Supplier supplier) {
    try {
      setLiteral(QlikReplicateKosTerms.taskUuid, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Passes the endpoint wrapper to setReference and casts the result back to this type.
   */
  default QlikReplicateTask hasSourceEndpoint(final QlikReplicateEndpoint value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasSourceEndpoint, value);
  }

  /**
   * Accepts any Jena Resource, so a node not wrapped as QlikReplicateEndpoint can still be linked.
   */
  default QlikReplicateTask hasSourceEndpoint(final org.apache.jena.rdf.model.Resource value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasSourceEndpoint, value);
  }

  /**
   * The string goes to setReference unchanged; turning it into a node is left to that method.
   */
  default QlikReplicateTask hasSourceEndpoint(final String value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasSourceEndpoint, value);
  }

  /**
   * Each element becomes one setReference call in iteration order; an empty Iterable adds no link.
   */
  default QlikReplicateTask hasSourceEndpoint(final Iterable value) {
    value.forEach(each -> setReference(QlikReplicateKosTerms.hasSourceEndpoint, each));
    return this;
  }

  /**
   * As in the literal Supplier forms, only NullPointerException is caught here, so any other
   * exception from the supplier or setReference reaches the caller.
   */
  default QlikReplicateTask hasSourceEndpoint(final Supplier supplier) {
    try {
      // A null supplier raises NullPointerException on get, which skips the link and lets the
      // chain continue.
      setReference(QlikReplicateKosTerms.hasSourceEndpoint, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Repeats the hasSourceEndpoint forms and catch rules on the target-endpoint term.
   */
  default QlikReplicateTask hasTargetEndpoint(final QlikReplicateEndpoint value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasTargetEndpoint, value);
  }

  default QlikReplicateTask hasTargetEndpoint(final org.apache.jena.rdf.model.Resource value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasTargetEndpoint, value);
  }

  default QlikReplicateTask hasTargetEndpoint(final String value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.hasTargetEndpoint, value);
  }

  default QlikReplicateTask hasTargetEndpoint(final Iterable value) {
    value.forEach(each -> setReference(QlikReplicateKosTerms.hasTargetEndpoint, each));
    return this;
  }

  /**
   * As with the source endpoint, a supplier failing with anything other than NullPointerException
   * propagates.
   */
  default QlikReplicateTask hasTargetEndpoint(final Supplier supplier) {
    try {
      setReference(QlikReplicateKosTerms.hasTargetEndpoint, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }

  /**
   * Links the task to a QlikReplicateServer; the Jena Resource, String, Iterable and Supplier
   * forms below follow the endpoint pattern.
   */
  default QlikReplicateTask runsOn(final QlikReplicateServer value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.runsOn, value);
  }

  default QlikReplicateTask runsOn(final org.apache.jena.rdf.model.Resource value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.runsOn, value);
  }

  default QlikReplicateTask runsOn(final String value) {
    return (QlikReplicateTask) setReference(QlikReplicateKosTerms.runsOn, value);
  }

  default QlikReplicateTask runsOn(final Iterable value) {
    value.forEach(each -> setReference(QlikReplicateKosTerms.runsOn, each));
    return this;
  }

  /**
   * Only NullPointerException is swallowed; other supplier failures reach the caller.
   */
  default QlikReplicateTask runsOn(final Supplier supplier) {
    try {
      setReference(QlikReplicateKosTerms.runsOn, supplier.get());
    } catch (final NullPointerException ignored) {
    }
    return this;
  }
}
