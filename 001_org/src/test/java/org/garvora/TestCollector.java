/*
 * A small collector for the framework tests, registered as catalog-test through the test
 * META-INF/services file: it records one database named by --name, and its config carries a
 * tagged option, a tagged secret, a list, a flag and a file option.
 */
package org.garvora;

import java.nio.file.Path;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.apache.jena.rdf.model.Model;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.command.AbstractKosCollectorCommand;
import org.garvora.mint.MintFactory;
import org.garvora.spi.KosCollectorName;

import picocli.CommandLine;

public class TestCollector extends AbstractKosCollector<TestCollector.Config> {

    /**
     * The option IRI that tags the name field of Config.
     */
    public static final String NAME_OPTION = "https://open-kos.org/schema/collectors/options/test/instances/NameOption";

    public TestCollector(@NonNull Model model) {
        super(model);
    }

    /**
     * Adds one database to the catalog model under the config's IRI base and context, built from
     * null, the fixed string "local" and the name, and titles it with the name. The provider test
     * looks for this title in the output.
     */
    @Override
    protected void collectDetail(Config config, MintFactory mintFactory) {
        addToCatalog(KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase())
            .generateDatabase(config.getContext(), null, "local", config.getName()).title(config.getName()));
    }

    @Override
    protected String getCollectorName() {
        // Returns the fixed collector name "Test".
        return "Test";
    }

    /**
     * The base options (context, catalog name, IRI base) come from KosCollectorConfig through the
     * superclass builder. toBuilder lets a copy be made with some fields changed.
     */
    @SuperBuilder(toBuilder = true)
    @Getter
    @ToString
    public static class Config extends KosCollectorConfig {
        @CollectorConfigurationOptionIri(NAME_OPTION)
        private final String name;
        private final String user;
        /**
         * The password carries both an option IRI and the exclusion marker, so the tests cover a
         * tagged secret that is left out of the configuration properties.
         */
        @ExcludedCollectorConfigurationProperty
        @CollectorConfigurationOptionIri("https://open-kos.org/schema/collectors/options/test/instances/PasswordOption")
        private final String password;
        private final List<String> tags;
        private final boolean deep;
        /**
         * Set from --key-file, or through the provider from the api_key credential, which is
         * written to a file first.
         */
        private final Path keyFile;
    }

    @CommandLine.Command(name = "catalog-test", description = "Collect a test database.")
    public static class Command extends AbstractKosCollectorCommand<Config, TestCollector> {
        @CommandLine.Option(names = "--name", required = true)
        private String name;
        @CommandLine.Option(names = "--user")
        private String user;
        @CommandLine.Option(names = "--password")
        private String password;
        @CommandLine.Option(names = "--tag")
        private List<String> tags;
        @CommandLine.Option(names = "--deep")
        private boolean deep;
        @CommandLine.Option(names = "--key-file")
        private Path keyFile;

        /**
         * Copies the base options from the superclass getters and the fields picocli filled in
         * here into one immutable Config.
         */
        @Override
        public Config getConfig() {
            return Config.builder().context(getContext()).catalogName(getCatalogName()).iriBase(getIriBase())
                .name(name).user(user).password(password).tags(tags).deep(deep).keyFile(keyFile).build();
        }

        @Override
        protected TestCollector makeCollector(@NonNull Model model) {
            return new TestCollector(model);
        }
    }

    @KosCollectorName("catalog-test")
    public static class Provider extends AbstractKosCollectorProvider<TestCollector, Config> {
        /**
         * Hands the framework the collector class, a constructor from Model, and a factory for the
         * command whose options the JSON keys are mapped onto.
         */
        public Provider() {
            super(TestCollector.class, TestCollector::new, Command::new);
        }

        /**
         * Puts two test mappings in front of the inherited ones: config key db goes to the name
         * option, and credential api_key goes to the key-file option.
         */
        @Override
        protected java.util.stream.Stream<KeyMapping> keyMappings() {
            return java.util.stream.Stream.concat(java.util.stream.Stream.of(
                KeyMapping.config("db", "name"),
                KeyMapping.credential("api_key", "key-file")), super.keyMappings());
        }
    }
}
