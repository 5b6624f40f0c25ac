/*
 * Retrofit upload endpoints that redeclare two of the inherited multipart methods with the same
 * annotations and signatures. The overload taking a map of named parts is inherited unchanged from
 * the parent interface.
 */
package pridalix.com.idacoach.RetrofitConnection;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MultiFileUploadService extends FileUploadService{

    @Override
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                  @Part MultipartBody.Part file);

    /**
     * The list form adds one multipart part per element.
     */
    @Override
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadMultipleFilesDynamic(
            @Part("description") RequestBody description,
            @Part List<MultipartBody.Part> file);
}
