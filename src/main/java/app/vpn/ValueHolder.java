/*
 * Wraps one mutable int, accessed through getValue and setValue or the public field.
 */
package app.vpn;

public class ValueHolder<T> {
    public int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
