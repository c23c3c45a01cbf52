/*
 * Plain holder of a rectangle plus state and frame numbers; the Fighter argument is not stored.
 */
package unnamed;

final class Cell {
    public int width;
    public int height;
    public int x;
    public int y;
    public int state;
    public int frame;

    public Cell(Fighter fighter, int x, int y, int width, int height, int state, int frame) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.state = state;
        this.frame = frame;
    }

}
