/**
 * There are 13 fixed nodes. owner[node] is the holding lorry or -1, and requested[lorry] is the
 * node it waits for or -1.
 */
public class RouteKreuzung extends Route {
    
    public int[] owner;
    private int[] requested;
    
    public RouteKreuzung (int num_Lorrys) {
        
        // Start nodes are 1, 2 and 12. End nodes are 0, 6 and 9.
        nodes = new Node [13];
        for (int i = 0; i <= 12; i++) {
            nodes [i]= new Node (i, this);
        }
        for (int i = 0; i <= 12; i++) {
            switch (i) {                                // Nodes verbinden
            case 0 :
	        nodes [i].setLink (nodes[3], 4);
                nodes [i].setEndPoint ();
                break;
            case 1 :
                nodes [i].setLink (nodes[5], 4);
                nodes [i].setStartPoint ();
                break;
            case 2 :
                nodes [i].setLink (nodes[3], 2);
                nodes [i].setStartPoint ();
                break;
            case 3 :
                nodes [i].setLink (nodes[0], 0);
                nodes [i].setLink (nodes[4], 2);
	        nodes [i].setLink (nodes[7], 4);
        	nodes [i].setLink (nodes[2], 6);
	        break;
            case 4 :
                nodes [i].setLink (nodes[3], 6);
                nodes [i].setLink (nodes[5], 2);
                break;
            case 5 :
                nodes [i].setLink (nodes[1], 0);
                nodes [i].setLink (nodes[6], 2);
                nodes [i].setLink (nodes[8], 4);
                nodes [i].setLink (nodes[4], 6);
                break;
            case 6 :
                nodes [i].setLink (nodes[5], 6);
                nodes [i].setEndPoint ();
                break;
            case 7 :
                nodes [i].setLink (nodes[3], 0);
                nodes [i].setLink (nodes[10], 4);
                break;
            case 8 :
                nodes [i].setLink (nodes[5], 0);
                nodes [i].setLink (nodes[11], 5);
                break;
            case 9 :
                nodes [i].setLink (nodes[10], 2);
	        nodes [i].setEndPoint ();
                break;
            case 10 :
                nodes [i].setLink (nodes[7], 0);
                nodes [i].setLink (nodes[11], 2);
                nodes [i].setLink (nodes[12], 4);
                nodes [i].setLink (nodes[9], 6);
                break;
            case 11 :
                nodes [i].setLink (nodes[8], 1);
                nodes [i].setLink (nodes[10], 6);
                break;
            case 12:
                nodes [i].setLink (nodes[10], 0);
                nodes [i].setStartPoint ();
                break;
                default: break;
            }
        }
        // Must match the number of setStartPoint calls below. These are separate from the flags
        // set by Node.setStartPoint above.
        startPointCount = 3;
        startPoints = new Node [startPointCount];
        setStartPoint (nodes[1]);            // 3 Startknoten setzen
        setStartPoint (nodes[2]);
        setStartPoint (nodes[12]);
        
        owner = new int [13];
        // Sized by the lorry count, so every lorry number must be below num_Lorrys.
        requested = new int [num_Lorrys];
        for (int i = 0; i < 13; i++) { owner [i] = -1; }
        for (int i = 0; i < num_Lorrys; i++) { requested [i] = -1; }
    }
    
/** wird von einem LKW-Thread aufgerufen um den Knoten zu blockieren
 *  wird true geliefert, so ist der Knoten ab dem nächsten Starten der Fahroperation
 *  für den LKW blockiert und kann von anderen LKW's nicht gestartet werden
 *  wird false geliefert, so wird der LKW in die auf diesem Objekt liegende Schlange
 *  einsortiert (er versucht den Knoten einen gewissen Zeitraum später nochmal zu blockieren)
 *  Wird ein Deadlock erkannt, wird das Programm beendet
 */
    public boolean request (int res, int proc) {
        synchronized (this) {
	    if (owner [res] == -1) {
		owner [res] = proc;
		requested [proc] = -1;
                return true;
	    }
	    else {
 	   	// Cleared first so that a chain leading back to proc stops at proc. It is then recorded as
 	   	// waiting for res.
 	   	requested [proc] = -1;
		boolean d = deadlock (res,proc);
		requested [proc] = res;
		if (d) {
		    System.out.println("Nun kam es bis zum Deadlock.");
		    System.exit(-1);
		    System.out.println("Geht eigentlich nicht");
		}  
	    return false;
            }
	}
    }
/** wird von einem LKW-Thread aufgerufen um den Knoten wieder freizugeben
 * danach wird der Thread, der in der Schlange auf diesem Knoten schlummert
 * unter Verwendung von notifyAll wiederbelebt
 */
    public void release (int res) {
	    // notifyAll wakes every lorry waiting in block on this node, and each one requests it
	    // again.
	    synchronized (this) {
		owner [res] = -1;
	    }
        synchronized (nodes [res]) {
	    nodes[res].notifyAll ();
	}
    }

/** Ermittelt, ob ein Deadlock auftritt
 *<br> Wird intern von request aufgerufen
 */

    private boolean deadlock (int res, int proc) {
        // Walks the wait-for chain: the owner of res, the node that owner waits for, that node's
        // owner, and so on. If lorry 0 holds 3 and waits for 5, and lorry 1 holds 5 and requests
        // 3, then p goes 0, 1 and stops at 1 == proc.
        int p = owner [res];
        // If a node on the chain is free (p == -1), the walk stops and no deadlock is reported.
        for (int r = requested [p]; r != -1; r = (p == -1 ? -1 : requested [p])) {
	    p = owner [r];
	}
	if (p == proc) return true;
	else return false;
    }
}
