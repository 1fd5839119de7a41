/*
 * Translates DMS instance status strings into AWSDmsKosTerms resources. Each constant pairs a
 * lowercase hyphenated code with its resource, and the static lookup matches a raw status against
 * those codes. Several codes, such as "creating" or "failed", also appear in TaskStatus but map to
 * different resources there, so the right enum must be chosen.
 */
package org.garvora.collectors.aws.dms;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;

@Getter
public enum InstanceStatus {

    AVAILABLE("available", AWSDmsKosTerms.AVAILABLE),
    CREATING("creating", AWSDmsKosTerms.CREATING),
    DELETED("deleted", AWSDmsKosTerms.DELETED),
    DELETING("deleting", AWSDmsKosTerms.DELETING),
    FAILED("failed", AWSDmsKosTerms.FAILED),
    MODIFYING("modifying", AWSDmsKosTerms.MODIFYING),
    UPGRADING("upgrading", AWSDmsKosTerms.UPGRADING),
    REBOOTING("rebooting", AWSDmsKosTerms.REBOOTING),
    RESETTING_MASTER_CREDENTIALS("resetting-master-credentials", AWSDmsKosTerms.RESETTING_MASTER_CREDENTIALS),
    STORAGE_FULL("storage-full", AWSDmsKosTerms.STORAGE_FULL),
    INCOMPATIBLE_CREDENTIALS("incompatible-credentials", AWSDmsKosTerms.INCOMPATIBLE_CREDENTIALS),
    INCOMPATIBLE_NETWORK("incompatible-network", AWSDmsKosTerms.INCOMPATIBLE_NETWORK),
    MAINTENANCE("maintenance", AWSDmsKosTerms.MAINTENANCE);

    InstanceStatus(String instanceStatus, Resource instanceStatusResource) {
        this.instanceStatus = instanceStatus;
        this.instanceStatusResource = instanceStatusResource;
    }

    private final String instanceStatus;
    private final Resource instanceStatusResource;

    /**
     * Returns the resource of the first constant whose code equals the argument exactly; for
     * example, "storage-full" gives the STORAGE_FULL resource. Case differences, unknown codes and
     * null all give null, so callers must handle a missing term.
     */
    public static Resource getInstanceStatusResource(String instanceStatus) {
        return Arrays.stream(InstanceStatus.values())
                .filter(status -> status.getInstanceStatus().equals(instanceStatus))
                .map(InstanceStatus::getInstanceStatusResource)
                .findFirst()
                .orElse(null);
    }

}
