/*
 * Checks Node in two ways. One is the hand-over of a blocked node between two lorry ids through a
 * shared RouteKreuzung. The other is the map rules that refuse bad directions and clashing start
 * or end flags, each with a printed message.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeTest {

    @Test
    void blockWaitsUntilTheHolderUnblocks () throws Exception {
        RouteKreuzung rk = new RouteKreuzung(2);
        Node node = rk.nodes[4];
        node.block(0);
        // Lorry 1 asks for node 4 while lorry 0 holds it, so block must wait instead of returning.
        Thread lorry = new Thread(() -> node.block(1));
        lorry.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (lorry.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) Thread.sleep(10);
        assertEquals(Thread.State.WAITING, lorry.getState());
        assertEquals(0, rk.owner[4]);
        // Once the node is unblocked, the waiting thread must finish and ownership must pass to
        // lorry 1.
        node.unblock();
        lorry.join(5000);
        assertFalse(lorry.isAlive());
        assertEquals(1, rk.owner[4]);
    }

    @Test
    void mapRules () throws Exception {
        Node node = new Node(0, null);
        String output = Output.of(() -> {
            // Direction 8 and direction -1 are each refused with a message, and no link is added.
            node.setLink(node, 8);
            node.setLink(node, -1);
        });
        assertEquals("falsche Richtung: 8" + System.lineSeparator() + "falsche Richtung: -1" + System.lineSeparator(), output);
        assertEquals(0, node.getLinks().length);

        RouteKreuzung rk = new RouteKreuzung(1);
        // In a one-lorry map, node 1 is already a start point and node 0 is already an end point,
        // so each opposite setter prints a refusal and leaves its flag false.
        assertEquals("Knoten ist schon Startpunkt!" + System.lineSeparator(), Output.of(() -> rk.nodes[1].setEndPoint()));
        assertFalse(rk.nodes[1].isEndPoint);
        assertEquals("Knoten ist schon Zielpunkt!" + System.lineSeparator(), Output.of(() -> rk.nodes[0].setStartPoint()));
        assertFalse(rk.nodes[0].isStartPoint);
        assertArrayEquals(new int[] { 0, 2, 4, 6 }, rk.nodes[3].getLinks());
    }
}
