/**
 * Reads the lorry count from the first argument, builds a crossing network sized for that count,
 * then starts one lorry thread for each index.
 */
public class RouteTest {
    
    public static void main (String args[]) {

	if (args.length == 0) {
	    System.out.println("Bitte als Argument die Anzahl der LKW angeben");
            return;
	}

	int num_lorrys = Integer.parseInt(args [0]);

        Route rk = new RouteKreuzung (num_lorrys);
        Lorry[] lorry = new Lorry [num_lorrys];
        for (int i = 0; i < num_lorrys; i++) {
            // Index i becomes the lorry's number, which indexes the network's request table sized
            // num_lorrys.
            lorry [i] = new Lorry (rk, i);
            lorry [i].start ();
           }
    }
}
