/*
 * Shows the account's device ids as tappable rows built in code. The rows come first from the user
 * data already in PreferenceHelper, and are built again each time the login LiveData emits after
 * fetchProfile. The callback is kept only in a field set by showDeviceManagerDialog. A sheet the
 * system re-creates therefore has no callback, and a tap only closes it.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.viewmodel.UserViewModel;

/**
 * Lists the devices of the signed-in account, this one marked, reloaded from the server when
 * the sheet opens. A tapped device's id goes to the callback; "sign out all" gives "".
 */
public class DevicesManagerBSDF extends BaseBottomSheetDF {
    private Function1<String, Unit> deviceCallback;
    private LinearLayout listDevices;
    /**
     * The sheet keeps its own PreferenceHelper because BaseBottomSheetDF does not provide one.
     */
    private PreferenceHelper preferenceHelper;

    /**
     * This is the only way the callback is set, so the sheet must be shown through this method to
     * report a choice.
     */
    public void showDeviceManagerDialog(FragmentManager fragmentManager, Function1<String, Unit> deviceCallback) {
        this.deviceCallback = deviceCallback;
        show(fragmentManager, "devices_manager");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bsdf_devices_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferenceHelper = new PreferenceHelper(requireContext(), "eup.mobi.korean_news");
        listDevices = view.findViewById(R.id.ll_devices);
        // An empty id stands for signing out every device.
        view.findViewById(R.id.btn_sign_out_all).setOnClickListener(v -> choose(""));
        // The cached list shows at once, before the server answers.
        showDevices();

        UserViewModel userViewModel = UserViewModel.Companion.newInstance(requireActivity());
        // Observing with the view's lifecycle owner means rows are rebuilt only while the view
        // exists.
        userViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), user -> showDevices());
        userViewModel.fetchProfile();
    }

    private void showDevices() {
        // Old rows are cleared first, so repeated calls from the observer never duplicate rows.
        listDevices.removeAllViews();
        List<String> deviceIds = preferenceHelper.getUserData().getDeviceId();
        // A user with no device list gets an empty sheet, with only the sign-out-all button.
        if (deviceIds == null) return;
        int padding = getResources().getDimensionPixelSize(R.dimen.device_row_padding);
        for (String deviceId : deviceIds) {
            TextView row = new TextView(requireContext());
            row.setPadding(padding, padding, padding, padding);
            // Only the row whose id equals this device's id gets the this_device label; the others
            // show the bare id.
            row.setText(deviceId.equals(preferenceHelper.getDeviceId()) ? getString(R.string.this_device, deviceId) : deviceId);
            row.setOnClickListener(v -> choose(deviceId));
            listDevices.addView(row);
        }
    }

    private void choose(String deviceId) {
        // The sheet closes first. A null callback then leaves the tap with no other effect.
        dismiss();
        if (deviceCallback != null) deviceCallback.invoke(deviceId);
    }
}
