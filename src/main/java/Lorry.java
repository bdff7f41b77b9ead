import java.util.Random;

/**
 * Each lorry runs in its own thread. nr is used as an index into RouteKreuzung's requested array,
 * so it must lie in 0..num_Lorrys-1.
 */
public class Lorry extends Thread {
    
    private Route route;
    private Node currentNode;
    private int currentDirection;
    private int nr;
    
/** Konstruktor
 *<br>Bekommt einen Zeiger auf das einbettende Routensystem
 *<br>und seine Nummer als Parameter
 *<br>Der Startknoten wird zufällig gewählt
 */
    public Lorry (Route route, int nr) {
        this.route = route;
        this.nr = nr;
        // chooseStartPoint also sets currentDirection, so the direction is valid before run
        // begins.
        currentNode = chooseStartPoint();
        System.out.println("LKW " + nr + " startet von Knoten " +
                           currentNode.getNodeNumber());
    }

/** run-Methode
 *<br>Diese Methode bildet den "Hauptthread" des LKW's
 *<br>Der LKW fährt von Knoten zu Knoten, bis er einen Zielknoten
 *<br>erreicht oder keinen Weg mehr findet. Jeder Knoten wird vor dem
 *<br>Betreten blockiert und nach dem Verlassen wieder freigegeben.
 */
    public void run () {
        // The start node is taken before the loop. After that the lorry always holds at least one
        // node until the final unblock.
        currentNode.block(this.nr);
        System.out.println("LKW " + nr + " auf Knoten " + 
                            currentNode.getNodeNumber());
        boolean way = true;
        // The loop ends at an end node, or when neither turn direction has a link.
        while (!currentNode.isEndPoint && way) {
            if (existsWayStraightForward ()) {
                chooseDirection (currentDirection);
            }
            else {          // kein Weg geradeaus: nach kurzer Zufallspause abbiegen
                Random r = new Random ();
                // i is 0 or 1. It picks both the pause (0 or 100 ms) and which turn is tried
                // first.
                int i = r.nextInt (2);
                try {
                    Thread.sleep (100 * i);
                }
                catch (InterruptedException e) {
                    // An interrupt is only reported. The lorry then turns as if it had slept.
                    System.out.println("Interrupted, obwohl nicht möglich");
                }
                int rightDirection = (currentDirection + 1) % 8; 
                int leftDirection = (currentDirection + 7) % 8;
                if (i == 0) {
                    if (existsWay (rightDirection)) {
                        chooseDirection (rightDirection);
                    }
                    else if (existsWay (leftDirection)) {
                        chooseDirection (leftDirection);
                    }
                    else {
                        System.out.println("LKW " + nr + " : " +
                                           "Irgendwie finde ich keinen Weg");
                        way = false;
                    }
                }
                else if (i == 1) {
                    if (existsWay (leftDirection)) {
                        chooseDirection (leftDirection);
                    }
                    else if (existsWay (rightDirection)) {
                        chooseDirection (rightDirection);
                    }
                    else {
                        System.out.println("LKW " + nr + " : " +
                                           "Irgendwie finde ich keinen Weg");
                        way = false;
                    }
                }          
            }
        }
        // Frees the last held node whichever way the loop ended.
        currentNode.unblock();
        System.out.println("LKW " + nr + " hat Zielknoten "+
                            currentNode.getNodeNumber() +" erreicht");
        
    }
    

/** sorgt für eine Richtungsänderung
 *<br>bekommt eine ganze Zahl (0..7) für die Richtung als Parameter
 *<br>0: Up, 1: UpRight, 2: Right, 3: DownRight, 4: Down, 
 *<br>5: DownLeft, 6: Left, 7: UpLeft
 */
    public void chooseDirection (int direction) {
        // Precondition: currentNode has a link in direction. Otherwise getNextNode gives null and
        // block throws NullPointerException.
        currentDirection = direction;
        Node oldNode = currentNode;
        currentNode = getNextNode (currentDirection);
        // The new node is blocked while the old one is still held. This hold-and-wait is what the
        // deadlock check in RouteKreuzung follows.
        currentNode.block(this.nr);
        System.out.println("LKW " + nr + " auf Knoten " + 
                            currentNode.getNodeNumber());
        // The old node is released only after the lorry owns the new one.
        oldNode.unblock();
    }
       
/** sorgt für eine erneute (Zufalls-)Wahl eines Startknotens
 *<br>Hier wird auch seine voraussichtliche Richtung festgelegt
 *<br>(Erste Richtung des Knotens)
 */
    private Node chooseStartPoint () {
        Node result = route.getRandomStartPoint ();
        // This is the lowest linked direction, because getLinks is ascending. A node without links
        // would throw here. The start nodes 1, 2 and 12 give 4, 2 and 0.
        currentDirection = result.getLinks ()[0];
        return result;
    }
     
/** true, wenn von den aktuellen Daten (Richtung, Knoten) noch ein weg 
 geradeaus existiert
 *<br>false, sonst
 */    
    private boolean existsWayStraightForward () {
        return existsWay (currentDirection);
    }
      
/** true, wenn von den aktuellen Daten (aktueller Knoten)
 *<br>aus ein Weg in Richtung direction existiert
 *<br>sonst false
 */
    private boolean existsWay (int direction) {
        boolean result = false;
        int[] directions = currentNode.getLinks ();
        for (int i = 0; i < directions.length; i++) {
            if (direction == directions [i]) {
                result = true;
            }
        }
        return result;
    }
    
/** Bekommt Richtung als Parameter
 *<br>liefert Zeiger auf Nachbarknoten in Richtung direction
 *<br>liefert null, wenn einen solchen Nachbarn nicht gibt
 */
    private Node getNextNode (int direction) {
       // null when no neighbour lies in that direction.
       return currentNode.getLink (direction);
    }
}
