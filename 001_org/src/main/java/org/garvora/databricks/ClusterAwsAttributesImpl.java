/*
 * A concrete generator for Databricks cluster AWS attributes. Its constructors pass
 * DatabricksKosTerms.ClusterAwsAttributes as the type to the shared base over a Model or a
 * TripleSink, and validate checks each literal property's datatype.
 */
package org.garvora.databricks;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ClusterAwsAttributesImpl extends KosStatefulResourceGenerator.Impl implements ClusterAwsAttributes {

    public ClusterAwsAttributesImpl(Model model, String iri) {
        super(model, iri, DatabricksKosTerms.ClusterAwsAttributes);
    }

    public ClusterAwsAttributesImpl(TripleSink sink, String iri) {
        super(sink, iri, DatabricksKosTerms.ClusterAwsAttributes);
    }

    @Override
    public ClusterAwsAttributes validate() throws KosValidationException {
        // Every check runs, even after one fails, so errors describes each failing property in
        // this order.
        boolean valid = true;

        // collects error messages of failed checks
        List<String> errors = new ArrayList<>();

        // check datatype properties, only advance stepwise if previous steps were valid
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/availability", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        // Example: if ebsVolumeCount fails, the checks for ebsVolumeIops through zoneId still run,
        // and validate throws with all the errors gathered.
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/ebsVolumeCount", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/ebsVolumeIops", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/ebsVolumeSize", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/ebsVolumeThroughput", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/ebsVolumeType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/firstOnDemand", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/spotBidPricePercent", "http://www.w3.org/2001/XMLSchema#int", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-databricks/zoneId", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;

        // Thrown only when a check failed; otherwise this is returned for chaining.
        if(!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
