/*
 * Checks the request and release bookkeeping of RouteKreuzung. Crossed requests must end the
 * program with exit code 255 and a deadlock message, so that case runs main in a child JVM. A
 * request for a node held by a lorry not waiting in a cycle must return false until the node is
 * released. The owner entry of a node may only be cleared while the RouteKreuzung monitor can be
 * taken.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RouteKreuzungTest {

    /** Run in its own JVM: lorry 0 holds 3 and waits for 5, then lorry 1, holding 5, requests 3. */
    public static void main (String[] args) {
        RouteKreuzung rk = new RouteKreuzung(2);
        rk.request(3, 0);
        rk.request(5, 1);
        rk.request(5, 0);
        rk.request(3, 1);
    }

    @Test
    void crossedRequestsEndTheProgram () throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Starts the same java binary on the same classpath with this class as main, and merges
        // stderr into stdout so that any stack trace also shows up in the compared output.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                                             "RouteKreuzungTest").redirectErrorStream(true).start();
        // The whole stream is read before waitFor, so the child cannot stall on a full output
        // pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, process.waitFor(), output);
        assertEquals("Nun kam es bis zum Deadlock." + System.lineSeparator(), output);
    }

    @Test
    void waitWithoutCycleIsRefusedUntilRelease () {
        RouteKreuzung rk = new RouteKreuzung(3);
        assertTrue(rk.request(3, 0));
        assertTrue(rk.request(4, 1));
        // Node 4 is held by lorry 1, which waits on nothing, so the request returns false instead
        // of blocking.
        assertFalse(rk.request(4, 0));
        assertFalse(rk.request(3, 2));
        rk.release(3);
        // After node 3 is released, the same request from lorry 2 succeeds.
        assertTrue(rk.request(3, 2));
        assertEquals(2, rk.owner[3]);
    }

    @Test
    void releaseClearsTheOwnerOnlyUnderTheRouteLock () throws Exception {
        RouteKreuzung rk = new RouteKreuzung(1);
        rk.request(3, 0);
        Thread releaser = new Thread(() -> rk.release(3));
        // While this thread holds the rk monitor, a release that synchronizes on rk must stay
        // BLOCKED, so owner[3] is still 0. The loop also stops if the thread ends, so the test
        // fails instead of hanging.
        synchronized (rk) {
            releaser.start();
            while (releaser.getState() != Thread.State.BLOCKED && releaser.isAlive()) Thread.onSpinWait();
            assertEquals(0, rk.owner[3]);
        }
        releaser.join();
        assertEquals(-1, rk.owner[3]);
    }
}
