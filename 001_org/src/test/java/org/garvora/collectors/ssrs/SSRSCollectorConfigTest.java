/*
 * The folder filter of the SSRS config: included patterns (all when none), excluded ones winning.
 */
package org.garvora.collectors.ssrs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SSRSCollectorConfigTest {

    @Test
    void aFolderIsHarvestedWhenIncludedAndNotExcluded() {
        // With no patterns set, every folder is harvested.
        assertTrue(SSRSCollectorConfig.builder().build().shouldHarvestFolder("/Any"));
        SSRSCollectorConfig config = SSRSCollectorConfig.builder()
                .includedFolders(List.of("/Sales(/.*)?")).excludedFolders(List.of("/Sales/Drafts")).build();
        // The include pattern has to match the whole path: it covers /Sales and its subfolders but
        // not /Finance.
        assertTrue(config.shouldHarvestFolder("/Sales"));
        assertTrue(config.shouldHarvestFolder("/Sales/Europe"));
        assertFalse(config.shouldHarvestFolder("/Finance"));
        // /Sales/Drafts matches the include pattern too, but the exclusion wins.
        assertFalse(config.shouldHarvestFolder("/Sales/Drafts"));
    }
}
