/*
 * Runs the whole program through RouteTest.main with six lorries. It then checks that each lorry
 * reports arriving at node 0, 6 or 9 and that every owner entry ends as -1. The lorries are
 * collected through the printer hook of Output.of and joined before any check is made.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.Test;

class SimulationTest {

    @Test
    void everyLorryReachesAnEndNodeAndFreesAllNodes () throws Exception {
        int count = 6;
        // Each lorry prints from its own thread, which is how the test finds the threads to wait for.
        Set<Lorry> lorries = ConcurrentHashMap.newKeySet();
        String output = Output.of(() -> {
            RouteTest.main(new String[] { String.valueOf(count) });
            long deadline = System.currentTimeMillis() + 20000;
            while (lorries.size() < count && System.currentTimeMillis() < deadline) Thread.sleep(10);
            for (Lorry lorry : lorries) lorry.join(20000);
        }, thread -> {
            // The instanceof check filters out the test's own thread, so only Lorry threads are
            // collected.
            if (thread instanceof Lorry) lorries.add((Lorry) thread);
        });
        assertEquals(count, lorries.size());
        for (int i = 0; i < count; i++) {
            // (?s) lets .* span line breaks; for i = 2 a line such as "LKW 2 hat Zielknoten 6
            // erreicht" matches.
            assertTrue(output.matches("(?s).*LKW " + i + " hat Zielknoten [069] erreicht.*"), output);
        }
        // The route field is read through reflection to reach the RouteKreuzung of the first
        // collected lorry.
        Field route = Lorry.class.getDeclaredField("route");
        route.setAccessible(true);
        RouteKreuzung rk = (RouteKreuzung) route.get(lorries.iterator().next());
        for (int owner : rk.owner) assertEquals(-1, owner);
    }

    @Test
    void withoutArgumentOnlyTheUsageIsPrinted () throws Exception {
        // With no argument, main prints only the usage line.
        String output = Output.of(() -> RouteTest.main(new String[0]));
        assertEquals("Bitte als Argument die Anzahl der LKW angeben" + System.lineSeparator(), output);
    }
}
