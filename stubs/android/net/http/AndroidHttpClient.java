// Stand-in for android.net.http.AndroidHttpClient (removed from the Android platform, absent
// from API 35). Only newInstance, execute and close. A request is made over HttpURLConnection
// and answered as an org.apache.http (httpcore) HttpResponse. Like the platform client, it
// sends the given user agent and does not follow redirects: a 3xx response comes back with its
// Location header for the caller to follow.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AndroidHttpClient {

    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    private final String mUserAgent;
    private final List<HttpURLConnection> mConnections = new ArrayList<>();

    private AndroidHttpClient(String userAgent) {
        mUserAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) request.getURI().toURL().openConnection();
        mConnections.add(connection);
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(SOCKET_OPERATION_TIMEOUT);
        connection.setReadTimeout(SOCKET_OPERATION_TIMEOUT);
        connection.setRequestMethod(request.getMethod());
        connection.setRequestProperty("User-Agent", mUserAgent);
        for (Header header : request.getAllHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }

        int statusCode = connection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                HttpVersion.HTTP_1_1, statusCode, connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }

        InputStream content = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getErrorStream() : connection.getInputStream();
        if (content != null) {
            InputStreamEntity entity =
                    new InputStreamEntity(content, connection.getContentLengthLong());
            entity.setContentType(connection.getContentType());
            entity.setContentEncoding(connection.getContentEncoding());
            response.setEntity(entity);
        }
        return response;
    }

    /**
     * Releases the connections of this client.
     */
    public void close() {
        for (HttpURLConnection connection : mConnections) {
            connection.disconnect();
        }
        mConnections.clear();
    }
}
