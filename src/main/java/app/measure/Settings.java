package app.measure;

/**
 * Only the no-arg constructor keeps unit 0 and state 8. The four-arg one overwrites both.
 */
public class Settings {

    private int unit = 0;
    private int state = 8;
    /**
     * There is no initializer, so weight is 0f unless it is passed in.
     */
    private float weight;

    public Settings() {
    }

    public Settings(int unit, int state, float weight, int impedance) {
        this.unit = unit;
        this.state = state;
        this.weight = weight;
        this.impedance = impedance;
    }

    public int getState() {
        return state;
    }

    public float getWeight() {
        return weight;
    }

    private int impedance;

    public int getImpedance() {
        return impedance;
    }
}
