package mobi.belmevex.easykorean.util.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies one of two colors to a batch of views based on the dark-mode flag. Every element in the
 * array gets the same color, and an empty array does nothing.
 */
public class UIHelper {
    public static UIHelper shared = new UIHelper();

    public void imageViewSetColorFilter(ImageView[] imageViews, boolean isDarkMode, int darkColor, int defaultColor) {
        for (ImageView imageView : imageViews)
            imageView.setColorFilter(isDarkMode ? darkColor : defaultColor);
    }

    public void textViewSetColor(TextView[] textViews, boolean isDarkMode, int darkColor, int defaultColor) {
        for (TextView textView : textViews)
            textView.setTextColor(isDarkMode ? darkColor : defaultColor);
    }

    public void viewSetBackgroundColor(View[] views, boolean isDarkMode, int darkColor, int defaultColor) {
        for (View view : views)
            view.setBackgroundColor(isDarkMode ? darkColor : defaultColor);
    }

    public void buttonSetTextColor(Button[] buttons, boolean isDarkMode, int darkColor, int defaultColor) {
        for (Button button : buttons)
            button.setTextColor(isDarkMode ? darkColor : defaultColor);
    }
}
