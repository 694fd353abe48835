package mobi.belmevex.easykorean.view.furiganaview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the analysed sentence at the top of the sentence screen. Korean text carries no ruby, so
 * the sentence is drawn as plain text.
 */
public class FuriganaView extends AppCompatTextView {

    public FuriganaView(Context context) {
        super(context);
    }

    public FuriganaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
