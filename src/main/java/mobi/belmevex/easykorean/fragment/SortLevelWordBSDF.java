/*
 * Shows a bottom sheet with three level toggles (don't know, not sure, remember), a random-order
 * switch and a list of levels the user can drag into a new order. onViewCreated binds the views,
 * loads the preference helper and random flag, applies the theme, then lets initUI fill the
 * controls from stored preferences. The level toggles write their flipped state to preferences on
 * each tap. The level order is saved, and change events are posted on the EventBus, only when the
 * sheet is dismissed.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.SortLevelWordAdapter;
import mobi.belmevex.easykorean.listener.SimpleItemTouchHelperCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

import org.greenrobot.eventbus.EventBus;

public class SortLevelWordBSDF extends BaseBottomSheetDF{

    @BindView(R.id.rootView_rl) RelativeLayout rootViewRl;
    @BindView(R.id.close_btn) AppCompatButton closeBtn;
    @BindView(R.id.header_rl) RelativeLayout headerRl;
    @BindView(R.id.random_sc) SwitchCompat randomSc;
    @BindView(R.id.random_tv) TextView randomTv;
    @BindView(R.id.random_iv) ImageView randomIv;
    @BindView(R.id.header_tv) TextView headerTv;
    @BindView(R.id.btn_dont_know) AppCompatButton btnDontKnow;
    @BindView(R.id.btn_not_sure) AppCompatButton btnNotSure;
    @BindView(R.id.btn_remember) AppCompatButton btnRemember;
    @BindView(R.id.rv) RecyclerView recyclerView;

    @BindColor(R.color.colorTextDefault) int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight) int colorTextDefaultNight;
    @BindColor(R.color.colorPrimary) int colorPrimary;
    @BindColor(android.R.color.white) int colorWhite;
    @BindColor(R.color.colorTextLight) int colorTextLight;
    @BindColor(R.color.colorAccentNight) int colorTextAccentNight;


    private PreferenceHelper preferenceHelper;
    private SortLevelWordAdapter adapter;
    private boolean isRandom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort_level_bsdf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupTheme and initUI, which use the bound views and colors.
        // preferenceHelper must likewise exist before initUI reads it.
        ButterKnife.bind(this, view);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.korean_news");
        isRandom = preferenceHelper.isRandomWord();
        setupTheme();
        initUI();
    }

    private void initUI(){
        // The switch is set before its listener is attached, so restoring the stored value does
        // not write it straight back.
        randomSc.setChecked(isRandom);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new SortLevelWordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // enables drag-and-drop reordering of the levels
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Each flip of the switch is persisted at once. The random-order event is posted only from
        // onDismiss.
        randomSc.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            preferenceHelper.setRandomWord(isChecked);
        });

        // Paints each button from its stored state, so the sheet opens showing what is saved.
        selectButton(btnDontKnow, preferenceHelper.getDontKnow());
        selectButton(btnNotSure, preferenceHelper.getNotSure());
        selectButton(btnRemember, preferenceHelper.getRemember());

        headerTv.setText(String.format(getString(R.string.order_word_level), preferenceHelper.getLearningLevelLabel()));
    }



    @OnClick({R.id.btn_dont_know, R.id.btn_not_sure, R.id.btn_remember, R.id.close_btn})
    void onClick(View v){
        if(v.getId() == R.id.btn_dont_know) {
            boolean isChecked = !preferenceHelper.getDontKnow();
            preferenceHelper.setDontKnow(isChecked);
            selectButton(btnDontKnow, isChecked);
        }
        else if(v.getId() == R.id.btn_not_sure){
            boolean isChecked = !preferenceHelper.getNotSure();
            preferenceHelper.setNotSure(isChecked);
            selectButton(btnNotSure, isChecked);
        }
        else if(v.getId() == R.id.btn_remember){
            boolean isChecked = !preferenceHelper.getRemember();
            preferenceHelper.setRemember(isChecked);
            selectButton(btnRemember, isChecked);
        }
        else{
            // Any other id here is close_btn. An animation with 0.94f runs on the view, and its
            // callback dismisses the sheet unless isSafe() returns false by then.
            AnimationHelper.ScaleAnimation(v, () -> {
                if(!isSafe()){
                    return;
                }
                dismiss();
            }, 0.94f);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(randomSc.isChecked()){
            EventBus.getDefault().post(new EventSettingsHelper(EventBusState.SORT_WORD_REVIEW_RANDOM));
        }

        preferenceHelper.setSortLevelWordReview(new Gson().toJson(adapter.getLevels()));
        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.SORT_WORD_REVIEW_LEVEL));
        super.onDismiss(dialog);
    }

    /**
     * Checked gives the purple background, the open-eye icon, and the night text color for both
     * text and icon tint. Unchecked gives the default background, the closed-eye icon and the
     * default text color. imgFilter is written with a negated condition but maps to the same
     * colors as colorText.
     */
    private void selectButton(Button btn, boolean isChecked){
        int bgRes = isChecked ? R.drawable.btn_purple : R.drawable.btn_default;
        int colorText = isChecked ? R.color.colorTextDefaultNight : R.color.colorTextDefault;
        int imgRes = isChecked ? R.drawable.ic_eye : R.drawable.ic_eye_closed;
        int imgFilter = !isChecked ? R.color.colorTextDefault : R.color.colorTextDefaultNight;

        btn.setBackgroundResource(bgRes);
        btn.setTextColor(getResources().getColor(colorText));
        Drawable icon = getResources().getDrawable(imgRes);
        // SRC_ATOP tints the icon's opaque pixels with the chosen color while keeping its shape.
        icon.setColorFilter(getResources().getColor(imgFilter), PorterDuff.Mode.SRC_ATOP);
        btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
