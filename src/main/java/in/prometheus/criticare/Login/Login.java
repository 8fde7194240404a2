/*
 * Login screen: it checks that both fields are filled, posts them to the Login endpoint and, on
 * success, stores the delegate's id, name, first-password-change flag and logged-in state in
 * shared preferences before moving on. A flag of "0" sends the user to ChangePassword first; any
 * other value goes straight to HomeActivity. A successful login finishes the activity, while every
 * failure only shows a toast and leaves the fields as they are.
 */
package in.prometheus.criticare.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import in.prometheus.criticare.ChangePassword.ChangePassword;
import in.prometheus.criticare.HomePage.HomeActivity;
import in.prometheus.criticare.R;
import in.prometheus.criticare.Retrofit.APIList;
import in.prometheus.criticare.Retrofit.ApiInterface;
import in.prometheus.criticare.Utilities.SharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    EditText userName_editText, password_editText;
    Button login_button;
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userName_editText = findViewById(R.id.user_name_edit_text);
        password_editText = findViewById(R.id.password_edit_text);
        login_button = findViewById(R.id.login_button);
        apiInterface = APIList.getApClient().create(ApiInterface.class);

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused, so whitespace counts as input. The user name is
                // checked first, so with both fields empty only its toast appears.
                if(userName_editText.getText().toString().equals("")){
                    Toast.makeText(Login.this, "Enter The User Name", Toast.LENGTH_SHORT).show();
                }
                else if(password_editText.getText().toString().equals("")){
                    Toast.makeText(Login.this, "Enter The Password", Toast.LENGTH_SHORT).show();
                }
                else {
                    login(userName_editText.getText().toString(), password_editText.getText().toString());
                }
            }
        });
    }

    private void login(String userName, String password) {
        // enqueue runs the request off the main thread and delivers the callbacks back on it, so
        // the toasts and startActivity below can run there.
        Call<JsonObject> callLogin = apiInterface.login(userName, password);
        callLogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // HTTP errors and an empty body are kept apart from wrong credentials, which come
                // back as a normal answer with a code other than "1".
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(Login.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonObject body = response.body();
                // Success is the string "1" in code. For example, in AccountTest a login with a
                // password that was since replaced gets another code and shows the credentials
                // toast.
                if (!body.get("code").getAsString().equals("1")) {
                    Toast.makeText(Login.this, "Invalid User Name Or Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These four writes are what other screens read: DELEGATE_ID for the badge request
                // and LOGGED_OUT for the conference status. apply() updates the in-memory copy at
                // once, so the next screen already sees them.
                String fpc = body.get("FirstPassChange").getAsString();
                SharedPref.putSharedPreferenceForString(Login.this, "DELEGATE_ID", body.get("DelegateId").getAsString());
                SharedPref.putSharedPreferenceForString(Login.this, "DELEGATE_NAME", body.get("FullName").getAsString());
                SharedPref.putSharedPreferenceForString(Login.this, "FIRST_PASS_CHANGE", fpc);
                SharedPref.putSharedPreferenceForString(Login.this, "LOGGED_OUT", "LOGGED_IN");
                // Example: a first-time delegate gets FirstPassChange "0" and lands on
                // ChangePassword, as AccountTest expects; after the change the stored flag is "1"
                // and later logins open HomeActivity.
                Intent intent = new Intent(Login.this, fpc.equals("0") ? ChangePassword.class : HomeActivity.class);
                startActivity(intent);
                // Finishing takes the login screen off the back stack, so back from the next
                // screen does not return here.
                finish();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(Login.this, "Response Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
