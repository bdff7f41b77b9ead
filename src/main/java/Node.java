/**
 * A node is a lockable resource. Ownership is kept in RouteKreuzung, and this node's monitor
 * serves as the wait queue.
 */
public class Node {

    private int nr;
    /**
     * Indexed by direction 0..7. null means no link.
     */
    public Node[] links = new Node [8];
    public boolean isStartPoint = false;
    public boolean isEndPoint = false;
    private RouteKreuzung rz;

/** Konstruktor
 *<br>Bekommt die Knotennummer als Parameter
 *<br>Der Knoten steht nach wie vor für sich allein
 */
    public Node (int nr, RouteKreuzung rz) { 
        this.nr = nr; 
        this.rz = rz;
        for (int i = 0; i <= 7; i++) {
            links [i] = null;
        }
    }

/** fügt dem Knoten einen Verbindungsbogen in Richtung direction 
  zum Knoten neighbour hinzu
 *<br>direction (0-7) entspricht folgenden Richtungen:
 *<br>0 = up, 1 = upRight, 2 = Right, 3 = downRight, 4 = down,
 *<br>5 = downLeft, 6 = left, 7 = upLeft 
 */
    public void setLink (Node neighbour, int direction) {
        // An out-of-range direction is only reported and not stored.
        if (direction >= 0 && direction <= 7) {
            links [direction] = neighbour;
        }
        else {
            System.out.println("falsche Richtung: "+direction);
        }
    }
    
/** markiert den Knoten als Startknoten
 * Ein Knoten kann jedoch immer nur eine Rolle - Start- oder Endknoten - spielen
 */    
    public void setStartPoint () {
        // Start and end roles exclude each other. Whichever role is set second is refused with a
        // message.
        if (isEndPoint) {
            System.out.println("Knoten ist schon Zielpunkt!");
        }
        else {
            isStartPoint = true;
        }
    }

/** markiert den Knoten als Zielknoten
 * Ein Knoten kann jedoch immer nur eine Rolle - Start- oder Endknoten - spielen
 */    
    public void setEndPoint () {
        if (isStartPoint) {
            System.out.println("Knoten ist schon Startpunkt!");
        }
        else {
            isEndPoint = true;
        }
    }
    
/** Liefert einen Zeiger auf einen Verbindungsbogen in Richtung direction
 */      
    public Node getLink (int direction) {
        // No range check, so a direction outside 0..7 throws ArrayIndexOutOfBoundsException.
        return links [direction];
    }

/** liefert die existierenden Richtungen (0-7)
*/
    public int[] getLinks (){
        // The first pass counts and the second fills, giving directions in ascending order. For
        // node 3 the result is {0, 2, 4, 6}.
        int linkCount = 0;
        for (int i = 0; i <= 7; i++) {
            if (links [i] != null) linkCount ++;
        }
        int[] result = new int [linkCount];
	int j = 0;
        for (int i = 0; i <= 7; i++) {
            if (links [i] != null) {
	        result [j] = i;
	        j++;
	    }
        }
	return result;
	
    }
    
/** liefert die Knotennummer des Knotens
 */    
    public int getNodeNumber () {
        return nr;
    }
/** blockiert die synchronisierte Ressource (den Knoten)
* Wenn der Thread nicht abgewiesen wird, kann er sich verwenden 
* Wird der Thread abgewiesen, wird er auf diesem Objekt in die
* interne Schlange einsortiert
*/
    public synchronized void block (int proc) { 
        // This is called while holding this node's monitor, and request then locks rz as well.
        boolean ready = rz.request (nr,proc);
        // notifyAll wakes every waiter but only one can become owner, so each waiter asks again.
        while (!ready) {
            try {
                wait ();
            }
            catch (InterruptedException e) {
                System.out.println
                ("Fehler, interrupted, obwohl nicht möglich");
            } 
            ready = rz.request (nr,proc);
        }
    }
/** gibt die synchronisierte Ressource (den Knoten) wieder frei
*/
    public void unblock () {
	rz.release (nr);
    }    
}
