public class Route {

    public Node[] nodes;
    public Node[] startPoints;
    public int startPointCount = 0;
    private int startPointCounted = 0;
    
/** Gibt einen zufällig ausgewählten Startknoten zurück
 */
 public Node getRandomStartPoint () {
 // Math.random is in [0, 1), so i lies in 0..startPointCount-1.
 int i = (int) (Math.random() * startPointCount);
 return startPoints [i];
}
    
/** liefert true, wenn node ein Zielknoten ist, sonst false
 */
    public boolean isEndPoint (Node node) {
        return node.isEndPoint;
    }
    
/** setzt den Knoten node als Startknoten, d.h. er wird in den Speicher 
 *<br> startPoints aufgenommen
 */
    public void setStartPoint (Node node) {
        // startPoints must already have room. Each call fills the next free slot.
        startPoints [startPointCounted++]= node;
    }
}
