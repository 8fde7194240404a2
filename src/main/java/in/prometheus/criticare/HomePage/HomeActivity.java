/*
 * Home screen of the app, acting as a hub that starts the other screens. onCreate exits at once
 * when started with an EXIT extra, otherwise reads the stored login state and delegate id, fires a
 * background request whose reply is only logged, puts HomePageFragment in home_container and wires
 * the bottom bar, the side drawer and a profile popup (login_diaolg). The quote-stripped login
 * state in trimLoginStatus gates the badge tab and the schedule, and a logged-in start also
 * fetches badge details to load the profile picture. Logout stores LOGGED_OUT and restarts this
 * activity, and onBackPressed closes the drawer before it finishes or pops fragments.
 */
package in.prometheus.criticare.HomePage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import in.prometheus.criticare.Badge.BadgeFragment;
import in.prometheus.criticare.Contacts.Contact;
import in.prometheus.criticare.Exhibitor.Exhibitor;
import in.prometheus.criticare.HyderabadCity.CityFragment;
import in.prometheus.criticare.Login.Login;
import in.prometheus.criticare.MainActivity.FacultyLoginActivity;
import in.prometheus.criticare.OrgCommittee.OrgCommittee;
import in.prometheus.criticare.R;
import in.prometheus.criticare.Retrofit.APIList;
import in.prometheus.criticare.Retrofit.ApiInterface;
import in.prometheus.criticare.Calendar.Calendar;
import in.prometheus.criticare.SciCommittee.SciCommittee;
import in.prometheus.criticare.Utilities.CustomProgressDialog;
import in.prometheus.criticare.Utilities.SharedPref;
import in.prometheus.criticare.Utilities.UniversalModel;
import in.prometheus.criticare.WlcmMessage.HomeFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every listener below reads these fields when it fires, not when it is registered, so views
 * looked up later in onCreate are ready by the first click.
 */
public class HomeActivity extends AppCompatActivity {

    private static ViewPager mPager;
    private static int currentPage = 0;
    private static final Integer[] BANNERS = {R.drawable.banner_new, R.drawable.slide_image,
            R.drawable.about_hicc_4, R.drawable.about_hicc_2};
    RelativeLayout background;
    ImageView burger, burger2;
    LinearLayout important_contacts, scientific_committee, exhibitor_directory,
            organizing_committee, home, faculty_login, new_schedule, new_logout, badge, login_badge;
    LinearLayout login_diaolg, city;
    LinearLayout welcome_message;
    CircleImageView login_profile;
    DrawerLayout drawerLayout;
    NavigationView navDrawer;
    LinearLayout about_us, abstract_tab, comittee_tab, venue_tab, visa_tab, support, maps, logout_user,
            abt_isccm;
    FrameLayout fragment_container;
    /**
     * Shared tap feedback for welcome_message: the view's opacity drops from 1 to 0.8 when the
     * animation starts.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    ApiInterface apiInterface;
    CustomProgressDialog progressDialog;
    ViewPager simpleViewPager;
    TabLayout tabLayout;
    String delegate_name;
    TextView user_name;
    String trimDeligate, FCMToken;
    /**
     * Constant second argument sent with the delegate id in the UNIVERSAL_MODEL_CALL request.
     */
    String token = "1";
    /**
     * Popup toggle state for login_profile: "1" means the next tap shows login_diaolg and "2"
     * means it hides it.
     */
    String flag = "1";
    TextView new_login_text, login_text;
    /**
     * Starts empty so every LOGGED_IN check fails until onCreate sets it. It is assigned only in
     * onCreate, so a login finished in another screen takes effect here only once HomeActivity is
     * created again.
     */
    String trimLoginStatus = "";
    String delegateID;

    private ArrayList<Integer> bannerArray = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Read before the EXIT check, so it is loaded even when the activity is about to finish.
        delegateID = SharedPref.getSharedPreferenceForString(HomeActivity.this, "DELEGATE_ID");


        Intent intent = getIntent();
        boolean exit = intent.getBooleanExtra("EXIT", false);
        // An intent carrying EXIT=true closes this instance before any view, fragment or network
        // setup.
        if (exit) {
            finish();
            return;
        }

        String loginStatus = SharedPref.getSharedPreferenceForString(HomeActivity.this, "LOGGED_OUT");
        // Stored values may carry JSON quote marks; stripping them turns a stored "\"LOGGED_IN\""
        // into LOGGED_IN, so the equals checks below can match.
        trimLoginStatus = loginStatus.replaceAll("\"", "");
        Log.d("LoginStatus", loginStatus);


        apiInterface = APIList.getApClient().create(ApiInterface.class);
        // Fire-and-forget request: the reply body is logged (as "null" when there is none) and a
        // failure is ignored, so nothing on screen depends on it.
        Call<UniversalModel> universalModelCall = apiInterface.UNIVERSAL_MODEL_CALL(delegateID, token);

        universalModelCall.enqueue(new Callback<UniversalModel>() {
            @Override
            public void onResponse(Call<UniversalModel> call, Response<UniversalModel> response) {
                Log.d("Response", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<UniversalModel> call, Throwable t) {

            }
        });


        BottomNavigationView bnv=findViewById(R.id.bottom_navigation);
        // Adding this first transaction to the back stack leaves exactly one entry, which
        // onBackPressed treats as the signal to finish instead of popping to an empty container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, new HomePageFragment()).addToBackStack("HomePageFragment").commit();


        bnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Tab switches replace the fragment without addToBackStack, so the back stack
                // stays at its single initial entry however many tabs are visited.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (item.getItemId()){
                    case  R.id.nav_home:
                        transaction.replace(R.id.home_container, new HomePageFragment()).commit();
                        login_diaolg.setVisibility(View.GONE);
                        // Returning true makes the bottom bar mark the tapped item as selected.
                        return true;
                    case  R.id.nav_add:
                        transaction.replace(R.id.home_container, new AddPageFragment()).commit();
                        login_diaolg.setVisibility(View.GONE);
                        return true;

                    case R.id.nav_badge:
                        // A logged-out tap shows the login prompt and falls through to return
                        // false, so the bar keeps highlighting the previous tab.
                        if (trimLoginStatus.equals("LOGGED_IN")) {
                            transaction.replace(R.id.home_container, new MyBadgeFragment()).commit();
                            login_diaolg.setVisibility(View.GONE);
                            return true;
                        } else {
                            openLoginDialog();
                        }

                }

                return false;
            }

        });

        progressDialog = new CustomProgressDialog(HomeActivity.this, R.drawable.progress);

        important_contacts = findViewById(R.id.important_contacts);
        scientific_committee = findViewById(R.id.scientific_tab);
        faculty_login = findViewById(R.id.faculty_login);
        new_schedule = findViewById(R.id.new_schedule);
        new_login_text = findViewById(R.id.new_login_text);
        login_text = findViewById(R.id.login_text);
        new_logout = findViewById(R.id.new_logout);
        login_badge = findViewById(R.id.login_badge);
        login_diaolg = findViewById(R.id.login_dialog);
        login_profile = findViewById(R.id.login_profile);
        welcome_message = findViewById(R.id.welcome_messages);
        background = findViewById(R.id.hyderabad);
        simpleViewPager = findViewById(R.id.simpleViewPager);
        support = findViewById(R.id.support_lines);
        city = findViewById(R.id.about_city);
        tabLayout = findViewById(R.id.simpleTabLayout);
        burger2 = findViewById(R.id.nav_burger_icon);
        exhibitor_directory = findViewById(R.id.committee);
        drawerLayout = findViewById(R.id.drawer);
        navDrawer = findViewById(R.id.navigation_view);
        burger = findViewById(R.id.burger_icon);
        abt_isccm = findViewById(R.id.my_abstract);
        organizing_committee = findViewById(R.id.about_us_tab);
        user_name = findViewById(R.id.user_name);


        // Resolves the theme's selectableItemBackground to a drawable id, 0 if the theme lacks it,
        // then recycles the array as TypedArray requires before the id is used.
        TypedArray attributes = obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int mBackground = attributes.getResourceId(0, 0);
        attributes.recycle();
        login_badge.setBackgroundResource(mBackground);


        login_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in: the popup toggles only once DIALOG_STATUS is "1". Logged out: the tap
                // opens Login and sets DIALOG_STATUS to "1" ahead of time, so the popup is enabled
                // once the user returns logged in.
                if (trimLoginStatus.equals("LOGGED_IN")) {
                    String dialogstatus = SharedPref.getSharedPreferenceForString(HomeActivity.this, "DIALOG_STATUS");
                    if (dialogstatus.equals("1")) {
                        // Each tap flips flag, e.g. "1" shows the popup and stores "2", and the
                        // next tap hides it and stores "1" again.
                        if (flag == "1") {
                            login_diaolg.setVisibility(View.VISIBLE);
                            flag = "2";

                        } else if (flag == "2") {
                            login_diaolg.setVisibility(View.GONE);
                            flag = "1";
                        }
                    }

                } else {
                    Intent login_intent = new Intent(HomeActivity.this, Login.class);
                    HomeActivity.this.startActivity(login_intent);
                    SharedPref.putSharedPreferenceForString(HomeActivity.this, "DIALOG_STATUS", "1");
                }


            }
        });
        login_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_diaolg.setVisibility(View.GONE);

                // BadgeFragment is started here as an activity through an intent, not attached to
                // home_container.
                Intent intent = new Intent(HomeActivity.this, BadgeFragment.class);
                HomeActivity.this.startActivity(intent);


            }
        });

        faculty_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Faculty login is offered whatever the stored login state, unlike the schedule
                // and badge entries.
                Intent faculty_intent = new Intent(HomeActivity.this, FacultyLoginActivity.class);

                login_diaolg.setVisibility(View.GONE);
                HomeActivity.this.startActivity(faculty_intent);

            }
        });

        new_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimLoginStatus.equals("LOGGED_IN")) {
                    login_diaolg.setVisibility(View.GONE);
                    Intent intent = new Intent(HomeActivity.this, Calendar.class);
                    // The schedule screen receives the delegate id read at the start of onCreate
                    // under the extra key "Id".
                    intent.putExtra("Id",delegateID);
                    HomeActivity.this.startActivity(intent);
                } else {
                    openLoginDialog();
                }
            }
        });


        // This check uses the raw stored value, not the quote-stripped trimLoginStatus, so a value
        // stored with quotes matches neither branch and new_login_text keeps its layout
        // visibility.
        String status = SharedPref.getSharedPreferenceForString(HomeActivity.this, "LOGGED_OUT");
        if (status.equals("LOGGED_IN")) {
            new_login_text.setVisibility(View.GONE);
            trimDeligate = SharedPref.getSharedPreferenceForString(this, "DELEGATE_ID");
            apiInterface = APIList.getApClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.MY_BADGE_MODEL_CALL(trimDeligate);
            progressDialog.show();
            // Made non-cancelable so the spinner stays until one of the callbacks below dismisses
            // it.
            progressDialog.setCancelable(false);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("Badge_Response", new Gson().toJson(response.body()));
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // Converts the Gson body to text and reparses it with org.json. A
                            // missing BadgeDetails, FullName or ProfilePicURL key raises
                            // JSONException, which is only printed, leaving the profile view
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            jsonObject = jsonObject.getJSONObject("BadgeDetails");

                            String name = jsonObject.getString("FullName");
                            // Only the picture URL is used; the name read above goes no further.
                            String image = jsonObject.getString("ProfilePicURL");

                            Log.d("Response", image);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.drawable.circular_profile);
                            requestOptions.error(R.drawable.circular_profile);

                            // Glide shows circular_profile while loading and again if the load
                            // fails; the application context ties the request to the app's
                            // lifecycle instead of this activity's.
                            Glide.with(HomeActivity.this.getApplicationContext())
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(Uri.parse(image))
                                    .into(login_profile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The spinner is dismissed on both success paths and in onFailure, so no
                        // path leaves it showing.
                        progressDialog.dismiss();
                        Toast.makeText(HomeActivity.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(HomeActivity.this, "Response Failure", Toast.LENGTH_SHORT).show();

                }
            });



        } else if(status.equals("LOGGED_OUT")) {
            new_login_text.setVisibility(View.VISIBLE);
        }

        new_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("Alert Message!");
                builder.setMessage("Are You Sure You Want To Log Out");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logout resets DIALOG_STATUS to "0", which disables the profile popup
                        // toggle until the next login.
                        SharedPref.putSharedPreferenceForString(HomeActivity.this, "DIALOG_STATUS", "0");
                        SharedPref.putSharedPreferenceForString(HomeActivity.this, "LOGGED_OUT", "LOGGED_OUT");
                        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                        // Runs the same logic as the back key: with the drawer closed and one
                        // back-stack entry this instance finishes, and the new HomeActivity
                        // started next reads LOGGED_OUT and shows the logged-out state.
                        onBackPressed();
                        startActivity(intent);
                        dialogInterface.cancel();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

        exhibitor_directory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, Exhibitor.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        abt_isccm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Builds a separate Retrofit client with its own fixed base URL and Gson converter
                // instead of the shared APIList client used elsewhere in this class.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://conference.example/api2021/Api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                Call<JsonObject> call = apiInterface.getURL();
                progressDialog.show();
                // Non-cancelable until a callback dismisses it; an unsuccessful or failed call
                // only dismisses it, without a message.
                progressDialog.setCancelable(false);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {

                            // Expects a reply shaped like {"AboutISCCM": {"URL": "..."}}; the URL
                            // is handed to ACTION_VIEW, so the system picks an app able to open
                            // it.
                            JsonObject object = response.body().getAsJsonObject("AboutISCCM");
                            Log.d("Response", object.toString());
                            final String link = object.get("URL").getAsString();
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(link));
                            startActivity(webIntent);

                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();

                    }
                });
            }
        });


        delegate_name = SharedPref.getSharedPreferenceForString(this, "DELEGATE_NAME");
        Log.d("DelegateName",delegate_name);
        // The stored name may carry JSON quote marks, which are removed before display just like
        // the login status.
        user_name.setText(delegate_name.replaceAll("\"",""));

        important_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, Contact.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        scientific_committee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, SciCommittee.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        organizing_committee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, OrgCommittee.class);
                HomeActivity.this.startActivity(intent);
            }
        });


        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));

        burger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
                // Hides the profile popup so it does not remain visible beside the open drawer.
                login_diaolg.setVisibility(View.GONE);
            }
        });
        welcome_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the 1 to 0.8 fade on the tapped view before the new screen opens.
                v.startAnimation(buttonClick);
                // HomeFragment is started as an activity through an intent, not shown in
                // home_container.
                Intent intent = new Intent(HomeActivity.this, HomeFragment.class);
                HomeActivity.this.startActivity(intent);
                drawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, CityFragment.class);
                HomeActivity.this.startActivity(intent);

            }
        });

        burger2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gravity.START is the same side as the LEFT used to open the drawer in
                // left-to-right layouts.
                drawerLayout.closeDrawer(Gravity.START);
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();

        // Closing the drawer and hiding the popup whenever the screen loses focus means a return
        // from any started screen shows neither.
        drawerLayout.closeDrawer(Gravity.START);
        login_diaolg.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press, so closing it takes priority over any fragment or
        // activity change.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {

            int count_fragment = getSupportFragmentManager().getBackStackEntryCount();
            // One entry is the HomePageFragment added in onCreate, so back finishes the activity;
            // with more entries the top one is popped, and with none the default back handling
            // runs.
            if (count_fragment == 1) {
                this.finish();

            } else if (count_fragment > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shared prompt for actions that need a login; choosing Login only opens the Login screen and
     * leaves every stored value unchanged.
     */
    private void openLoginDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("CRITICARE");
        builder.setMessage("Please Login");
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is dismissed before Login starts, so it is not left open behind the
                // new screen.
                dialog.cancel();
                Intent intent = new Intent(HomeActivity.this,Login.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only dismisses the prompt, so the user stays on the current tab or
                // screen.
                dialogInterface.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


}
