/*
 * The gamepad's state as one HID input report: 16 buttons in two bytes, the hat (0 to 7
 * clockwise from up, 8 released) and four stick axes centred at 0x80.
 */
package gamepad;

public class GamepadReport {
    public int hat;
    public int leftX;
    public int leftY;
    public int rightX;
    public int rightY;
    public byte buttonsLow;
    public byte buttonsHigh;

    // In the order of ProfileManager's report descriptor.
    public byte[] toBytes() {
        return new byte[]{buttonsLow, buttonsHigh, (byte) (hat & 0x0F),
                (byte) leftX, (byte) leftY, (byte) rightX, (byte) rightY};
    }
}
