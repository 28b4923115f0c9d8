/*
 * Media kinds with integer codes 0 to 4, readable through both code and getCode().
 */
package app.core.model.enums;

public enum MediaType2 {
    Image(0),
    Text(1),
    Sound(2),
    Video(3),
    WebView(4);

    public final int code;

    MediaType2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
