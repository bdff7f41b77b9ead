import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.Test;

class SimulationTest {

    @Test
    void everyLorryReachesAnEndNodeAndFreesAllNodes () throws Exception {
        int count = 6;
        // Each lorry prints from its own thread, which is how the test finds the threads to wait for.
        Set<Lorry> lorries = ConcurrentHashMap.newKeySet();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8) {
            @Override
            public void println (String line) {
                if (Thread.currentThread() instanceof Lorry) lorries.add((Lorry) Thread.currentThread());
                super.println(line);
            }
        });
        try {
            RouteTest.main(new String[] { String.valueOf(count) });
            long deadline = System.currentTimeMillis() + 20000;
            while (lorries.size() < count && System.currentTimeMillis() < deadline) Thread.sleep(10);
            for (Lorry lorry : lorries) lorry.join(20000);
        }
        finally {
            System.setOut(old);
        }
        assertEquals(count, lorries.size());
        String output = buffer.toString(StandardCharsets.UTF_8);
        for (int i = 0; i < count; i++) {
            assertTrue(output.matches("(?s).*LKW " + i + " hat Zielknoten [069] erreicht.*"), output);
        }
        Field route = Lorry.class.getDeclaredField("route");
        route.setAccessible(true);
        RouteKreuzung rk = (RouteKreuzung) route.get(lorries.iterator().next());
        for (int owner : rk.owner) assertEquals(-1, owner);
    }

    @Test
    void withoutArgumentOnlyTheUsageIsPrinted () {
        String output = Output.of(() -> RouteTest.main(new String[0]));
        assertEquals("Bitte als Argument die Anzahl der LKW angeben" + System.lineSeparator(), output);
    }
}
