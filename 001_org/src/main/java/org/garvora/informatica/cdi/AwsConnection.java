/*
 * The AwsConnection type, a connection to an AWS service: a marker type of the Informatica Cloud
 * Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface AwsConnection extends KosStatefulResourceGenerator, Connection {
}
