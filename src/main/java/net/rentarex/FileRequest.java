/*
 * Downloads a response body into a file. downloadFile packs the destination and the progress
 * callback into a FileRequestBody and runs a GET through ApiRequest.execute. parseResponse then
 * copies the decoded stream to that destination.
 */
package net.rentarex;

import app.common.file.FileUtils;
import app.net.body.FileRequestBody;
import app.net.body.RequestBody;
import app.net.error.ApiException;
import app.net.method.HttpMethod;
import app.transfer.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;

/**
 * Supports performing HTTP request required to download file.
 */
public class FileRequest extends ApiRequest {
    public FileRequest(CookieStore cookieStore) {
        super(cookieStore, null);
    }

    public File downloadFile(String uri, File destination, ProgressCallback progressCallback) throws ApiException {
        FileRequestBody requestBody = new FileRequestBody(destination, progressCallback);
        // The raw ApiRequest supertype makes execute return Object, hence the cast; the result is
        // null when the copy reports failure.
        return (File) execute(HttpMethod.GET, uri, null, requestBody);
    }

    @Override
    public Object parseResponse(InputStream responseStream, int contentLength, RequestBody body) throws ApiException, IOException {
        File file = null;
        if ((body instanceof FileRequestBody)) {
            FileRequestBody fileRequestBody = (FileRequestBody) body;
            File destination = fileRequestBody.file;
            ProgressCallback progressCallback = fileRequestBody.listener;

            // Get file
            boolean is = responseStream == null || FileUtils.copyStream(responseStream, destination, progressCallback, (contentLength < 0 ? 0 : contentLength));
            if (is) {
                file = destination;
            }
        }
        return file;
    }
}
