/*
 * Runs the stubs jar as a separate Java process with the built plug-in jar and a fresh temporary
 * folder, writes commands to its input and compares the lines it prints. start checks the four
 * startup lines, proxy first, and returns the rest; tests compare whole lists or fixed index
 * ranges of it, so one extra or reordered line fails them. Both jars must be built and the working
 * directory must be the project root, as the paths are relative.
 */
package ml.jadss.jadproxyjoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the README's start command, on the stand-in hosts, as both sides run the packaged jar.
class JadProxyJoinIT {
    private static final String REQUEST_SENT = "proxy> JadProxyJoin >> Sent a verification request to the server.";

    @TempDir
    Path folder;

    // Types the lines into the start and returns what it prints after both sides started.
    private List<String> start(String... lines) throws Exception {
        // Standard error is discarded, so stack traces from failing handlers never enter the
        // compared output.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", "stubs/target/stubs.jar", "target/JadProxyJoin.jar", folder.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the stream ends the run, since the runner reads until end of input; the last
        // line needs no trailing newline.
        try(OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // Reading everything before waitFor keeps the child from stalling on a full pipe.
        List<String> output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        assertEquals(0, process.waitFor());
        assertEquals(List.of(
                "proxy> JadProxyJoin >> Initiating JadProxyJoin v1.0",
                "proxy> JadProxyJoin >> JadProxyJoin has been Enabled.",
                "server> JadProxyJoin >> Initiating JadProxyJoin v1.0",
                "server> JadProxyJoin >> JadProxyJoin has been Enabled."), output.subList(0, 4));
        return output.subList(4, output.size());
    }

    @Test
    void bothSidesStartAndWriteTheirConfig() throws Exception {
        assertEquals(List.of(), start());
        assertTrue(Files.exists(folder.resolve("proxy/plugins/JadProxyJoin/config.yml")));
        assertTrue(Files.exists(folder.resolve("server/plugins/JadProxyJoin/config.yml")));
    }

    @Test
    void playerWhoConnectsThroughTheProxyIsVerified() throws Exception {
        // The server's join line comes before the request because the runner fires the server's
        // join before the proxy's connect event.
        assertEquals(List.of(
                "server> JadProxyJoin >> Alice joined through the proxy.",
                REQUEST_SENT,
                "to Alice> JadProxyJoin >> Your connection has been verified.",
                "proxy> JadProxyJoin >> Alice has been verified by the server."), start("connect Alice", "tick 5"));
    }

    @Test
    void proxyBlocksChatAndCommandsUntilVerified() throws Exception {
        // Indices 0 and 1 are Alice's join and the request, and 4 and 5 are the verification on
        // tick 1.
        List<String> output = start("connect Alice", "chat Alice hi", "chat Alice /op Alice", "tick 1", "chat Alice hi", "chat Alice /op Alice");
        assertEquals(List.of("chat Alice> cancelled by proxy", "chat Alice> cancelled by proxy"), output.subList(2, 4));
        assertEquals(List.of("chat Alice> sent", "chat Alice> sent"), output.subList(6, 8));
    }

    @Test
    void playerWhoJoinsDirectlyIsKickedAfterTheDelay() throws Exception {
        // The chat falls after 99 ticks and the kick after the 100th, so the delay is exactly 100
        // ticks.
        assertEquals(List.of(
                "chat Mallory> cancelled by server",
                "kicked Mallory> Please join through the proxy.",
                "server> JadProxyJoin >> Mallory joined directly and was kicked."), start("join Mallory", "tick 99", "chat Mallory hi", "tick 1"));
    }

    @Test
    void serverBlocksCommandsAndTabCompletionUntilVerified() throws Exception {
        List<String> output = start("join Mallory", "chat Mallory /op Mallory", "tab Mallory", "connect Alice", "tick 1", "chat Alice /op Alice", "tab Alice");
        assertEquals(List.of("chat Mallory> cancelled by server", "tab Mallory> cancelled"), output.subList(0, 2));
        assertEquals(List.of("chat Alice> sent", "tab Alice> allowed"), output.subList(6, 8));
    }

    @Test
    void proxyWithAnotherKeyVerifiesNobody() throws Exception {
        Path config = Files.createDirectories(folder.resolve("proxy/plugins/JadProxyJoin")).resolve("config.yml");
        // This relies on the shipped config holding that exact text, since replace otherwise
        // changes nothing, and on the plug-in keeping a config it finds at start.
        Files.writeString(config, Files.readString(Path.of("src/main/resources/config.yml")).replace("ChangeMe16Chars!", "AnotherKey16Char"));
        assertEquals(List.of(REQUEST_SENT, "kicked Alice> Please join through the proxy.",
                "server> JadProxyJoin >> Alice joined directly and was kicked."), start("connect Alice", "tick 100"));
    }

    @Test
    void verifiedPacketArrivingThroughEachPlayerCountsOnce() throws Exception {
        // With both players online, a server message reaches the proxy once through each of them;
        // only Bob's two lines follow index 6, so Alice isn't verified twice.
        List<String> output = start("connect Alice", "tick 1", "connect Bob", "tick 1");
        assertEquals(List.of("to Bob> JadProxyJoin >> Your connection has been verified.",
                "proxy> JadProxyJoin >> Bob has been verified by the server."), output.subList(6, output.size()));
    }
}
