/*
 * Retrofit endpoints that POST multipart bodies to the relative path upload, resolved against the
 * Retrofit base URL. The overloads send a description part with a single file, a description part
 * with a list of file parts, or a map of named parts with a list of file parts.
 */
package pridalix.com.idacoach.RetrofitConnection;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FileUploadService {

    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                  @Part MultipartBody.Part file);

    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadMultipleFilesDynamic(
            @Part("description") RequestBody description,
            @Part List<MultipartBody.Part> file);

    /**
     * Each map entry becomes its own part, named by its key.
     */
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadMultipleFilesDynamic(
            @PartMap Map<String, RequestBody> map,
            @Part List<MultipartBody.Part> file);
}
