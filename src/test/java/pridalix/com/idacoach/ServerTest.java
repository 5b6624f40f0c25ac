/*
 * Plain JUnit tests, run without an Android runtime, of the server-facing code. The upload and
 * free-board Retrofit services are tested against a MockWebServer. The Constant URL set is checked
 * in real mode and in test mode. The two key/value JSON request builders must produce the same
 * JSON. Each Retrofit instance is rooted at the mock server's "/index.php/" path, so each
 * service's relative path such as "upload" or "freeboard" lands under it. The server is shut down
 * after every test.
 */
package pridalix.com.idacoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bolts.Task;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import pridalix.com.idacoach.RetrofitConnection.FileUploadService;
import pridalix.com.idacoach.RetrofitConnection.FreeBoardInfoService;
import pridalix.com.idacoach.RetrofitConnection.MultiFileUploadService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Jobs 7 to 9: server mode, key/value JSON requests, Retrofit calls. Plain JVM: no Android screen. */
public class ServerTest {

    /**
     * Content type of every text form field and every file part.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * With no converter, Retrofit's built-in ones pass RequestBody and MultipartBody.Part
     * arguments through and return ResponseBody. The Task-typed free-board service needs the
     * custom converter instead.
     */
    private Retrofit retrofit(Converter.Factory converter) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(server.url("/index.php/"));
        return converter == null ? builder.build() : builder.addConverterFactory(converter).build();
    }

    private MultipartBody.Part file(String name, String content) {
        // Every file goes under the form field name "file", and the given name becomes its
        // filename.
        return MultipartBody.Part.createFormData("file", name, RequestBody.create(TEXT, content));
    }

    /** Sends the call, checks the answer comes back, and returns the multipart body the server got. */
    private String upload(Call<ResponseBody> call) throws Exception {
        // Each call consumes one queued answer. The recorded request then confirms the method, the
        // path and the multipart content type before its raw body is returned for content checks.
        server.enqueue(new MockResponse().setBody("uploaded"));
        assertEquals("uploaded", call.execute().body().string());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /index.php/upload", request.getMethod() + " " + request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        return request.getBody().readUtf8();
    }

    @Test
    public void uploadsSendTheirPartsAsMultipart() throws Exception {
        RequestBody description = RequestBody.create(TEXT, "gallery");
        String one = upload(retrofit(null).create(FileUploadService.class)
                .uploadFile(description, file("a.jpg", "AAAA")));
        // A single upload carries both the description part and the file part.
        assertTrue(one.contains("name=\"description\"") && one.contains("gallery"));
        assertTrue(one.contains("filename=\"a.jpg\"") && one.contains("AAAA"));

        MultiFileUploadService service = retrofit(null).create(MultiFileUploadService.class);
        List<MultipartBody.Part> files = Arrays.asList(file("b.jpg", "BBBB"), file("c.jpg", "CCCC"));
        // The list form sends every file part in the list, plus the description.
        String many = upload(service.uploadMultipleFilesDynamic(description, files));
        assertTrue(many.contains("gallery") && many.contains("BBBB") && many.contains("CCCC"));

        Map<String, RequestBody> map = new LinkedHashMap<>();
        map.put("title", RequestBody.create(TEXT, "Trip"));
        map.put("writer", RequestBody.create(TEXT, "kim"));
        // The map form names each text part by its map key and sends no description part.
        String mapped = upload(service.uploadMultipleFilesDynamic(map, files));
        assertTrue(mapped.contains("name=\"title\"") && mapped.contains("Trip"));
        assertTrue(mapped.contains("name=\"writer\"") && mapped.contains("kim"));
        assertTrue(!mapped.contains("name=\"description\"") && mapped.contains("filename=\"c.jpg\""));
    }

    /** The caller's converter: a Task's result as the text body, and the answer as a Task's result. */
    private static final Converter.Factory TASK_CONVERTER = new Converter.Factory() {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request side: whatever the declared type, the argument is cast to Task and its
            // result is sent as text. A Task whose result is null sends "null", because
            // String.valueOf is used.
            return (Converter<Task<?>, RequestBody>) task -> RequestBody.create(TEXT, String.valueOf(task.getResult()));
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Response side: the whole body is read into a string and wrapped in an already
            // completed Task.
            return (Converter<ResponseBody, Task<String>>) body -> Task.forResult(body.string());
        }
    };

    @Test
    public void freeBoardPostsTheBodyAndAnswersTheCallback() throws Exception {
        // The answer must be queued before the asynchronous call goes out.
        server.enqueue(new MockResponse().setBody("post 12 saved"));
        // Callbacks arrive on another thread, so a latch of one and a one-slot array carry the
        // result or the failure back to the test thread.
        final CountDownLatch answered = new CountDownLatch(1);
        final Object[] result = new Object[1];

        retrofit(TASK_CONVERTER).create(FreeBoardInfoService.class)
                .createFreeBoardInfo(Task.forResult("first post")).enqueue(new Callback<Task>() {
                    @Override
                    public void onResponse(Call<Task> call, Response<Task> response) {
                        result[0] = response.body().getResult();
                        answered.countDown();
                    }

                    @Override
                    public void onFailure(Call<Task> call, Throwable t) {
                        result[0] = t;
                        answered.countDown();
                    }
                });

        // The test waits up to 5 s. A failure would leave a Throwable in the slot, and the
        // equality check below would then fail.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("post 12 saved", result[0]);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /index.php/freeboard", request.getMethod() + " " + request.getPath());
        assertEquals("first post", request.getBody().readUtf8());
    }

    @Test
    public void testModePointsEveryUrlAtTheTestServer() {
        // Constant's URLs are static state, so the real-mode check has to come before test mode is
        // switched on in this test.
        Constant.setIsTest(false);
        assertEquals("https://app-real.example/front/main", Constant.MAIN_URL_PAGE_NAME);

        // As the asserts below check, a later setIsTest(false) does not bring back the real URLs
        // once test mode has been set.
        Constant.setIsTest(true);
        Constant.setIsTest(false);
        // Every derived URL is this root plus a suffix; for example, root +
        // "index.php/front/main/" gives the main page.
        String test = "http://app-test.example/client/app/";
        assertEquals("app-test.example", Constant.MAIN_HOST);
        assertEquals(test, Constant.MAIN_URL);
        assertEquals(test + "index.php/front/main/", Constant.MAIN_URL_PAGE_NAME);
        assertEquals(test + "index.php/front/F_freeboard_upload_image/uploadMultipleImageFiles/",
                Constant.MAIN_FILE_UPLOAD_URL);
        assertEquals(test, Constant.MAIN_RETROFIT_BASE_URL);
        assertEquals(test + "index.php/front/", Constant.MAIN_FRONT_ROOT);
        assertEquals(test + "index.php/admin/push_sender/savePushToken", Constant.MAIN_PUSH_API_URL);
        assertEquals(test + "static/img/sns_share_01.png", Constant.MAIN_PUSH_IMG_URL);
        assertEquals(test + "index.php/front/F_Notice/push_list", Constant.MAIN_PUSH_LIST_PAGE_URL);
    }

    @Test
    public void requestBuildersPutEveryFormIntoTheJson() throws Exception {
        // A mutable list holding a string and an int, to check that mixed element types survive
        // into the JSON array.
        ArrayList<Object> list = new ArrayList<>(Arrays.asList("a", 2));
        // Key "s" is put first and put again last. It keeps its first position but takes the value
        // "last". A null list becomes an empty array. 12345678901 is beyond the int range and
        // stays exact as a long.
        String expected = "{\"s\":\"last\",\"i\":1,\"l\":12345678901,\"b\":true,\"a\":[1],\"list\":[\"a\",2],\"none\":[]}";

        assertEquals(expected, new pridalix.com.idacoach.HTTPConnection.HTTPServerRequest.Builder("s", "first")
                .putKeyValue("i", 1).putKeyValue("l", 12345678901L).putKeyValue("b", true)
                .putKeyValue("a", new JSONArray("[1]")).putKeyValue("list", list)
                .putKeyValue("none", (ArrayList) null).putKeyValue("s", "last").build().getKvJSON().toString());
        // A null list passed to this builder's constructor also becomes an empty array.
        assertEquals("{\"none\":[]}", new pridalix.com.idacoach.HTTPConnection.HTTPServerRequest
                .Builder("none", (ArrayList) null).build().getKvJSON().toString());

        // The FCMServices builder must produce the same JSON as the HTTPConnection builder for the
        // same calls.
        assertEquals(expected, new pridalix.com.idacoach.FCMServices.HTTPServerRequest.Builder("s", "first")
                .putKeyValue("i", 1).putKeyValue("l", 12345678901L).putKeyValue("b", true)
                .putKeyValue("a", new JSONArray("[1]")).putKeyValue("list", list)
                .putKeyValue("none", (ArrayList) null).putKeyValue("s", "last").build().getKvJSON().toString());
        // A list passed to the constructor is written as a JSON array of its elements.
        assertEquals("{\"list\":[\"a\",2]}", new pridalix.com.idacoach.FCMServices.HTTPServerRequest
                .Builder("list", list).build().getKvJSON().toString());
    }
}
