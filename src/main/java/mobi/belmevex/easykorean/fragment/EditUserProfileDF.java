/*
 * Builds an AlertDialog around a name field and a level spinner, both filled from the user data in
 * PreferenceHelper. Save sends the trimmed name and the chosen level to UserViewModel.editProfile.
 * The avatar button starts an image picker from the activity, not from the fragment, and closes
 * the dialog. This means the picked image is handled by the activity's result code.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.viewmodel.UserViewModel;

/**
 * Edits the account's name and TOPIK level (1 to 6). "Change avatar" opens the image picker
 * for the activity, whose result uploads the picked image.
 */
public class EditUserProfileDF extends DialogFragment {
    /**
     * The picker is started on the activity, so the activity gets the result under this request
     * code.
     */
    private static final int PICK_AVATAR_CODE = 112;
    private static final int MAX_LEVEL = 6;

    public static EditUserProfileDF newInstance() {
        return new EditUserProfileDF();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        User user = new PreferenceHelper(requireContext(), "eup.mobi.korean_news").getUserData();
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_user_profile, null);
        EditText edtName = view.findViewById(R.id.edt_name);
        edtName.setText(user.getName());
        Spinner spinnerLevel = view.findViewById(R.id.spinner_level);
        // The rows read "TOPIK 1" to "TOPIK 6", and row position equals level minus one.
        String[] levels = new String[MAX_LEVEL];
        for (int i = 0; i < MAX_LEVEL; i++) levels[i] = "TOPIK " + (i + 1);
        spinnerLevel.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, levels));
        Integer level = user.getLevelTOPIK();
        // A missing or out-of-range level selects the first row. Level 4 selects position 3, while
        // level 0 or 7 selects position 0.
        spinnerLevel.setSelection(level == null || level < 1 || level > MAX_LEVEL ? 0 : level - 1);
        view.findViewById(R.id.btn_change_avatar).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // The request goes through requireActivity(), so the result arrives there even though
            // this dialog is dismissed right after.
            requireActivity().startActivityForResult(intent, PICK_AVATAR_CODE);
            dismiss();
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.edit_profile)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The name is only trimmed, and is sent as it is, even when empty.
                    String name = edtName.getText().toString().trim();
                    // Position plus one turns the row back into a level, so position 2 is sent as
                    // 3.
                    UserViewModel.Companion.newInstance(requireActivity())
                            .editProfile(name, spinnerLevel.getSelectedItemPosition() + 1);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
