/*
 * The Google button opens the account chooser through the GoogleApiClient built and connected in
 * onCreate. A successful result hands the account's email, display name and id to
 * userViewModel.signIn while a progress bar shows. The server's reply comes back through the login
 * LiveData to onSignedIn, which hides the bar and either toasts on a null user or stores the user
 * and closes with RESULT_OK.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs the user in with a Google account on the user server and stores the account. Started
 * for a result with the int extra "TYPE" = 0 by the profile screen, which redraws on RESULT_OK;
 * started without it (the premium sheet), it tells the open screens itself (USER_PROFILE).
 */
public class SignInActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the chooser's result from any other request code this activity
     * receives.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    @BindView(R.id.root)
    View root;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private GoogleApiClient mGoogleApiClient;
    private UserViewModel userViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        userViewModel = UserViewModel.Companion.newInstance(this);
        // Bound to this activity's lifecycle, so replies are delivered only while the screen is
        // started.
        userViewModel.getLoginLiveData().observe(this, this::onSignedIn);
    }

    @OnClick(R.id.btn_google)
    void onClick(View view) {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes stop here after reaching super.
        if (requestCode != RC_GOOGLE_SIGN_IN) return;
        // A cancelled chooser leaves this screen as it is.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (!result.isSuccess()) return;
        GoogleSignInAccount account = result.getSignInAccount();
        progressBar.setVisibility(View.VISIBLE);
        // The provider is sent as the literal "google" with the account's id.
        userViewModel.signIn(account.getEmail(), account.getDisplayName(), account.getId(), "google");
    }

    private void onSignedIn(User user) {
        progressBar.setVisibility(View.GONE);
        // A null user counts as a failed sign-in; the screen stays open so the button can be tried
        // again.
        if (user == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        preferenceHelper.setUserData(user);
        // A missing extra reads as -1, so any start without TYPE 0 posts USER_PROFILE; with TYPE 0
        // only the result is set.
        if (getIntent().getIntExtra("TYPE", -1) != 0) {
            EventBus.getDefault().post(new EventSettingsHelper(EventBusState.USER_PROFILE));
        }
        setResult(RESULT_OK);
        finish();
    }
}
