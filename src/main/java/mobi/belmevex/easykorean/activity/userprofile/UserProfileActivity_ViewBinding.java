/*
 * Looks up UserProfileActivity's views under a root view, assigns 23 of them to the activity's
 * fields and gives 12 of them click listeners. Five of those call onClick and seven call click,
 * each with the tapped view, so both handlers must tell views apart by the view passed in. Every
 * lookup is required: a missing id or a view of another type throws while the bindings are made.
 * unbind undoes all of this once, and a second call throws.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import mobi.belmevex.easykorean.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; the anonymous listeners capture it as well.
   */
  private UserProfileActivity target;

  /**
   * Each view with a listener is kept here only so unbind can detach it; the seven layout_* views
   * are not stored in any activity field.
   */
  private View viewTvUserName;
  private View viewIvAvatar;
  private View viewIvEdit;
  private View viewTvSignInOut;
  private View viewTvDeviceManager;
  private View viewLayoutLevel1;
  private View viewLayoutLevel2;
  private View viewLayoutAnalysticsNews;
  private View viewLayoutAnalysticsWord;
  private View viewLayoutAnalysticsTrans;
  private View viewLayoutFavoriteNews;
  private View viewLayoutFavoriteWord;

  /**
   * Searches the whole window, so it only finds the views once the activity's content view is set.
   */
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once untyped, then cast, so the same view can be both a field and a click target;
    // the quoted text names the field and method in the error when the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    viewTvUserName = view;
    // The debouncing listener runs the handler once for a fast double tap, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Avatar taps go to the same onClick as the user name.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display only: no listener is attached.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // The edit icon goes to click, unlike the name and avatar.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'click'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Field names differ from ids here (title_vocabulary gives tvVocabulary), so a renamed layout
    // id has to be changed in this lookup too.
    target.tvVocabulary = Utils.findRequiredViewAsType(source, R.id.title_vocabulary, "field 'tvVocabulary'", TextView.class);
    target.tvDescLevel1 = Utils.findRequiredViewAsType(source, R.id.desc_level_1, "field 'tvDescLevel1'", TextView.class);
    target.tvTitleLevel1 = Utils.findRequiredViewAsType(source, R.id.title_level_1, "field 'tvTitleLevel1'", TextView.class);
    target.tvDescLevel2 = Utils.findRequiredViewAsType(source, R.id.desc_level_2, "field 'tvDescLevel2'", TextView.class);
    target.tvTitleLevel2 = Utils.findRequiredViewAsType(source, R.id.title_level_2, "field 'tvTitleLevel2'", TextView.class);
    target.tvStreak = Utils.findRequiredViewAsType(source, R.id.tv_streak, "field 'tvStreak'", TextView.class);
    // Three analystics rows each have a TextView and, further down, a layout with a listener.
    target.analysticsNews = Utils.findRequiredViewAsType(source, R.id.desc_analystics_news, "field 'analysticsNews'", TextView.class);
    target.analysticsWord = Utils.findRequiredViewAsType(source, R.id.desc_analystics_word, "field 'analysticsWord'", TextView.class);
    target.analysticsTrans = Utils.findRequiredViewAsType(source, R.id.desc_analystics_trans, "field 'analysticsTrans'", TextView.class);
    // The time figure gets a TextView, and no layout listener is bound for it.
    target.analysticsTime = Utils.findRequiredViewAsType(source, R.id.desc_analystics_time, "field 'analysticsTime'", TextView.class);
    target.favoriteNews = Utils.findRequiredViewAsType(source, R.id.desc_favorite_news, "field 'favoriteNews'", TextView.class);
    target.favoriteWord = Utils.findRequiredViewAsType(source, R.id.desc_favorite_word, "field 'favoriteWord'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    // Sign-in and sign-out share one TextView that routes to onClick.
    view = Utils.findRequiredView(source, R.id.tv_sign_in_out, "field 'tvSignInOut' and method 'onClick'");
    target.tvSignInOut = Utils.castView(view, R.id.tv_sign_in_out, "field 'tvSignInOut'", TextView.class);
    viewTvSignInOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The device manager entry also goes to onClick.
    view = Utils.findRequiredView(source, R.id.tv_device_manager, "field 'tvDeviceManager' and method 'onClick'");
    target.tvDeviceManager = Utils.castView(view, R.id.tv_device_manager, "field 'tvDeviceManager'", TextView.class);
    viewTvDeviceManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed as a LineChart from the chart library; a view of any other class under chart1 throws.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
    // Bound as a LinearLayout under the adView id.
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    target.ivCrowns = Utils.findRequiredViewAsType(source, R.id.iv_crowns, "field 'ivCrowns'", ImageView.class);
    // Kept as a plain View with no cast.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // From here on each layout is bound only for its click, routed to click.
    view = Utils.findRequiredView(source, R.id.layout_level_1, "method 'click'");
    viewLayoutLevel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_level_2, "method 'click'");
    viewLayoutLevel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_analystics_news, "method 'click'");
    viewLayoutAnalysticsNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_analystics_word, "method 'click'");
    viewLayoutAnalysticsWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_analystics_trans, "method 'click'");
    viewLayoutAnalysticsTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_favorite_news, "method 'click'");
    viewLayoutFavoriteNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_favorite_word, "method 'click'");
    viewLayoutFavoriteWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then detaches each listener, so nothing left behind still
   * points at the activity.
   */
  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // Reached when unbind runs a second time, after target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.ivAvatar = null;
    target.tvLevel = null;
    target.ivEdit = null;
    target.tvVocabulary = null;
    target.tvDescLevel1 = null;
    target.tvTitleLevel1 = null;
    target.tvDescLevel2 = null;
    target.tvTitleLevel2 = null;
    target.tvStreak = null;
    target.analysticsNews = null;
    target.analysticsWord = null;
    target.analysticsTrans = null;
    target.analysticsTime = null;
    target.favoriteNews = null;
    target.favoriteWord = null;
    target.tvLanguage = null;
    target.tvSignInOut = null;
    target.tvDeviceManager = null;
    target.chart = null;
    target.containerAdView = null;
    target.ivCrowns = null;
    target.root = null;

    // Each anonymous listener holds the activity, so removing it stops a view that outlives the
    // activity from keeping the activity reachable.
    viewTvUserName.setOnClickListener(null);
    viewTvUserName = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewTvSignInOut.setOnClickListener(null);
    viewTvSignInOut = null;
    viewTvDeviceManager.setOnClickListener(null);
    viewTvDeviceManager = null;
    viewLayoutLevel1.setOnClickListener(null);
    viewLayoutLevel1 = null;
    viewLayoutLevel2.setOnClickListener(null);
    viewLayoutLevel2 = null;
    viewLayoutAnalysticsNews.setOnClickListener(null);
    viewLayoutAnalysticsNews = null;
    viewLayoutAnalysticsWord.setOnClickListener(null);
    viewLayoutAnalysticsWord = null;
    viewLayoutAnalysticsTrans.setOnClickListener(null);
    viewLayoutAnalysticsTrans = null;
    viewLayoutFavoriteNews.setOnClickListener(null);
    viewLayoutFavoriteNews = null;
    viewLayoutFavoriteWord.setOnClickListener(null);
    viewLayoutFavoriteWord = null;
  }
}
