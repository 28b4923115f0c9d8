/*
 * Named in-memory file content that the multipart body writes as an upload part.
 */
package app.net.body;

public class FilePart {
    public String fileName;
    public byte[] bytes;
}
