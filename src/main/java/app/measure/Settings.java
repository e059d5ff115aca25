package app.measure;

/**
 * Only the no-arg constructor keeps start 0 and size 8. The four-arg one overwrites both.
 */
public class Settings {

    private int start = 0;
    private int size = 8;
    /**
     * There is no initializer, so scale is 0f unless it is passed in.
     */
    private float scale;

    public Settings() {
    }

    public Settings(int start, int size, float scale, int mode) {
        this.start = start;
        this.size = size;
        this.scale = scale;
        this.mode = mode;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return scale;
    }

    private int mode;

    public int getMode() {
        return mode;
    }
}
