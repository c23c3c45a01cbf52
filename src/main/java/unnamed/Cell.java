package unnamed;

final class Cell {
    public int index;
    public int count;
    public int x;
    public int y;
    public int width;
    public int height;

    public Cell(Fighter fighter, int x, int y, int index, int count, int width, int height) {
        this.index = index;
        this.count = count;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

}
