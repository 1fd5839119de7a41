/*
 * Carries the values named for a QlikReplicateServer IRI: context, subcontext and serverName, set
 * through the Lombok builder or the setters.
 */
package org.garvora.kos;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.Setter;

import org.garvora.mint.IriMintParameters;

/**
 * IRI parameters for a QlikReplicateServer.
 * Type qualifier: qlikReplicateServer.
  */    
@Builder
@Data
public class QlikReplicateServerIriParameters implements IriMintParameters {
    		
		/**
		 * Same order as the endpoint list but ending at serverName; the static TYPE_QUALIFIER is
		 * named third alongside the instance fields.
		 */
		public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "serverName"); 
		
		public static final String TYPE_QUALIFIER = "qlikReplicateServer";
		
		
		/**
		*
		URL path element modeling the business/logical/ownership context.        **/		
		@Setter private String context;
		
		/**
		*
		URL path element modeling the subcontext.        **/		
		@Setter private String subcontext;
		
		/* Given-name of Replicate server.
		**/		
		@Setter private String serverName;
		
        
      
}
