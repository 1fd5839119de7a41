/*
 * The program's main class: a picocli top command whose subcommands are the commands of the
 * collector providers found with ServiceLoader, loose or in bundles (a loose provider wins over a
 * bundled one of the same name, as in KosCollectorFactory). Without a subcommand it prints its
 * usage.
 */
package org.garvora.command;

import java.util.ServiceLoader;
import java.util.TreeMap;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorBundle;
import org.garvora.spi.KosCollectorProvider;

import picocli.CommandLine;

@CommandLine.Command(
    name = "kos-collectors",
    mixinStandardHelpOptions = true,
    scope = CommandLine.ScopeType.INHERIT,
    version = "kos-collectors 1.0.0-SNAPSHOT",
    description = "Harvests the metadata of a data system and writes it as RDF. Run a subcommand with --help for its options."
)
public class KosCollectorsCommand implements Runnable {

    @CommandLine.Spec
    private CommandLine.Model.CommandSpec spec;

    public static void main(String[] args) {
        System.exit(commandLine().execute(args));
    }

    public static CommandLine commandLine() {
        var providers = new TreeMap<String, KosCollectorProvider>();
        for (var bundle : ServiceLoader.load(KosCollectorBundle.class)) {
            bundle.providers().forEach(provider -> providers.put(KosCollectorProvider.getCollectorName(provider.type()), provider.get()));
        }
        for (var provider : ServiceLoader.load(KosCollectorProvider.class)) {
            providers.put(provider.getName(), provider);
        }
        var commandLine = new CommandLine(new KosCollectorsCommand());
        providers.forEach((name, provider) -> {
            if (provider instanceof AbstractKosCollectorProvider<?, ?> commandProvider) {
                commandLine.addSubcommand(name, commandProvider.createCommand());
            }
        });
        return commandLine;
    }

    /**
     * Runs when no subcommand is given.
     */
    @Override
    public void run() {
        throw new CommandLine.ParameterException(spec.commandLine(), "Missing required subcommand");
    }
}
