package unnamed;

public interface ScreenSize {
    int[] size = {240, 320};
    boolean initialized = initialize();

    // Runs once while the interface is initialized.
    static boolean initialize() {
        new java.util.Random();
        return true;
    }
}
