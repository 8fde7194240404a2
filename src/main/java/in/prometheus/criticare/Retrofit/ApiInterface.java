/*
 * Retrofit declarations of the five server calls, resolved against the base URL from APIList. The
 * three POSTs send form-encoded fields, MyBadge sends the delegate id as a query parameter and
 * AboutISCCM takes no arguments. Login and MyBadge return a raw JsonObject that callers read by
 * key, while ChangePassword and DeviceToken map to UniversalModel, which keeps only the code
 * field.
 */
package in.prometheus.criticare.Retrofit;

import com.google.gson.JsonObject;

import in.prometheus.criticare.Utilities.UniversalModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("Login")
    Call<JsonObject> login(@Field("UserName") String userName, @Field("Password") String password);

    @FormUrlEncoded
    @POST("ChangePassword")
    Call<UniversalModel> firstPasswordChange(@Field("DelegateId") String delegateId, @Field("Password") String password,
                                             @Field("FirstPassChange") String firstPassChange);

    @FormUrlEncoded
    @POST("DeviceToken")
    Call<UniversalModel> UNIVERSAL_MODEL_CALL(@Field("DelegateId") String delegateId, @Field("Token") String token);

    @GET("MyBadge")
    Call<JsonObject> MY_BADGE_MODEL_CALL(@Query("DelegateId") String delegateId);

    @GET("AboutISCCM")
    Call<JsonObject> getURL();
}
