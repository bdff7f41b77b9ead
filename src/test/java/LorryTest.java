/*
 * Checks the path a single lorry takes through a one-lorry RouteKreuzung. The test puts one chosen
 * node in place as the only start point, runs the lorry on the test thread, and reads the visited
 * nodes back from its printed lines. The node order, the final message and the owner entries,
 * which must be -1 afterwards, together fix the route.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class LorryTest {

    /** Drives one lorry from the given start node in the test's thread and returns what it printed. */
    private static String drive (RouteKreuzung rk, int start) throws Exception {
        // Slot 0 is overwritten and the count is set to 1, so the chosen node is the only start
        // point in the list.
        rk.startPointCount = 1;
        rk.startPoints[0] = rk.nodes[start];
        // run() is called directly rather than start(), so the whole trip finishes before
        // Output.of puts System.out back.
        return Output.of(() -> new Lorry(rk, 0).run());
    }

    private static List<Integer> visited (String output) {
        List<Integer> nodes = new ArrayList<>();
        // Only lines from lorry 0 match, in the order they were printed; for example "LKW 0 auf
        // Knoten 5" adds 5.
        Matcher m = Pattern.compile("LKW 0 auf Knoten (\\d+)").matcher(output);
        while (m.find()) nodes.add(Integer.valueOf(m.group(1)));
        return nodes;
    }

    @Test
    void fromNode1ItTurnsAt8And11AndEndsAt9 () throws Exception {
        RouteKreuzung rk = new RouteKreuzung(1);
        String output = drive(rk, 1);
        assertEquals(List.of(1, 5, 8, 11, 10, 9), visited(output), output);
        assertTrue(output.contains("LKW 0 hat Zielknoten 9 erreicht"), output);
        assertEquals(-1, rk.owner[9]);
    }

    @Test
    void fromNode11ItTurnsLeftAt8AndFindsNoWayAt1 () throws Exception {
        RouteKreuzung rk = new RouteKreuzung(1);
        String output = drive(rk, 11);
        assertEquals(List.of(11, 8, 5, 1), visited(output), output);
        assertTrue(output.contains("LKW 0 : Irgendwie finde ich keinen Weg"), output);
        assertEquals(-1, rk.owner[1]);
        assertEquals(-1, rk.owner[11]);
    }
}
