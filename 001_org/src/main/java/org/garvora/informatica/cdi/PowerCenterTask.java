/*
 * Declares no members; all behaviour comes from Task and the other extended interfaces.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface PowerCenterTask extends KosStatefulResourceGenerator,Task ,Runnable,ApiResource,Connectable,Resource,Asset {

}
