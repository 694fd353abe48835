/*
 * Shows the stored account at once, then asks the user view model to fetch the profile and redraws
 * whenever its login data changes. Each redraw reads the user back from preferences rather than
 * using the emitted value.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.viewmodel.UserViewModel;

/**
 * The signed-in account: avatar, name, e-mail, TOPIK level, premium state and number of
 * devices, reloaded from the server when the sheet opens.
 */
public class UserDetailInformationBSDF extends BaseBottomSheetDF {
    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bsdf_user_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // root must be set before showUser runs, because showUser looks up every view through it.
        root = view;
        showUser();
        UserViewModel userViewModel = UserViewModel.Companion.newInstance(requireActivity());
        // Observing with the view's lifecycle owner stops the updates once the view is destroyed.
        // The emitted user is ignored, and showUser rereads the stored one.
        userViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), user -> showUser());
        userViewModel.fetchProfile();
    }

    private void showUser() {
        User user = new PreferenceHelper(requireContext(), "eup.mobi.korean_news").getUserData();
        ImageView avatar = root.findViewById(R.id.detail_avatar);
        // With no image URL, the bundled drawable is loaded into the avatar instead.
        if (user.getImage() != null) {
            Glide.with(this).load(user.getImage()).into(avatar);
        } else {
            Glide.with(this).load(R.drawable.ic_ninja).into(avatar);
        }
        ((TextView) root.findViewById(R.id.detail_name)).setText(user.getName());
        ((TextView) root.findViewById(R.id.detail_email)).setText(user.getEmail());
        // A missing or non-positive level shows as level one: null or 0 gives "TOPIK 1", while 3
        // gives "TOPIK 3".
        Integer level = user.getLevelTOPIK();
        ((TextView) root.findViewById(R.id.detail_level)).setText("TOPIK " + (level == null || level < 1 ? 1 : level));
        ((TextView) root.findViewById(R.id.detail_premium)).setText(user.isUserPremium() ? R.string.account_premium : R.string.account_free);
        // A null device list counts as zero devices rather than failing.
        int devices = user.getDeviceId() == null ? 0 : user.getDeviceId().size();
        ((TextView) root.findViewById(R.id.detail_devices)).setText(getString(R.string.account_devices, devices));
    }
}
