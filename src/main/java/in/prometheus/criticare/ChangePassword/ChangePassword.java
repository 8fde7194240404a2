/*
 * Lets a logged-in delegate set a new password, both as a forced first change and as a later
 * voluntary one. onCreate reads the stored delegate id and first-change flag from SharedPref. The
 * button handler checks the two text fields before calling changepassword, which sends the request
 * through Retrofit. The server's code then decides the next step. When the flag was "0", success
 * saves "1" and replaces this screen with HomeActivity; otherwise it opens BadgeFragment and shows
 * a confirmation.
 */
package in.prometheus.criticare.ChangePassword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.prometheus.criticare.Badge.BadgeFragment;
import in.prometheus.criticare.HomePage.HomeActivity;
import in.prometheus.criticare.R;
import in.prometheus.criticare.Retrofit.APIList;
import in.prometheus.criticare.Retrofit.ApiInterface;
import in.prometheus.criticare.Utilities.SharedPref;
import in.prometheus.criticare.Utilities.UniversalModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {

    EditText newPassword_editText ,reType_Password_editText;
    Button changePassword;
    ImageView back_button;
    ApiInterface apiInterface;
    String delegateId;
    String trimDeligate;
    /**
     * First-change flag from SharedPref; "0" marks a delegate who has not changed the initial
     * password yet, and both the click handler and the response handler branch on it.
     */
    String fpc ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        newPassword_editText = findViewById(R.id.new_password_edit_text);
        reType_Password_editText = findViewById(R.id.reType_password_edit_text);
        changePassword = findViewById(R.id.change_password_button);
        back_button = findViewById(R.id.back_button);
        apiInterface = APIList.getApClient().create(ApiInterface.class);
        delegateId = SharedPref.getSharedPreferenceForString(ChangePassword.this,"DELEGATE_ID");
        // The stored id can carry JSON quote marks; every double quote is removed, so "\"42\""
        // becomes "42" before it is sent.
        trimDeligate = delegateId.replaceAll("\"","");
        Log.d("trimDeligate",trimDeligate);
        fpc = SharedPref.getSharedPreferenceForString(ChangePassword.this,"FIRST_PASS_CHANGE");


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Checks run in order and stop at the first failure: empty new password, empty retyped
            // password, then a mismatch, which also clears both fields so the user types both
            // again.
            if(newPassword_editText.getText().toString().equals("")){
                Toast.makeText(ChangePassword.this, "Enter The New password", Toast.LENGTH_SHORT).show();
            }

            else if(reType_Password_editText.getText().toString().equals("")){
                Toast.makeText(ChangePassword.this, "Re-Type Password", Toast.LENGTH_SHORT).show();

            }
            else if (!reType_Password_editText.getText().toString().equals(newPassword_editText.getText().toString())){
                Toast.makeText(ChangePassword.this, "Passwords Does Not Match..!", Toast.LENGTH_SHORT).show();
                reType_Password_editText.setText("");
                newPassword_editText.setText("");
            }
            else {
                // A first-time change passes "1" as the new flag value; any other flag value is
                // passed through unchanged.
                if(fpc.equals("0")){
                    changepassword(trimDeligate, newPassword_editText.getText().toString(), "1");

                }else {
                    changepassword(trimDeligate, newPassword_editText.getText().toString(), fpc);

                }
            }
            }
        });
    }

    private void changepassword(String delegate, String password, String firstPassChange) {
        // The request always sends "1" as its third value, whatever firstPassChange holds.
        Call<UniversalModel> callUpdatePassword = apiInterface.firstPasswordChange(delegate, password, "1");
        callUpdatePassword.enqueue(new Callback<UniversalModel>() {
            @Override
            public void onResponse(Call<UniversalModel> call, Response<UniversalModel> response) {
                // An HTTP error status or an empty body is treated like a network failure, and the
                // user is asked to try again by hand.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(ChangePassword.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                // The code is turned into JSON and stripped of quotes, so a string "1" (serialized
                // as "\"1\"") and a number 1 both compare equal to "1".
                String code = gson.toJson(response.body().getCode()).replaceAll("\"","");

                if (code.equals("1")){
                    // finish() removes this screen after the first-time change, so back from
                    // HomeActivity does not return to it.
                    if (fpc.equals("0")){
                        SharedPref.putSharedPreferenceForString(ChangePassword.this,"FIRST_PASS_CHANGE","1");
                        Intent intent = new Intent(ChangePassword.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        }
                        else {
                            Log.d("ChangePassResponse",gson.toJson(response.body()));
                            // In the voluntary case this activity stays on the back stack beneath
                            // the started screen.
                            Intent intent = new Intent(ChangePassword.this, BadgeFragment.class);
                            startActivity(intent);
                            Toast.makeText(ChangePassword.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChangePassword.this, "Password Not Changed", Toast.LENGTH_SHORT).show();
                    }
                }

            @Override
            public void onFailure(Call<UniversalModel> call, Throwable t) {
                // Called for network or conversion errors; the entered passwords are kept so the
                // user can tap again.
                Toast.makeText(ChangePassword.this, "Response Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
