/*
 * Four directions, each carrying an integer code equal to its declaration order.
 */
package app.core.model.enums;

public enum Direction {
    Up(0),
    Right(1),
    Down(2),
    Left(3);

    public final int code;

    Direction(int code) {
        this.code = code;
    }
}
