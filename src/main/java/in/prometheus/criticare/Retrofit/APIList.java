/*
 * Lazily builds one Retrofit client with a Gson converter and hands the same instance to every
 * caller, which creates its ApiInterface from it. Relative paths resolve against the base URL, and
 * Retrofit requires that URL to end in "/".
 */
package in.prometheus.criticare.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIList {

    private static Retrofit retrofit;

    public static Retrofit getApClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://conference.example/api2021/Api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
