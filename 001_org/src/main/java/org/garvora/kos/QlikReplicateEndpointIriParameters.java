/*
 * Holds the values hashed into a QlikReplicateEndpoint IRI, filled through the Lombok builder or
 * the setters.
 */
package org.garvora.kos;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.Setter;

import org.garvora.mint.IriMintParameters;

/**
 * IRI parameters used by QlikReplicateEndpointMint for a QlikReplicateEndpoint.
 * Type qualifier: qlikReplicateEndpoint.
  */    
@Builder
@Data
public class QlikReplicateEndpointIriParameters implements IriMintParameters {
    		
		/**
		 * QlikReplicateEndpointMint reads these names by reflection in this order, so reordering
		 * them changes every IRI, and a misspelled name is logged and hashed as "".
		 */
		public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "serverName", "endpointName"); 
		
		/**
		 * Hashed as the third value because PARAMETERS lists it, and also used by the mint as the
		 * IRI prefix.
		 */
		public static final String TYPE_QUALIFIER = "qlikReplicateEndpoint";
		
		
		/**
		*
		URL path element modeling the business/logical/ownership context.        **/		
		@Setter private String context;
		
		/**
		*
		URL path element modeling the subcontext.        **/		
		@Setter private String subcontext;
		
		/**
		Replicate server that exposes the endpoint.
		**/		
		@Setter private String serverName;
		
		/**
		QlikReplicate endpoint internal name.
		**/		
		@Setter private String endpointName;
		
        
      
}
