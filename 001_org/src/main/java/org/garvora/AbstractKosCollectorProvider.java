/*
 * The base of every collector provider. It hands the program its command (createCommand), turns a
 * JSON configuration and JSON credentials into the command's options and parses them into the
 * collector's config (createConfigObject), and makes the spi collector that runs the collector
 * with that config and writes its RDF (createCollector). The spi collector uses the config of the
 * last createConfigObject call made before it on the same provider instance.
 */
package org.garvora;

import com.google.common.io.Closer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.command.AbstractKosCollectorCommand;
import org.garvora.spi.KosCollector;
import org.garvora.spi.KosCollectorProvider;
import org.garvora.spi.KosRdfFormat;
import org.garvora.util.JsonUtil;

import picocli.CommandLine;

@Slf4j
public abstract class AbstractKosCollectorProvider<T extends AbstractKosCollector<C>, C extends KosCollectorConfig> implements KosCollectorProvider {

    /**
     * JSON values (in their string form, lower case) that switch a flag off.
     */
    protected static final Set<String> FALSY = Set.of("false", "0", "no", "off", "");

    private final Class<T> collectorClass;

    private final Function<Model, T> collectorConstructor;

    private final Supplier<? extends AbstractKosCollectorCommand<? extends C, T>> commandConstructor;

    private volatile C lastConfig;

    protected AbstractKosCollectorProvider(Class<T> collectorClass, Function<Model, T> collectorConstructor,
                                           Supplier<? extends AbstractKosCollectorCommand<? extends C, T>> commandConstructor) {
        this.collectorClass = collectorClass;
        this.collectorConstructor = collectorConstructor;
        this.commandConstructor = commandConstructor;
    }

    /**
     * A JSON key of the configuration (config) or of the credentials (credential) and the option
     * name, without dashes, it gives its value to.
     */
    public record KeyMapping(boolean fromCredentials, String sourceKey, String optionName) {

        public static KeyMapping config(String sourceKey, String optionName) {
            return new KeyMapping(false, sourceKey, optionName);
        }

        public static KeyMapping credential(String sourceKey, String optionName) {
            return new KeyMapping(true, sourceKey, optionName);
        }
    }

    /**
     * The mappings every collector shares; subclasses add theirs. When two mappings give the same
     * option, the first one in the stream wins.
     */
    protected Stream<KeyMapping> keyMappings() {
        return Stream.of(
            KeyMapping.credential("user_name", "user"),
            KeyMapping.credential("password", "password"));
    }

    public AbstractKosCollectorCommand<? extends C, T> createCommand() {
        return commandConstructor.get();
    }

    /**
     * Mapped keys give their values to their options; the other configuration keys are option
     * names themselves (credentials count only through a mapping). Options the command does not
     * have are left out. A list or map value becomes the option repeated (a map as key=value), a
     * flag is set unless its value is FALSY, and a value for a file option that names no file is
     * written to a temporary file that the closer deletes.
     */
    public C createConfigObject(String configJson, String credentialsJson, Closer closer) {
        var configValues = parse(configJson);
        var credentialValues = parse(credentialsJson);
        var command = createCommand();
        var commandLine = new CommandLine(command);
        Map<CommandLine.Model.OptionSpec, Object> options = new LinkedHashMap<>();
        BiConsumer<String, Object> put = (name, value) -> {
            var option = commandLine.getCommandSpec().findOption(name);
            if (option != null && value != null) {
                options.putIfAbsent(option, value);
            } else if (option == null) {
                log.debug("{} has no option {}; the value is left out", getName(), name);
            }
        };
        Set<String> mappedKeys = new HashSet<>();
        keyMappings().forEach(mapping -> {
            if (!mapping.fromCredentials()) {
                mappedKeys.add(mapping.sourceKey());
            }
            put.accept(mapping.optionName(), (mapping.fromCredentials() ? credentialValues : configValues).get(mapping.sourceKey()));
        });
        configValues.forEach((key, value) -> {
            if (!mappedKeys.contains(key)) {
                put.accept(key, value);
            }
        });

        List<String> args = new ArrayList<>();
        options.forEach((option, value) -> {
            if (option.arity().max() == 0) {
                if (!FALSY.contains(String.valueOf(value).toLowerCase())) {
                    args.add(option.longestName());
                }
            } else {
                for (Object v : values(value)) {
                    args.add(option.longestName() + "=" + fileIfNeeded(option, String.valueOf(v), closer));
                }
            }
        });
        try {
            commandLine.parseArgs(args.toArray(String[]::new));
        } catch (CommandLine.ParameterException e) {
            throw new CollectorException("Invalid configuration for " + getName() + ": " + e.getMessage(), e);
        }
        C result = command.getConfig();
        lastConfig = result;
        return result;
    }

    /**
     * The returned collector runs this provider's collector, over a new model, with the config of
     * the last createConfigObject call before this one, then writes the model to out.
     */
    public KosCollector createCollector(@NonNull OutputStream out, @NonNull KosRdfFormat format) {
        C config = lastConfig;
        return (databaseLocation, databaseId) -> {
            if (config == null) {
                throw new CollectorException("No configuration for " + getName() + "; call createConfigObject first");
            }
            Model model = ModelFactory.createDefaultModel();
            T collector = collectorClass.cast(collectorConstructor.apply(model));
            collector.configuredConfig = config;
            collector.collect(databaseLocation, databaseId);
            AbstractKosCollectorCommand.write(model, out, format);
        };
    }

    private static Map<String, Object> parse(String json) {
        try {
            return json == null || json.isBlank() ? Map.of() : JsonUtil.parseJsonMap(json);
        } catch (IOException e) {
            throw new CollectorException("Invalid JSON: " + e.getMessage(), e);
        }
    }

    private static Collection<?> values(Object value) {
        if (value instanceof Collection<?> list) {
            return list;
        }
        if (value instanceof Map<?, ?> map) {
            return map.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList();
        }
        return List.of(value);
    }

    private static String fileIfNeeded(CommandLine.Model.OptionSpec option, String value, Closer closer) {
        var type = option.type();
        if ((type == Path.class || type == java.io.File.class) && !Files.exists(Path.of(value))) {
            try {
                Path file = Files.createTempFile("kos-option-", ".tmp");
                closer.register(() -> Files.deleteIfExists(file));
                return Files.writeString(file, value).toString();
            } catch (IOException e) {
                throw new CollectorException("Cannot write the value of " + option.longestName() + " to a file", e);
            }
        }
        return value;
    }
}
