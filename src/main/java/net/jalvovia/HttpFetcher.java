package net.jalvovia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.Security;

public class HttpFetcher {

    /**
     * Holds toString of the latest exception caught in requestOnce; never cleared on success, so
     * it may describe an earlier call.
     */
    private static String lastError = "";

    /**
     * HEAD 요청을 보냅니다.
     * @param urlString 요청할 URL
     * @return HEAD 요청의 응답 코드
     */
    public static int head(String urlString) {
        return requestWithRetry(urlString, null, "HEAD");
    }

    /**
     * 지정된 URL에서 파일을 다운로드합니다.
     * @param urlString 다운로드할 URL
     * @param savePath 다운로드 파일을 저장할 경로
     * @return HTTP 응답 코드
     */
    public static int download(String urlString, String savePath) {
        return requestWithRetry(urlString, savePath, "GET");
    }

    public static String getLastError() {
        return lastError;
    }

    private static int requestWithRetry(String urlString, String downloadPath, String method) {
        // DNS TTL 설정: 10초
        String originalTTL = null;
        try {
            // Saved for restoring after the loop; if getProperty returns null, the restore is
            // skipped and "10" remains.
            originalTTL = Security.getProperty("networkaddress.cache.ttl");
            Security.setProperty("networkaddress.cache.ttl", "10");
        } catch (Exception e) {
        }

        // TLS 강제 설정
        if (urlString.startsWith("http://")) {
            urlString = urlString.replaceFirst("http://", "https://");
        }

        int responseCode = 0;
        int maxRetries = 10;

        for (int retryCount = 0; retryCount < maxRetries; retryCount++) {
            responseCode = requestOnce(urlString, downloadPath, method);

            // Only 200 and 404 stop the loop; any other status and every negative error code is
            // retried.
            if (200 == responseCode || 404 == responseCode) {
                break;
            }

            try {
                // Delay grows by 100 ms per attempt, 1000 ms after the first up to 1900 ms after
                // the tenth, which also sleeps before the loop ends.
                Thread.sleep(1000 + retryCount * 100); // 1, 1.1, 1.2, 1.3초...
            } catch (InterruptedException e) {
                // After an interrupt the flag stays set, so later sleeps throw at once and the
                // remaining attempts run without delay.
                Thread.currentThread().interrupt();
            }
        }

        // 기본값 복원
        if (originalTTL != null) {
            try {
                Security.setProperty("networkaddress.cache.ttl", originalTTL);
            } catch (Exception e) {
            }
        }

        // Code of the last attempt made, so after ten failures the caller sees only the tenth
        // one's result.
        return responseCode;
    }

    /**
     * Return codes: -1 bad URL or open failure, -2 rejected method, -31 unknown host, -3 other I/O
     * while reading the status, -4 body stream, -5 file open, -6 copy failure, -99 anything else.
     */
    private static int requestOnce(String urlString, String downloadPath, String method) {
        HttpURLConnection connection = null;
        int responseCode = -99;

        try {
            URL url;
            try {
                url = new URL(urlString);
            } catch (IOException e) {
                lastError = e.toString();
                return -1;
            }

            try {
                connection = (HttpURLConnection)url.openConnection();
            } catch (IOException e) {
                lastError = e.toString();
                return -1;
            }

            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            try {
                connection.setRequestMethod(method);
            } catch (ProtocolException e) {
                lastError = e.toString();
                return -2;
            }

            try {
                responseCode = connection.getResponseCode();
            } catch (UnknownHostException e) {
                lastError = e.toString();
                return -31;
            } catch (IOException e) {
                lastError = e.toString();
                return -3;
            }

            // HEAD calls pass a null path, so only a GET with status 200 writes a file.
            if (responseCode == 200 && downloadPath != null) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;

                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    lastError = e.toString();
                    return -4;
                }

                try {
                    // Replaces any existing file at that path.
                    fileOutputStream = new FileOutputStream(new File(downloadPath));
                } catch (FileNotFoundException e) {
                    lastError = e.toString();
                    return -5;
                }

                byte[] buffer = new byte[1024 * 1024];
                int bytesRead;

                try {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    lastError = e.toString();
                    return -6;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        } catch (Exception e) {
            lastError = e.toString();
            return -99;
        } finally {
            // Runs on every return path, including the early error returns.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseCode;
    }

}
