/*
 * One message of a collector run: its level, its type, the text, an optional action to
 * recommend, the exception behind it and the class that reported it.
 */
package org.garvora.events;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageLevelEnum;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;

@Builder
@Getter
@ToString
public class KosCollectorEvent {
    private final CollectorExecutionMessageLevelEnum level;
    private final CollectorExecutionMessageTypeEnum type;
    private final String message;
    private final String recommendedAction;
    private final Throwable throwable;
    private final Class<?> source;
}
