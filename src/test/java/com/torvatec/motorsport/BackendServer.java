package com.torvatec.motorsport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Runs the back-end stand-in (stubs/server/server.py, the app's *.example hosts on 127.0.0.1
 * ports 80 and 443) as a child process, at most once per JVM; it stops with the JVM. The JVM
 * reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=stubs/server/truststore.p12.
 */
public final class BackendServer {

    private static Process process;

    private BackendServer() {
    }

    /** Starts the server unless it runs already, and waits until both ports answer. */
    public static synchronized void start() {
        if (process != null && process.isAlive()) {
            return;
        }
        try {
            File log = new File("target", "backend-server.log");
            log.getParentFile().mkdirs();
            process = new ProcessBuilder("python3", "stubs/server/server.py")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                    .start();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start stubs/server/server.py", e);
        }
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));

        long deadline = System.currentTimeMillis() + 20000;
        while (!answers(80) || !answers(443)) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("stubs/server/server.py does not answer on ports 80 and 443");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Stops the server that start() started, if any. */
    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
