/*
 * Mints BigQuery project IRIs: the base, the escaped type qualifier, a dot and the MD5 hex of the
 * PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class BigqueryProjectMint implements Mint<BigqueryProjectIriParameters> {

    @Override
    public String coinIri(String iriBase, BigqueryProjectIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, BigqueryProjectIriParameters.TYPE_QUALIFIER,
            p.getProjectName());
    }
}
