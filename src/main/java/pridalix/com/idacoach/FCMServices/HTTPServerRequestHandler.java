package pridalix.com.idacoach.FCMServices;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request's JSON to a URL off the calling thread and waits for the answer.
 */
public class HTTPServerRequestHandler {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;
    private HTTPServerRequest request;

    public HTTPServerRequestHandler(String url, HTTPServerRequest request) {
        this.url = url;
        this.request = request;
    }

    /**
     * Blocks until the server answers and returns its body. An I/O failure comes out as the
     * ExecutionException that wraps it.
     */
    public String sendHTTPRequestForResult() throws InterruptedException, ExecutionException {
        final Request httpRequest = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, request.getKvJSON().toString())).build();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    try (Response response = CLIENT.newCall(httpRequest).execute()) {
                        return response.body().string();
                    }
                }
            }).get();
        } finally {
            executor.shutdown();
        }
    }
}
