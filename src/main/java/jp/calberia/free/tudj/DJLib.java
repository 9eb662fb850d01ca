/*
 * Text and angle helpers: both drawText overloads return their image argument unchanged, and
 * getAngle turns an (x, y) direction into an angle.
 */
package jp.calberia.free.tudj;

public class DJLib {
    public static Image drawText(Graphics g, char[] text, int offset, int length, float x, float y, float size, int argb, Image imgLine) {
        return imgLine;
    }

    public static Image drawText(Image image, char[] text, int offset, int length, float x, float y, float size, int argb) {
        return image;
    }

    public static float getAngle(float x, float y) {
        // With y zero the result is 0 for positive x and 180 otherwise; a negative y adds 180 to
        // atan2 of the negated vector.
        return (y == 0f) ? ((x > 0f) ? 000.0f : 180.0f) :
               (y < 0f) ? FastMath.atan2(-x, -y) + 180.0f : FastMath.atan2(x, y);
    }
}
