/*
 * Shows one page of a premium-features preview. newInstance stores a position in the arguments.
 * onViewCreated binds the views, applies day or night text colors, then picks a fixed image, title
 * and description for positions 1 to 6. Any other position shows a sale-off item, loaded by Glide
 * from its link, when one was passed through setSaleOff or restored from the arguments as JSON.
 * setupTheme reads the night-mode flag through preferenceHelper, so that helper must be created
 * before the theme is applied.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.other.SaleOffObject;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;

public class ReviewPremiumFragment extends BaseFragment {

    /**
     * Null until onViewCreated creates it; setupTheme dereferences it, so calling setupTheme
     * earlier would throw NullPointerException.
     */
    private PreferenceHelper preferenceHelper;
    /**
     * Day and night gray text colors; setupTheme hands both to UIHelper together with the
     * night-mode flag.
     */
    @BindColor(R.color.colorTextGray)
    int colorTextGray;
    @BindColor(R.color.colorTextGrayNight)
    int colorTextGrayNight;

    @BindView(R.id.iv_review)
    ImageView iv_review;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * Page index from the arguments. Values 1 to 6 pick a fixed feature; any other value,
     * including the default 0, falls to the sale-off item.
     */
    private int pos = 0;


    /**
     * For example, newInstance(3) yields the sync-feature page, while newInstance(0) or
     * newInstance(7) yields the sale-off page.
     */
    public static ReviewPremiumFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        ReviewPremiumFragment fragment = new ReviewPremiumFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set by setSaleOff, or rebuilt from the "SALE_OFF" JSON argument. If neither supplies it, the
     * default page leaves the views as the layout defines them.
     */
    private SaleOffObject item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review_premium, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because setupTheme and the switch below write to tv_title,
        // tv_content and iv_review.
        ButterKnife.bind(this, view);

        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.korean_news");

        // Runs after preferenceHelper is assigned on the line above, since setupTheme reads the
        // night-mode flag from it.
        setupTheme();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which selects the sale-off page.
            pos = bundle.getInt("POSITION");
            String saleOffJson = bundle.getString("SALE_OFF");
            // item is overwritten only when JSON is present, so an item set through setSaleOff
            // still stands when the key is absent.
            if (saleOffJson != null) item = new Gson().fromJson(saleOffJson, SaleOffObject.class);
        }

        // Decoding the large feature drawables can exhaust memory; the catch leaves the page
        // partly filled instead of ending the app.
        try {
            switch (pos) {
                case 1:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_no_ads));
                    tv_title.setText(getString(R.string.review_no_ads));
                    tv_content.setText(getString(R.string.review_no_ads_desc));
                    break;
                case 2:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_news));
                    tv_title.setText(getString(R.string.review_news_offline));
                    tv_content.setText(getString(R.string.review_news_offline_desc));
                    break;
                case 3:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_sync));
                    tv_title.setText(getString(R.string.review_news_sync));
                    tv_content.setText(getString(R.string.review_news_sync_desc));
                    break;
                case 4:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_dic));
                    tv_title.setText(getString(R.string.review_download_dict_offline));
                    tv_content.setText(getString(R.string.review_download_dict_offline_desc));
                    break;
                case 5:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_jlpt));
                    tv_title.setText(getString(R.string.review_download_jlpt_offline));
                    tv_content.setText(getString(R.string.review_download_jlpt_offline_desc));
                    break;
                case 6:
                    iv_review.setImageDrawable(getResources().getDrawable(R.drawable.review_premium_listen_audio));
                    tv_title.setText(getString(R.string.review_download_audio_offline));
                    tv_content.setText(getString(R.string.review_download_audio_offline_desc));
                    break;
                default:
                    // With no item, the sale-off page keeps the layout's own image and text.
                    if (item != null) {
                        // Glide loads the image asynchronously and ties the request to this
                        // fragment's lifecycle.
                        Glide.with(this).load(item.getLink()).into(iv_review);
                        tv_title.setText(item.getTitle());
                        tv_content.setText(item.getDescription());
                    }
                    break;

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setupTheme() {
        super.setupTheme();

        // Needs preferenceHelper to be non-null, which holds only once onViewCreated has run.
        boolean isNightMode = preferenceHelper.isNightMode();

        TextView[] textViews = {tv_title, tv_content};
        UIHelper.shared.textViewSetColor(textViews, isNightMode, colorTextGrayNight, colorTextGray);
    }

    /**
     * Takes effect only if called before onViewCreated, since the item is read only there. The item
     * goes into the arguments too, so the system's recreated page still shows the sale.
     */
    public void setSaleOff(SaleOffObject saleOffObject) {
        this.item = saleOffObject;
        // The item is saved only when arguments exist, and newInstance always sets them.
        if (getArguments() != null) getArguments().putString("SALE_OFF", new Gson().toJson(saleOffObject));
    }
}
